/*
 * Test-side helpers that stand in for the device and for the screens before the one under test,
 * all acting on Robolectric's shadows. login seeds the shared preferences and the location
 * permission, and useNetwork sets the active network; both must run before an activity is built so
 * that it reads them while starting. deliverFix, typeRfid and waitFor then feed input to a running
 * activity. Every helper that can trigger work ends by draining the main looper through idle, so
 * callbacks have run before the caller asserts.
 */
package com.belbevo.genesistransport;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.belbevo.genesistransport.services.VehicleTrackingService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's and the earlier screens' part, under Robolectric: the login's stored settings, the
 * network, location fixes and the RFID reader's typing. Used by AppLauncher and the tests.
 */
public class Device {

    /**
     * Stores what login leaves behind: the employee id and the server to talk to.
     */
    public static void login(int employeeId, String serverUrl) {
        // commit() writes synchronously, unlike apply(), so an activity created right after this
        // call already sees the id and the server URL.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putInt("EmployeeId", employeeId)
                .putString(VehicleTrackingService.SERVER_URL_KEY, serverUrl)
                .commit();
        // Under Robolectric, a permission check for fine location now reports granted, so location
        // requests are not refused.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * type is a ConnectivityManager.TYPE_*, subtype a TelephonyManager.NETWORK_TYPE_*; type -1 is
     * no network at all.
     */
    public static void useNetwork(int type, int subtype) {
        // A null active network info is how ConnectivityManager reports that there is no
        // connection at all.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * speed is in metres per second, as the GPS gives it.
     */
    public static void deliverFix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        // The fix is stamped with both the wall clock and the elapsed-realtime clock of now.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to the listeners that the app registered with the shadow LocationManager.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the work those listeners posted, such as the route request that the first fix
        // starts.
        idle();
    }

    /**
     * Types one line a key at a time, as the reader does.
     */
    public static void typeRfid(EditText field, String id) {
        // The trailing newline ends the line as the reader would. Each append fires the field's
        // text watchers once per character, so "123" arrives as four separate edits.
        for (char key : (id + "\n").toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /**
     * Runs the main thread's work until condition holds or timeoutMs has passed.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling before the first check lets a condition that the pending work satisfies pass
            // even with a timeout of 0.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked once more after the deadline is reached, so a result that
            // lands at the last moment still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause leaves time for background threads, such as HTTP calls, to finish and
                // post their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * The border colour that a GradientDrawable draws, which it has no getter for.
     */
    public static int strokeColor(GradientDrawable drawable) {
        try {
            Object state = drawable.getConstantState();
            // Reads GradientDrawable's private state field through reflection; if the field is
            // absent, the test fails with an AssertionError.
            Field strokeColors = state.getClass().getDeclaredField("mStrokeColors");
            strokeColors.setAccessible(true);
            return ((ColorStateList) strokeColors.get(state)).getDefaultColor();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
