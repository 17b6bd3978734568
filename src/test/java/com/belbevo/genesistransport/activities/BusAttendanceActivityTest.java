/*
 * Tests BusAttendanceActivity under Robolectric against a local MockWebServer. Each test logs in
 * to that server, opens the activity with trip extras and delivers a GPS fix, which makes the
 * activity request the route. It then scans RFID lines, runs the poll tick or answers the end-trip
 * dialog, and checks the screen, the toasts and the decoded form bodies the server received.
 * MockWebServer answers requests in order from its queue, so responses must be enqueued before the
 * action that causes the requests. The server, controller and activity are shared by the helpers,
 * and open replaces the activity each time.
 */
package com.belbevo.genesistransport.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbevo.genesistransport.Device;
import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.utils.PreferenceService;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusAttendanceActivityTest {
    /**
     * The route JSON is written with single quotes and converted to double quotes before it is
     * served or cached. It holds three students on two stops, and Lina has no student_class. Scans
     * must match the rfid_no values exactly.
     */
    private static final String ROUTE = "{'vehicle_travel_id':'T9','bus_stops':["
            + "{'stop_name':'Gate','students':[{'student_route_att_id':'11','student_name':'Sara','student_class':'3A','rfid_no':'0006846234'},"
            + "{'student_route_att_id':'12','student_name':'Omar','student_class':'5B','rfid_no':'0006672279'}]},"
            + "{'stop_name':'Park','students':[{'student_route_att_id':'13','student_name':'Lina','rfid_no':'0006670157'}]}]}";
    /**
     * This reply counts as success for both the poll requests and the end-trip requests.
     */
    private static final String OK = "{\"status\":\"successfully\"}";

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<BusAttendanceActivity> controller;
    private BusAttendanceActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The base URL is stored before any activity exists, so every request the activity makes
        // goes to this server.
        Device.login(42, server.url("/").toString());
        // Every test starts on Wi-Fi; tests that need another network state switch it themselves.
        Device.useNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Every test calls open, directly or through startTrip, so controller is set by the time
        // this runs.
        controller.destroy();
        server.shutdown();
    }

    /**
     * The previous activity is destroyed first so only one activity reacts to fixes, scans and
     * poll ticks.
     */
    private void open(String pickupDrop) {
        if (controller != null) {
            controller.destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusAttendanceActivity.class)
                .putExtra("vehicleid", "V7").putExtra("routeid", "1").putExtra("pickupDropVal", pickupDrop);
        // setup() runs the activity through create, start and resume, the same path a real launch
        // takes.
        controller = Robolectric.buildActivity(BusAttendanceActivity.class, intent).setup();
        activity = controller.get();
        // The fix is what starts the route request, so any route response must already be queued.
        Device.deliverFix(29.5, 47.25, 10f);
    }

    private RecordedRequest startTrip(String route, String pickupDrop) throws Exception {
        server.enqueue(new MockResponse().setBody(route.replace('\'', '"')));
        open(pickupDrop);
        // takeRequest waits up to 5 seconds for the route request and returns null if none
        // arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The total line is only filled once the route reply has been parsed and shown, so it
        // marks the load as finished.
        assertTrue(Device.waitFor(() -> activity.tvTotalUser.length() > 0, 5000));
        return request;
    }

    private void scan(String id, String boarded) {
        Device.typeRfid(activity.etRFID, id);
        // The wait checks for the expected count rather than a change in it. An unknown or
        // repeated card leaves the count as it was, so the wait succeeds at once.
        assertTrue(Device.waitFor(() -> activity.tvBoardedUser.getText().toString().equals(boarded), 5000));
    }

    private String row(int position) {
        // findViewByPosition only finds rows that have been laid out, which holds for this
        // three-row route.
        View row = activity.rv_studentData.getLayoutManager().findViewByPosition(position);
        return text(row, R.id.tv_stdName) + "|" + text(row, R.id.tv_stdclass) + "|" + text(row, R.id.tv_status);
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    private static String form(RecordedRequest request) throws Exception {
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    private void answerEndTrip(boolean yes) {
        // A back press raises the end-trip confirmation; the newest dialog's Yes or No button is
        // then clicked.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void firstFixLoadsRouteAndCachesIt() throws Exception {
        String form = form(startTrip(ROUTE, "1"));
        // routeid, vehicleid and pickup_drop come from the intent extras, employeeid from login,
        // and the coordinates from the fix in open.
        for (String field : new String[] {"routeid=1", "vehicleid=V7", "employeeid=42", "pickup_drop=1", "latitude=29.5", "longitude=47.25"}) {
            assertTrue(form, form.contains(field));
        }
        // The total counts students across all stops: 2 at Gate plus 1 at Park gives 3.
        assertEquals("Total: 3", activity.tvTotalUser.getText().toString());
        assertEquals("Boarded: 0", activity.tvBoardedUser.getText().toString());
        assertEquals("Sara|3A|Absent", row(0));
        // The list flattens the stops in order, so Gate's two students fill rows 0 and 1 and Lina
        // is row 2. Her missing class is shown as N/A.
        assertEquals("Lina|N/A|Absent", row(2));
        assertEquals(View.GONE, activity.tv_noDataForStd.getVisibility());
        assertTrue(PreferenceService.getInstance().getString("transportBusStopData").contains("Lina"));

        // The route is reopened with an empty stop list to check the empty state of the screen.
        startTrip("{'vehicle_travel_id':'T10','bus_stops':[]}", "1");
        assertEquals(View.VISIBLE, activity.tv_noDataForStd.getVisibility());
        assertEquals(View.GONE, activity.rv_studentData.getVisibility());
    }

    @Test
    public void offlineStartShowsCachedRouteOrCloses() {
        // With no network and nothing cached, the activity finishes at once.
        Device.useNetwork(-1, 0);
        open("1");
        assertTrue(activity.isFinishing());

        // The cached copy is stored with double quotes, in the same form a real route reply would
        // be saved in.
        PreferenceService.getInstance().putString("transportBusStopData", ROUTE.replace('\'', '"'));
        open("1");
        assertFalse(activity.isFinishing());
        assertEquals("Total: 3", activity.tvTotalUser.getText().toString());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.noInternet)));
    }

    @Test
    public void scannedLinesBoardMatchingStudentsOnce() throws Exception {
        startTrip(ROUTE, "1");
        // Trace of the count: Sara boards (1), an unknown card changes nothing (1), Lina boards
        // (2), and Sara again still gives 2, so a student boards only once.
        scan("0006846234", "Boarded: 1");
        scan("9999999999", "Boarded: 1");
        scan("0006670157", "Boarded: 2");
        scan("0006846234", "Boarded: 2");
        assertEquals("Sara|3A|Present", row(0));
        assertEquals("Omar|5B|Absent", row(1));
        assertEquals("Lina|N/A|Present", row(2));
    }

    @Test
    public void pollTickSendsLocationAndAttendance() throws Exception {
        startTrip(ROUTE, "1");
        scan("0006846234", "Boarded: 1");
        // One tick sends two requests, the location and the attendance, so two replies are queued.
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(OK));
        // The tick is run directly instead of waiting for its scheduled delay.
        activity.pollRunnable.run();
        String sent = form(server.takeRequest(5, TimeUnit.SECONDS)) + "\n" + form(server.takeRequest(5, TimeUnit.SECONDS));
        // The fix in open was 10 m/s, and 10 × 3.6 gives the 36.0 km/h sent here.
        assertTrue(sent, sent.contains("speed_in_km= 36.0"));
        assertTrue(sent, sent.contains("vehicle_travel_id=T9"));
        // Only Sara was scanned, so the array holds one entry with her attendance id and the
        // trip's pickup_drop of 1.
        assertTrue(sent, sent.contains("attendance_data={\"attendance_array\":[{\"student_route_att_id\":\"11\",\"statusid\":\"1\",\"pickup_drop\":\"1\"}]}"));

        Device.useNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        activity.pollRunnable.run();
        // An EDGE mobile connection counts as slow and gives a toast instead of requests.
        assertEquals(activity.getString(R.string.slow_internet_or_no_internet_alert), ShadowToast.getTextOfLatestToast());

        Device.useNetwork(ConnectivityManager.TYPE_WIFI, 0);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        activity.pollRunnable.run();
        assertEquals(activity.getString(R.string.location_off_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Neither the slow-network tick nor the location-off tick reached the server.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void endTripOpensSummaryWithCounts() throws Exception {
        // The same trip is run once for pickup (1) and once for drop (2). The one scanned student
        // is counted under the column that matches the mode, and the other two are counted as
        // absent.
        for (String pickupDrop : new String[] {"1", "2"}) {
            startTrip(ROUTE, pickupDrop);
            scan("0006672279", "Boarded: 1");
            // The end trip also makes two requests, one per queued reply.
            server.enqueue(new MockResponse().setBody(OK));
            server.enqueue(new MockResponse().setBody(OK));
            answerEndTrip(true);
            assertTrue(Device.waitFor(activity::isFinishing, 5000));
            // Finishing after a successful end trip must start EndTripActivity. Building that
            // activity with the same intent shows the counts it was given.
            Intent summary = shadowOf(activity).getNextStartedActivity();
            assertEquals(EndTripActivity.class.getName(), summary.getComponent().getClassName());
            View screen = Robolectric.buildActivity(EndTripActivity.class, summary).setup().get().getWindow().getDecorView();
            assertEquals("1".equals(pickupDrop) ? "Picked up: 1|Dropped: 0|Absent: 2|Total: 3" : "Picked up: 0|Dropped: 1|Absent: 2|Total: 3",
                    text(screen, R.id.tv_pickup) + "|" + text(screen, R.id.tv_drop) + "|" + text(screen, R.id.tv_absent) + "|" + text(screen, R.id.tv_total));
            String sent = form(server.takeRequest(5, TimeUnit.SECONDS)) + form(server.takeRequest(5, TimeUnit.SECONDS));
            // "id=T9" is also found inside "vehicle_travel_id=T9", so it matches whichever field
            // carries the travel id.
            assertTrue(sent, sent.contains("id=T9"));
        }
    }

    @Test
    public void endTripNoErrorAndFailure() throws Exception {
        startTrip(ROUTE, "1");
        // Clicking the toolbar's image button must raise the same end-trip dialog as the back key.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Answering No closes the dialog and sends no request.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        String error = activity.getString(R.string.an_error_occurred);
        // A "failed" status and a reply that is not JSON both give the error toast and keep the
        // activity open.
        for (String reply : new String[] {"{\"status\":\"failed\"}", "<html>Server error</html>"}) {
            // Clearing the toasts means the wait sees only the toast from this attempt.
            ShadowToast.reset();
            server.enqueue(new MockResponse().setBody(reply));
            answerEndTrip(true);
            assertTrue(Device.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(activity.isFinishing());
        }

        ShadowToast.reset();
        // Once the server is shut down the request cannot connect. Unlike a bad reply, this ends
        // the trip anyway, with the same error toast.
        server.shutdown();
        answerEndTrip(true);
        assertTrue(Device.waitFor(activity::isFinishing, 5000));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
