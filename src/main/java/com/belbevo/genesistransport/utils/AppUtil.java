/*
 * Stateless static helpers. The connection and location checks query the system services on each
 * call, so their answers follow the current device state; BaseActivity builds its checks on
 * isNetworkAvailable. Title and text styles map onto two system font families, badge colours cycle
 * through a fixed table, and the date helpers use the default locale and time zone.
 */
package com.belbevo.genesistransport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbevo.genesistransport.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Device state, typefaces, colours and dates shared by the screens.
 */
public class AppUtil {
    /**
     * The form formatDate uses when given an empty input format.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Five resource ids; their order fixes which colour each position gets.
     */
    private static final int[] BADGE_COLORS = {R.color.badge_orange, R.color.badge_green,
            R.color.badge_purple, R.color.badge_teal, R.color.badge_brown};

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so location from the network alone still counts as on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, as in airplane mode, and
        // that yields false.
        return info != null && info.isConnected();
    }

    /**
     * Keeps the screen on during a trip and the soft keyboard hidden, as input comes from the RFID
     * reader.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getSemiBoldTypeface(Context context) {
        // The medium-weight system family serves as semi-bold.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static void applySemiBoldTypeface(TextView textView, Context context) {
        textView.setTypeface(getSemiBoldTypeface(context));
    }

    public static Typeface getTitleTypeface(Activity activity) {
        // Titles share the semi-bold typeface; text styles use the regular one.
        return getSemiBoldTypeface(activity);
    }

    public static Typeface getTextTypeface(Activity activity) {
        return getRegularTypeface(activity);
    }

    public static void applyTextStyle(TextView textView, Activity activity) {
        textView.setTypeface(getTextTypeface(activity));
    }

    /**
     * A colour resource id that changes from one row to the next.
     */
    public static int getColorForPosition(int position) {
        // The index is the absolute position modulo 5. Position 7 gives 2, badge_purple, and
        // position -3 gives 3, badge_teal.
        return BADGE_COLORS[Math.abs(position) % BADGE_COLORS.length];
    }

    /**
     * An empty inFormat means DATE_FORMAT. Gives "" when the date does not parse.
     */
    public static String formatDate(String date, String inFormat, String outFormat) {
        if (date == null) {
            return "";
        }
        try {
            // Both formats use the default locale, so month and day names in outFormat come out in
            // the device's language.
            SimpleDateFormat in = new SimpleDateFormat(inFormat.isEmpty() ? DATE_FORMAT : inFormat, Locale.getDefault());
            // parse(String) reads from the start and needs only a matching prefix. A string that
            // does not match throws ParseException, which gives the empty result.
            return new SimpleDateFormat(outFormat, Locale.getDefault()).format(in.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    public static int getCurrentDayOfMonth() {
        // Read from a fresh Calendar in the default time zone, so the value changes at local
        // midnight.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, like Calendar.MONTH.
     */
    public static int getCurrentMonth() {
        // January is 0, the same numbering CalendarMonthlyViewFragment uses for its month.
        return Calendar.getInstance().get(Calendar.MONTH);
    }
}
