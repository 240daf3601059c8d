/*
 * Dialog button handler: onClick starts the stored intent on the activity when one was given, then
 * calls finish on that activity when the flag is set. The clicked button is ignored.
 */
package com.talbevo.x_sakura_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentLaunchFinishListener implements DialogInterface.OnClickListener {
    final Intent intent;
    final Activity activity;
    final boolean finish;

    IntentLaunchFinishListener(Intent intent, Activity activity, boolean finish) {
        this.intent = intent;
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intent != null)
            activity.startActivity(intent);
        if (finish)
            activity.finish();
    }
}
