/*
 * Runs the attendance screen for one bus trip. After the first GPS fix it loads the route's stops
 * and students from the server, or from a cached copy when offline, and lists the students in a
 * two-column grid. Each RFID code typed into a touch-blocked text field is matched on a background
 * thread, queues a status update and refreshes the boarded count on the main thread. A 15-second
 * timer posts pollRunnable to the main thread; once the route request has started, it sends the
 * bus position and the queued attendance. The back key and the toolbar both open a confirmation
 * dialog, which posts the end-trip request, computes the pickup, drop and absent counts and opens
 * EndTripActivity.
 */
package com.belbevo.genesistransport.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.adapters.BusStopStudentAdapter;
import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.domains.StudentStatusUpdateModel;
import com.belbevo.genesistransport.gps.FusedLocationProviderNew;
import com.belbevo.genesistransport.gps.GPSTracker;
import com.belbevo.genesistransport.services.VehicleTrackingService;
import com.belbevo.genesistransport.utils.AppUtil;
import com.belbevo.genesistransport.utils.LogUtils;
import com.belbevo.genesistransport.utils.PreferenceService;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusAttendanceActivity extends BaseActivity{

    @BindView(R.id.rv_studentData)
    RecyclerView rv_studentData;

    @BindView(R.id.tv_noDataForStd)
    TextView tv_noDataForStd;

    @BindView(R.id.tvBoardedUser)
    TextView tvBoardedUser;

    @BindView(R.id.tvTotalUser)
    TextView tvTotalUser;

    /**
     * Receives the reader's output as text, with each scanned code expected on its own line,
     * because markBoardedStudents splits the content on newlines.
     */
    @BindView(R.id.etRFID)
    EditText etRFID;

    /**
     * Kept so that a new route request can cancel one still in flight.
     */
    private Call<BusStopData> routeCall;
    private BusStopStudentAdapter studentAdapter;
    /**
     * Stops of the loaded route, cleared and refilled on each load.
     */
    private ArrayList<BusStopData.BusStopDataDetails> busStops;
    /**
     * Every student from every stop, each tagged with its stop name; scans and end-trip counts
     * read this list, not the displayed one.
     */
    private ArrayList<BusStopData.BusStopDataDetails.StudentDetails> allStudents;
    /**
     * Pending boarding updates, added by boardStudent. Entries stay in the list after a send, so
     * every poll sends the whole list again.
     */
    private ArrayList<StudentStatusUpdateModel.StudentStatusUpdateDetails> statusUpdates;

    /**
     * True until a route request starts. While it is true, a location fix triggers the load, and
     * an empty server response sets it back so that a later fix retries.
     */
    private boolean needsRouteLoad = true;
    private String travelId;
    private String routeTitle;
    String vehicleId;
    String routeId;
    String pickupDrop;
    private Location currentLocation;
    private FusedLocationProviderNew locationProvider;
    /**
     * Rebuilt from statusUpdates before each send.
     */
    private JSONArray attendanceArray;
    /**
     * Created in startPolling on the main thread, so each timer tick runs pollRunnable there.
     */
    private Handler handler;
    private Timer pollTimer;

    /**
     * Filled by onTripEnded after a successful end-trip call and passed to EndTripActivity; on
     * each trip only one of pickupCount and dropCount is set.
     */
    private int totalCount = 0;
    private int pickupCount = 0;
    private int dropCount = 0;
    private int absentCount = 0;

    private String [] testRfidCodes = {
            "0006846234",
            "0006672279",
            "0006670157",
            "0006847062",
            "0006850148",
            "0006567505",
            "0006554596"
    };

    /**
     * Text forms of the last fix, null until the first fix arrives; they are sent with the route,
     * location and end-trip requests.
     */
    String latitude;
    String longitude;

    /**
     * The adapter's own list, so it is refilled in place and never replaced.
     */
    private ArrayList<BusStopData.BusStopDataDetails.StudentDetails> displayedStudents;

    public BusAttendanceActivity() {

    }

    @Override
    public void onBackPressed() {

       // Does not call super, so the key never closes the screen directly; leaving goes through
       // the end-trip dialog.
       showEndTripDialog();
    }

    // Runs on every poll tick: once the route is loaded, sends the bus location and pending attendance
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            // Any exception in a tick is swallowed, so a failing tick does not crash the app on
            // the main thread.
            try{

                if (hasStableConnection()) {

                    // The flag is cleared as soon as a route request starts, and also on the
                    // offline path, so this can run before travelId has been received.
                    if (!needsRouteLoad) {
                        if (AppUtil.isLocationEnabled(BusAttendanceActivity.this)) {
                            sendLocationUpdate();
                            // Sends every queued update on each tick, not only those added since
                            // the last tick.
                            sendAttendance(false);
                        } else {
                            GPSTracker.showSettingsAlert(BusAttendanceActivity.this);
                        }

                    }

                } else {

                    showMessage(getString(R.string.slow_internet_or_no_internet_alert));
                }

            }catch (Exception e) {}

        }
    };


    private void showEndTripDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(0);
        builder.setTitle(getString(R.string.end_trip_bus));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Both requests are only enqueued; the dialog closes at once, and endTrip's
                // callback later finishes the activity.
                if (isConnected()) {
                    endTrip();
                    // Queued attendance goes out as a separate request, enqueued right after the
                    // end-trip request.
                    sendAttendance(true);
                    dialog.dismiss();
                } else{

                    dialog.dismiss();
                    showMessage(getString(R.string.noInternet));

                }

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Replaces attendanceArray with one object per queued update, in queue order, each holding its
     * attendance id, status id and pickup/drop value; for example, two scans give a two-element
     * array.
     */
    private void buildAttendanceArray() {

        attendanceArray = new JSONArray();
        try {

            for (int i = 0; i< statusUpdates.size(); i++) {

                JSONObject object = new JSONObject();
                object.put("student_route_att_id", statusUpdates.get(i).getStudentRouteAttId());
                object.put("statusid", statusUpdates.get(i).getStatusId());
                object.put("pickup_drop", statusUpdates.get(i).getPickupDrop());

                System.out.println("statusResult== "+statusUpdates.get(i).getStatusId());
                attendanceArray.put(object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the trip end with travelId and the last known coordinates. On a success status it
     * computes the counts, opens EndTripActivity and closes this screen; a network failure also
     * closes the screen.
     */
    private void endTrip() {

        Map<String, Object> params = new HashMap<>();
        params.put("id", travelId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        buildAttendanceArray();

        JSONObject object = new JSONObject();
        try {
            object.put("attendance_array", attendanceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isConnected()) {
            showProgressDialog(this, getString(R.string.trip_ending));


            VehicleTrackingService.getStringService().endTrip( params).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable e) {

                    hideProgressDialog();
                    // Only an error message equal to "timeout", ignoring case, gets the time-out
                    // text; a null or other message gets the generic one.
                    showMessage(getString(e.getMessage() != null && e.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out: R.string.an_error_occurred));
                    finish();

                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    String responseString = response.body();
                    hideProgressDialog();

                    // A null or empty body shows nothing and leaves the screen open.
                    if (responseString != null && !TextUtils.isEmpty(responseString)) {
                        // A body that is not JSON, such as an error page, reads as an empty object
                        // and so gets the error message below.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(responseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        assert jsonObject != null;
                        String status = jsonObject.optString("status");
                        // The status must match the successfully string resource, ignoring case;
                        // any other value, or a missing key, shows the error and keeps the trip
                        // open.
                        if(status.equalsIgnoreCase(getResources().getString(R.string.successfully))){

                            showMessage(getString(R.string.end_trip_successfully));
                            // The counts must be filled before they are copied into the intent
                            // extras below.
                            onTripEnded();

                            Intent intent=new Intent(BusAttendanceActivity.this,EndTripActivity.class);
                            intent.putExtra(EndTripActivity.EXTRA_PICKUP,pickupCount);
                            intent.putExtra(EndTripActivity.EXTRA_DROP,dropCount);
                            intent.putExtra(EndTripActivity.EXTRA_ABSENT,absentCount);
                            intent.putExtra(EndTripActivity.EXTRA_TOTAL,totalCount);
                            startActivity(intent);
                            finish();

                        } else{
                            showMessage(getString(R.string.an_error_occurred));
                        }


                    }

                }
            });

        } else{
            showMessage(getString(R.string.noInternet));
        }
    }

    /**
     * Fills the counts for EndTripActivity. Boarded students count as picked up on a pickup trip
     * (pickupDrop "1") and as dropped on a drop trip ("2").
     */
    private void onTripEnded() {

        totalCount = allStudents.size();
        int boardedCount = countBoardedStudents();
        // Example: 30 students with 24 boarded on a pickup trip give total 30, absent 6,
        // pickupCount 24 and dropCount 0.
        absentCount = totalCount - boardedCount;
        if ("1".equals(pickupDrop)) {
            pickupCount = boardedCount;
        } else if ("2".equals(pickupDrop)) {
            dropCount = boardedCount;
        }
    }

    /**
     * A missing extra leaves its field null, and that null is what later goes into the request
     * parameters.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent.hasExtra("vehicleid")) {
            vehicleId = intent.getStringExtra("vehicleid");
        }

        if (intent.hasExtra("routeid")) {
            routeId = intent.getStringExtra("routeid");
        }

        if (intent.hasExtra("pickupDropVal")) {
            pickupDrop = intent.getStringExtra("pickupDropVal");
        }

    }

    /**
     * Marks a student boarded and adds one pending status update, the first time only. Scans run
     * on background threads, one per keystroke, hence the lock.
     */
    private synchronized void boardStudent(BusStopData.BusStopDataDetails.StudentDetails student) {
        if (!"1".equals(student.getBusAttFlag())) {
            student.setBoardedStatus("1");
            // Each update carries status "1" and the trip's pickupDrop value, which are later sent
            // as statusid and pickup_drop.
            statusUpdates.add(new StudentStatusUpdateModel.StudentStatusUpdateDetails(
                    student.getStudentRouteAttId(), "1", pickupDrop));
        }
    }

    /**
     * Counts the students in allStudents whose bus attendance flag is "1"; the result feeds both
     * the live boarded label and the end-trip totals.
     */
    private int countBoardedStudents() {
        int boardedCount = 0;
        for (BusStopData.BusStopDataDetails.StudentDetails student : allStudents) {
            if ("1".equals(student.getBusAttFlag())) {
                boardedCount++;
            }
        }
        return boardedCount;
    }

    /**
     * Converts the fix's speed from metres per second to km/h and formats it with one decimal in a
     * five-character field, using the US locale for a dot separator. For example, 5 m/s gives 18.0
     * km/h, written as " 18.0"; without a fix the speed is 0.
     */
    private String currentSpeedKmh() {

        double kph = (currentLocation != null ? currentLocation.getSpeed() : 0.0) * 3.6;
        Formatter formatter = new Formatter(new StringBuilder());
        formatter.format(Locale.US, "%5.1f", (float) kph);
        return formatter.toString();
    }


    // Marks every student whose RFID matches one of the scanned lines as boarded
    private void markBoardedStudents(final String ids) {

        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {

                // The watcher passes the whole field, so each keystroke resubmits every line typed
                // so far; a partly typed line matches nothing until its code is complete.
                String [] splittedIds = ids.split("\n");

                if (allStudents.size() > 0 && splittedIds.length > 0) {
                    for (String id: splittedIds) {

                        for (int i = 0; i < allStudents.size(); i++) {

                            // Codes are compared ignoring case, a student with no RFID never
                            // matches, and several students sharing one code are all marked.
                            if (allStudents.get(i).getRfidNo() != null && allStudents.get(i).getRfidNo().equalsIgnoreCase(id)) {
                                boardStudent(allStudents.get(i));
                            }
                        }

                    }
                }

                // The count is of boarded students, so a line scanned twice counts once.
                emitter.onSuccess(countBoardedStudents());

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void showBoardedCount(Integer markedCount) {

                        // Refreshes every row, because any student in the list may have changed.
                        studentAdapter.notifyDataSetChanged();
                        String boarded = getString(R.string.boarded) + ": " + markedCount;
                        tvBoardedUser.setText(boarded);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(Integer markedCount) {

                        showBoardedCount(markedCount);

                    }
                });


    }


    /**
     * Does nothing when the queue is empty. Otherwise it wraps the full queue as attendance_array
     * and posts it as a string together with vehicleId; the response is ignored, and the entries
     * stay queued.
     */
    private void sendAttendance(final boolean fromEndTrip) {

        if (statusUpdates.size() > 0) {

            buildAttendanceArray();

            JSONObject object = new JSONObject();
            try {
                object.put("attendance_array", attendanceArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isConnected()) {

                VehicleTrackingService.getStringService().updateStudentAttendance(object.toString(), vehicleId).enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable e) {

                       hideProgressDialog();
                       showMessage(getString(e.getMessage() != null && e.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));

                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }
                });

            } else{
                showMessage(getString(R.string.noInternet));
            }
        }

    }


    private void configureWindow() {
        AppUtil.setupWindow(this);
    }

    private void applyTypefaces() {

        Typeface typeface = AppUtil.getRegularTypeface(this);
        AppUtil.getSemiBoldTypeface(this);

        AppUtil.applySemiBoldTypeface(tvBoardedUser, this);
        AppUtil.applySemiBoldTypeface(tvTotalUser, this);
        tv_noDataForStd.setTypeface(typeface);

    }



    /**
     * Rebuilds allStudents and displayedStudents from busStops, resetting each student's boarded
     * status to "0" and tagging it with its stop name. It then updates the labels and shows either
     * the grid or the no-data text; for example, two stops with 3 and 4 students give Total: 7 and
     * Boarded: 0.
     */
    private void populateStudentList() {

        displayedStudents.clear();
        allStudents.clear();

        if (busStops != null && busStops.size() > 0) {

            for (BusStopData.BusStopDataDetails stops : busStops) {

                String stopName = stops.getStopName();
                ArrayList<BusStopData.BusStopDataDetails.StudentDetails> students = stops.getStudents();

                if (students != null && students.size() > 0) {

                    for (int i = 0; i < students.size(); i++) {

                        students.get(i).setStopName(stopName);
                        students.get(i).setBoardedStatus("0");

                    }

                    allStudents.addAll(students);
                }
            }
        }

        displayedStudents.addAll(allStudents);

        String total = getString(R.string.total) + ": " + displayedStudents.size();
        String boarded = getString(R.string.boarded) + ": " + "0";

        tvTotalUser.setText(total);
        tvBoardedUser.setText(boarded);

        tv_noDataForStd.setVisibility(displayedStudents.size() > 0 ? View.GONE : View.VISIBLE);
        rv_studentData.setVisibility(displayedStudents.size() > 0 ? View.VISIBLE : View.GONE);

        studentAdapter.notifyDataSetChanged();

        LogUtils.log(BusAttendanceActivity.class.getSimpleName(),"::: StudentList: " + new Gson().toJson(allStudents));
    }


    /**
     * With location off, it only shows the settings alert, and no fix will arrive to trigger the
     * route load.
     */
    private void startLocationUpdates() {

        if (AppUtil.isLocationEnabled(this)) {

            locationProvider = new FusedLocationProviderNew(this, new FusedLocationProviderNew.NotifyCallback() {
                @Override
                public void onNotify(Object obj) {
                    currentLocation = (Location) obj;

                    latitude = String.valueOf(currentLocation.getLatitude());
                    longitude = String.valueOf(currentLocation.getLongitude());

                    // The route is loaded once the first location fix arrives
                    if (needsRouteLoad) {
                        // Only a fix that arrives while the flag is true starts the load; later
                        // fixes just refresh currentLocation and the coordinates the poll sends.
                        fetchBusRoute();
                    }

                }
            });

        } else{
            GPSTracker.showSettingsAlert(this);
        }
    }


    /**
     * Posts travelId, the last coordinates, the formatted speed and vehicleId; the response is
     * only logged.
     */
    private void sendLocationUpdate() {


        if (AppUtil.isNetworkAvailable(BusAttendanceActivity.this)) {

            String speed = currentSpeedKmh();
            Map<String, Object> params = new HashMap<>();
            params.put("vehicle_travel_id", travelId);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("speed_in_km", speed);
            params.put("vehicleid", vehicleId);

            VehicleTrackingService.getStringService().updateBusLocation(params).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable e) {

                    hideProgressDialog();
                    // A failure with no message is silent here.
                    if (e.getMessage() != null) {
                        showMessage(getString(e.getMessage() != null && e.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out: R.string.an_error_occurred));
                    }
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null && response.body() != null) {
                        LogUtils.log("UpdateBusRouteDetail+++++++", response.toString());
                    }
                }
            });


        } else{
            showMessage(getString(R.string.noInternet));
        }

    }

    /**
     * Online, it needs coordinates and clears needsRouteLoad before the request, so later fixes do
     * not start another. Offline, it clears the flag and rebuilds the list from the cached copy of
     * the last route, closing the screen when nothing is cached.
     */
    private void fetchBusRoute() {

        if (AppUtil.isNetworkAvailable(this)) {

            if (latitude != null && longitude != null) {

                needsRouteLoad = false;

                Map<String, Object> params = new HashMap<>();
                int empId = PreferenceService.getInstance().getInt("EmployeeId");
                params.put("routeid", routeId);
                params.put("vehicleid", vehicleId);
                params.put("employeeid", empId);
                params.put("pickup_drop", pickupDrop);
                params.put("latitude", latitude);
                params.put("longitude", longitude);

                showProgressDialog(this, "Getting your bus route....");

                // Cancels any earlier request, so only one route response can fill the lists.
                if (routeCall != null) {
                    routeCall.cancel();
                    routeCall = null;
                }

                routeCall = VehicleTrackingService.getService().getBusRoute(params);
                routeCall.enqueue(new Callback<BusStopData>() {
                    @Override
                    public void onFailure(Call<BusStopData> call, Throwable e) {

                        hideProgressDialog();
                        // Only a failure that has a message shows the text and closes the screen.
                        if (e.getMessage() != null) {
                            showMessage(getString(e.getMessage() != null && e.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out: R.string.an_error_occurred));
                            finish();
                        }

                    }

                    @Override
                    public void onResponse(Call<BusStopData> call, Response<BusStopData> response) {

                        hideProgressDialog();
                        if (response != null && response.body() != null) {

                            needsRouteLoad = false;

                            BusStopData data = response.body();
                            travelId = data.getVehicleTravelId();
                            routeTitle = data.getRouteTitle();

                            busStops.clear();
                            busStops.addAll(data.getBusStops());

                            // Cached so the list can still be shown while offline
                            String stops = new Gson().toJson(data);
                            // Saves the whole response under transportBusStopData, the key the
                            // offline branch reads.
                            PreferenceService.getInstance().putString("transportBusStopData", stops);

                            if (busStops != null) {
                                populateStudentList();
                            }


                        } else{
                            // An empty body re-arms the flag, so the next location fix requests
                            // the route again.
                            needsRouteLoad = true;
                        }

                    }
                });
            }

        } else{
            // Clearing the flag here also lets polling start with the cached route.
            needsRouteLoad = false;
            showMessage(getString(R.string.noInternet));
            String stops = PreferenceService.getInstance().getString("transportBusStopData");
            if (stops != null) {

                BusStopData data = new Gson().fromJson(stops, BusStopData.class);
                travelId = data.getVehicleTravelId();
                routeTitle = data.getRouteTitle();

                busStops.clear();
                busStops.addAll(data.getBusStops());

                populateStudentList();

                LogUtils.log("", "::::: Bus Stop List:" +busStops.size());

            } else{
                // With nothing cached and no network there is no student list to show, so the
                // screen closes.
                finish();
            }

        }
    }


    /**
     * Creates the shared lists before anything can fill them. The adapter keeps a reference to
     * displayedStudents, which later loads refill in place.
     */
    private void setupRecyclerView() {

        displayedStudents = new ArrayList<>();
        allStudents = new ArrayList<>();
        busStops = new ArrayList<>();
        statusUpdates = new ArrayList<>();

        studentAdapter = new BusStopStudentAdapter(this, displayedStudents);
        rv_studentData.setLayoutManager(new GridLayoutManager(this, 2));
        rv_studentData.setAdapter(studentAdapter);
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }


    public void setupListeners() {

        assert toolbar != null;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showEndTripDialog();
            }
        });

        // Consumes touches so the field only receives input from the RFID reader
        etRFID.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        etRFID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change passes the entire field content, not just the new characters; an
                // empty field is ignored.
                String textResult = s.toString();
                if (textResult.length() > 0) {

                    LogUtils.log("StudentUpdate+++++++", "**** FROM TEEXT CHANGE");
                    markBoardedStudents(textResult);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }



    /**
     * The Timer runs the task on its own thread at once and then every 15000 ms; posting to the
     * handler moves each tick to the main thread, which pollRunnable's UI calls need.
     */
    public void startPolling() {

        handler = new Handler();
        pollTimer = new Timer();

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(pollRunnable);
            }
        };
        pollTimer.schedule(doAsynchronousTask, 0, 15 * 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_attendance);
        // Views must be bound before any setup step touches them.
        ButterKnife.bind(this);

        setupToolbar();
        applyTypefaces();
        configureWindow();
        // Must run before location updates and the RFID watcher start, since their callbacks fill
        // and read these lists.
        setupRecyclerView();
        readIntentExtras();

        startLocationUpdates();
        startPolling();
        setupListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping updates keeps a late fix from starting a route load after the screen is gone.
        if (locationProvider != null) {
           locationProvider.stopLocationUpdates();
        }

        if (pollTimer != null) {
            // Cancelling the timer stops new ticks, and removing callbacks drops any tick already
            // posted but not yet run.
            pollTimer.cancel();
            handler.removeCallbacks(pollRunnable);
        }

    }

}
