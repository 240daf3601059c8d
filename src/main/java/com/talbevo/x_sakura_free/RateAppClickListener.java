/*
 * Handles the rate-app dialog button: sets the open count to 100 in memory and in opencount.dat,
 * closes the dialog, then opens this package's store page.
 */
package com.talbevo.x_sakura_free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.FileOutputStream;

class RateAppClickListener implements DialogInterface.OnClickListener {
    final NameSettings settings;

    RateAppClickListener(NameSettings namesettings) {
        super();
        settings = namesettings;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        settings.openCount = 100;
        dialoginterface.dismiss();
        FileOutputStream stream = null;
        try {
            stream = settings.openFileOutput("opencount.dat", Context.MODE_PRIVATE);
            // write(int) stores one byte, and MODE_PRIVATE replaces the old file, so it holds only
            // the byte 100.
            stream.write(100);
        }
        catch (Exception exception) { }
        finally {
            try {
                // If openFileOutput failed, stream is null and close throws; the catch absorbs it.
                stream.close();
            }
            catch (Exception exception) { }
        }
        // The market scheme needs a store app; without one, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getPackageName()));
        try {
            settings.startActivity(intent);
        } catch (ActivityNotFoundException exception) { }
    }
}
