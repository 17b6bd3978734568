/*
 * JUnit runs start under the Robolectric runner; it reads the screen property and runs one
 * scenario. trip drives BusAttendanceActivity through a whole trip: it calls Device.login and
 * Device.useNetwork, feeds a location fix and RFID reads, waits past the activity's poll tick, and
 * ends the trip through Back and the confirm dialog. It then opens EndTripActivity with the intent
 * the trip screen started. stops, month and year parse a JSON file and show it through the real
 * adapters or CalendarMonthlyViewFragment. The tall screen in Config lets more rows be laid out as
 * children, which every print loop reads through getChildCount.
 */
package com.belbevo.genesistransport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.genesistransport.activities.BusAttendanceActivity;
import com.belbevo.genesistransport.activities.EndTripActivity;
import com.belbevo.genesistransport.adapters.BusStopsAdapter;
import com.belbevo.genesistransport.adapters.CalendarYearlyViewAdapter;
import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.domains.tables.MyCalendar;
import com.belbevo.genesistransport.fragments.CalendarMonthlyViewFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host; not a test. Run it with -Dtest=AppLauncher and
 * -Dscreen=trip|stops|month|year (see the README). It does the device's part and prints what the
 * screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2000dp")
public class AppLauncher {
    /**
     * How many toasts have been printed so far; printMessages compares the shadow's total against
     * it.
     */
    private int messagesShown;

    private static String option(String name, String fallback) {
        // A -Dname=value on the command line takes precedence over fallback.
        return System.getProperty(name, fallback);
    }

    @Test
    public void start() throws IOException {
        String screen = option("screen", "trip");
        // trip ignores data. The other screens read it: -Dscreen=year reads
        // src/start/data/year.json unless -Ddata names another file.
        String data = option("data", "src/start/data/" + screen + ".json");
        switch (screen) {
            case "trip": trip(); break;
            // The file's bytes are decoded with the platform's default charset.
            case "stops": stops(new String(Files.readAllBytes(Paths.get(data)))); break;
            case "month": month(new String(Files.readAllBytes(Paths.get(data)))); break;
            case "year": year(new String(Files.readAllBytes(Paths.get(data)))); break;
            // An unknown name stops the run with an exception rather than falling back to a
            // default screen.
            default: throw new IllegalArgumentException("no screen " + screen);
        }
    }

