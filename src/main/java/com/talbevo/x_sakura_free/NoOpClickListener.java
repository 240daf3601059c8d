/*
 * Dialog click handler whose onClick does nothing with the dialog or the button.
 */
package com.talbevo.x_sakura_free;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
