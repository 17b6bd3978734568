/*
 * Base for the app's screens. onCreate prepares the shared PreferenceService before any subclass
 * code runs, so later calls that read settings, such as VehicleTrackingService.getService, find it
 * set. The toolbar field is filled by BaseActivity_ViewBinding, so setupToolbar works only after
 * binding. At most one progress dialog is held at a time, and both connection checks build on
 * AppUtil.isNetworkAvailable.
 */
package com.belbevo.genesistransport.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import android.widget.Toolbar;

import butterknife.BindView;

import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.utils.AppUtil;
import com.belbevo.genesistransport.utils.PreferenceService;

/**
 * Common parts of the app's screens: the toolbar, messages, the progress dialog and connection
 * checks.
 */
public class BaseActivity extends Activity {

    /**
     * Null until the view binding has run, and null again after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every screen's creation and replaces the shared instance each time.
        PreferenceService.init(this);
    }

    /**
     * Makes the bound toolbar the screen's bar, with a navigation button.
     */
    public void setupToolbar() {
        setActionBar(toolbar);
        // getActionBar returns the toolbar set just above, so it is not null here.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(Context context, String message) {
        // Dismisses any earlier dialog first, so a second call never leaves an older dialog on
        // screen with no reference left to close it.
        hideProgressDialog();
        // Indeterminate and not cancelable, so only hideProgressDialog removes it.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed, so a repeat call does nothing.
        progressDialog = null;
    }

    public boolean isConnected() {
        return AppUtil.isNetworkAvailable(this);
    }

    /**
     * Connected, and not on a 2G mobile network, which is too slow for the uploads.
     */
    public boolean hasStableConnection() {
        if (!isConnected()) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Wi-Fi and every other non-mobile type count as stable. For example, TYPE_WIFI returns
        // true here without the subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only the 2G subtypes listed give false; every other mobile subtype, unknown ones
        // included, falls to default.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
