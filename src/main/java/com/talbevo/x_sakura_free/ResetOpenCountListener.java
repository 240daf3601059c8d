/*
 * Resets the stored open count on any dialog button: opencount.dat is rewritten with a single zero
 * byte, since MODE_PRIVATE replaces the old contents. If opening fails, stream stays null and the
 * exception from close is caught.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.content.DialogInterface;

import java.io.FileOutputStream;

class ResetOpenCountListener implements DialogInterface.OnClickListener {
    final NameSettings settings;

    ResetOpenCountListener(NameSettings namesettings) {
        super();
        settings = namesettings;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        FileOutputStream stream = null;
        try {
            stream = settings.openFileOutput("opencount.dat", Context.MODE_PRIVATE);
            stream.write(0);
        }
        catch (Exception exception) { }
        finally {
            try {
                stream.close();
            }
            catch (Exception exception) { }
        }
    }
}
