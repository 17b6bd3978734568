/*
 * A static dialog helper that needs no instance. The context passed in must be able to show a
 * dialog, such as an Activity.
 */
package com.belbevo.genesistransport.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.belbevo.genesistransport.R;

/**
 * Location helpers.
 */
public class GPSTracker {

    /**
     * Says that location is off and offers to open the location settings.
     */
    public static void showSettingsAlert(final Context context) {
        // The Cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.location_off_title)
                .setMessage(R.string.location_off_message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen. Nothing here checks location
                        // again when the user comes back.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
