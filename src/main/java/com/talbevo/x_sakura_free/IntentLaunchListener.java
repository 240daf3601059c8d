/*
 * Dialog button handler: onClick launches the stored intent from the activity if it is not null,
 * then finishes the activity when finish is true. Which button was clicked does not matter.
 */
package com.talbevo.x_sakura_free;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class IntentLaunchListener implements DialogInterface.OnClickListener {
    final Intent intent;
    final Activity activity;
    final boolean finish;

    IntentLaunchListener(Intent intent, Activity activity, boolean finish) {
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
