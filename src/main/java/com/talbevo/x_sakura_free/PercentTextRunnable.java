/*
 * Runnable that shows the loading task's menu counter in a text view with a percent sign, so 42
 * reads "42%".
 */
package com.talbevo.x_sakura_free;

import android.widget.TextView;

class PercentTextRunnable implements Runnable {
    final LoadingTask _task;
    final TextView _tv;

    PercentTextRunnable(LoadingTask task, TextView tv) {
        _task = task;
        _tv = tv;
    }

    @Override
    public void run() {
        _tv.setText(_task.menu.counter + "%");
    }

}