    private void trip() {
        // Employee 5 and the server on local port 8090 unless -Demployee or -Dserver say
        // otherwise.
        Device.login(Integer.parseInt(option("employee", "5")), option("server", "http://127.0.0.1:8090/"));
        // A non-mobile type, so BaseActivity.hasStableConnection returns true without checking the
        // subtype.
        Device.useNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // All three extras are passed as strings, route and pickup/drop values included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusAttendanceActivity.class)
                .putExtra("vehicleid", option("vehicle", "V7"))
                .putExtra("routeid", option("route", "1"))
                .putExtra("pickupDropVal", option("pickupDrop", "1"));
        // setup runs the activity through create, start and resume, so its onCreate work is done
        // when this returns.
        final BusAttendanceActivity activity = Robolectric.buildActivity(BusAttendanceActivity.class, intent).setup().get();
        long started = System.currentTimeMillis(); // the poll timer now exists
        final TextView total = activity.findViewById(R.id.tvTotalUser);

        System.out.println("== location fix");
        Device.deliverFix(Double.parseDouble(option("latitude", "29.3759")), Double.parseDouble(option("longitude", "47.9774")),
                Float.parseFloat(option("speed", "8.5")));
        // Waits until the total count shows text or the activity is finishing, for at most 15000
        // ms.
        Device.waitFor(() -> total.length() > 0 || activity.isFinishing(), 15000);
        printStudents(activity);

        // Each comma-separated id is typed into the RFID field in turn.
        for (String id : option("rfid", "0006846234,0006672279").split(",")) {
            System.out.println("== RFID " + id);
            Device.typeRfid((EditText) activity.findViewById(R.id.etRFID), id);
        }
        // The condition is never true, so this only lets one second pass before the list is
        // printed again.
        Device.waitFor(() -> false, 1000);
        printStudents(activity);

        System.out.println("== waiting for the 15 s poll tick");
        // Waits until 16.5 s after the activity was set up, just past the 15 s tick. If 6 s have
        // gone by, it waits 10.5 s; if more than 16.5 s have passed, Math.max makes the wait 0.
        Device.waitFor(() -> false, Math.max(0, started + 16500 - System.currentTimeMillis()));
        printMessages();

        System.out.println("== Back, then Yes");
        activity.onBackPressed();
        // Taken as the confirmation that onBackPressed just showed, being the latest dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started intent is read only after the activity is finishing.
        Device.waitFor(activity::isFinishing, 15000);
        printMessages();
        // Null when the activity finished without starting another screen; then nothing more
        // prints.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // Built from the intent the trip screen sent, so the counts come from its extras.
            Activity endTrip = Robolectric.buildActivity(EndTripActivity.class, next).setup().get();
            System.out.println("== EndTripActivity");
            // The four count lines, in the order EndTripActivity fills them.
            for (int id : new int[] {R.id.tv_pickup, R.id.tv_drop, R.id.tv_absent, R.id.tv_total}) {
                System.out.println(((TextView) endTrip.findViewById(id)).getText());
            }
        }
    }

    private void printStudents(Activity activity) {
        // Flushes any new message first, so it prints before the counts.
        printMessages();
        System.out.println(text(activity, R.id.tvTotalUser) + "   " + text(activity, R.id.tvBoardedUser));
        // The no-data text prints only when the screen shows it.
        if (activity.findViewById(R.id.tv_noDataForStd).getVisibility() == View.VISIBLE) {
            System.out.println(text(activity, R.id.tv_noDataForStd));
        }
        RecyclerView list = activity.findViewById(R.id.rv_studentData);
        // Only rows laid out as children are printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_stdName) + " | " + text(row, R.id.tv_stdclass) + " | " + text(row, R.id.tv_status));
        }
    }

    private void printMessages() {
        // Only the latest toast is printed. If two toasts appear between calls, only the second
        // prints, while the count still moves past both.
        if (ShadowToast.shownToastCount() > messagesShown) {
            messagesShown = ShadowToast.shownToastCount();
            System.out.println("message: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Shows each stop of a route JSON in BusStopsAdapter's rows and prints their texts and
     * colours.
     */
    private void stops(String json) {
        // The same BusStopData model used for the server's answer.
        BusStopData route = new Gson().fromJson(json, BusStopData.class);
        // A bare activity hosts the list.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = show(host, new BusStopsAdapter(host, route.getBusStops()));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView badge = row.findViewById(R.id.tv_firstText);
            TextView name = row.findViewById(R.id.tv_busStopName);
            // Prints the badge text and fill colour, the stop name's text colour and the row's
            // background colour. The casts expect the adapter to set a GradientDrawable on the
            // badge and a ColorDrawable on the row.
            System.out.println("badge " + badge.getText() + " " + hex(((GradientDrawable) badge.getBackground()).getColor().getDefaultColor())
                    + " | " + name.getText() + " text " + hex(name.getCurrentTextColor())
                    + " on " + hex(((ColorDrawable) row.findViewById(R.id.rl_main).getBackground()).getColor()));
        }
    }

    /**
     * Prints every cell of one month's grid and then taps the first day that has events.
     */
    private void month(String json) {
        // TypeToken keeps the element type, so each item becomes a CalendarData rather than a map.
        ArrayList<MyCalendar.CalendarData> days = new Gson().fromJson(json, new TypeToken<ArrayList<MyCalendar.CalendarData>>() {}.getType());
        // The month option is 1-based and made 0-based here, so -Dmonth=3 gives 2. With no option,
        // the current month's index plus 1, minus 1, gives that month back.
        int month = Integer.parseInt(option("month", "" + (Calendar.getInstance().get(Calendar.MONTH) + 1))) - 1;
        RecyclerView grid = showMonth(month, days);
        System.out.println("month " + (month + 1) + ", seven cells a row:");
        View withEvents = null;
        // Cell i of the grid is matched with days.get(i), which holds only while every cell is a
        // laid-out child in list order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView date = grid.getChildAt(i).findViewById(R.id.tv_date);
            // Hidden cells still take a child position, which keeps i aligned with days.
            if (date.getVisibility() != View.VISIBLE) {
                System.out.println("  (blank, hidden)");
                continue;
            }
            System.out.println("  " + date.getText() + " text " + hex(date.getCurrentTextColor())
                    + " border " + hex(Device.strokeColor((GradientDrawable) date.getBackground())));
            // The first visible cell whose entry has a non-empty event list becomes the one to
            // tap.
            if (withEvents == null && days.get(i).getEvents() != null && !days.get(i).getEvents().isEmpty()) {
                withEvents = date;
            }
        }
        if (withEvents != null) {
            System.out.println("== tap on " + ((TextView) withEvents).getText());
            // CalendarMonthlyViewFragment.onDayClick shows a dialog titled with the date and
            // listing the events; the latest dialog is read to print both.
            withEvents.performClick();
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            System.out.println("dialog: " + dialog.getTitle() + ": " + dialog.getMessage());
        }
    }

    /**
     * Prints one line per entry, preceded by a bracketed header line for rows that show a month
     * header.
     */
    private void year(String json) {
        ArrayList<MyCalendar.CalendarData> entries = new Gson().fromJson(json, new TypeToken<ArrayList<MyCalendar.CalendarData>>() {}.getType());
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = show(host, new CalendarYearlyViewAdapter(host, entries));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View header = row.findViewById(R.id.ll_month_image);
            // A visible header shows the month and year over a picture, whose resource name is
            // printed.
            if (header.getVisibility() == View.VISIBLE) {
                // getCreatedFromResId gives the drawable resource id the background was loaded
                // from.
                int picture = shadowOf(header.getBackground()).getCreatedFromResId();
                System.out.println("[" + text(row, R.id.tv_monthAndYear) + " on picture " + host.getResources().getResourceEntryName(picture) + "]");
            }
            TextView date = row.findViewById(R.id.tv_dateWithDay);
            TextView description = row.findViewById(R.id.tv_text);
            // A description without a ColorDrawable background prints "none".
            String background = description.getBackground() instanceof ColorDrawable ? hex(((ColorDrawable) description.getBackground()).getColor()) : "none";
            // A hidden date prints as "(date hidden)".
            System.out.println("  " + (date.getVisibility() == View.VISIBLE ? date.getText() : "(date hidden)")
                    + " | " + description.getText() + " on " + background);
        }
    }

    /**
     * Hosts a month's CalendarMonthlyViewFragment in an activity; gives its grid.
     */
    public static RecyclerView showMonth(int month, ArrayList<MyCalendar.CalendarData> days) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CalendarMonthlyViewFragment fragment = CalendarMonthlyViewFragment.newInstance(month, days);
        // commitNow attaches the fragment at once, so onCreateView has run and getView returns the
        // grid it built.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Called before returning, so pending main-thread work runs before the grid is read.
        Device.idle();
        // The fragment's view is the RecyclerView it created, so the cast holds.
        return (RecyclerView) fragment.getView();
    }

    /**
     * Hosts adapter's rows in a RecyclerView of host, as a screen would.
     */
    public static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        // A vertical LinearLayoutManager gives one row per item, in order.
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Setting the list as content attaches it to the window, so it gets measured and laid out.
        host.setContentView(list);
        Device.idle();
        return list;
    }

    private static CharSequence text(Object parent, int id) {
        // parent must be an Activity or a View; any other type fails the cast.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText();
    }

    private static String hex(int color) {
        // %08X prints all eight hex digits of the ARGB int, alpha first. A negative int prints as
        // its two's-complement bits, so opaque red, 0xFFFF0000, prints as #FFFF0000.
        return String.format("#%08X", color);
    }
}
