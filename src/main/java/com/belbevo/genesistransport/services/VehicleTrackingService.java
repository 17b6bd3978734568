/*
 * Builds Retrofit clients for the transport server's form-encoded POST endpoints. Each getService
 * or getStringService call reads the ServerUrl setting anew, so a changed URL applies to the next
 * client, and every client shares one OkHttpClient. The converter decides how answers are read:
 * getBusRoute needs the Gson one to yield BusStopData, and the String endpoints go with the
 * scalars one. PreferenceService.init must have run, as BaseActivity ensures, before either method
 * is called.
 */
package com.belbevo.genesistransport.services;

import android.os.Handler;
import android.os.Looper;

import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.utils.PreferenceService;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The transport server's calls. Its base URL is the "ServerUrl" setting, by default the stand-in
 * server on this machine. Callbacks run on the main thread.
 */
public class VehicleTrackingService {
    public static final String SERVER_URL_KEY = "ServerUrl";
    /**
     * Port 8090 on the device itself. Retrofit requires a base URL ending in "/", which this one
     * has and a stored ServerUrl must have too.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8090/";

    /**
     * One client for every call, so its connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface VehicleTrackingApi {
        /**
         * Sends params as form fields, each map value written in its toString form.
         */
        @FormUrlEncoded
        @POST("getBusRoute")
        Call<BusStopData> getBusRoute(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("endTrip")
        Call<String> endTrip(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("updateBusLocation")
        Call<String> updateBusLocation(@FieldMap Map<String, Object> params);

        /**
         * The attendance changes travel as one JSON text in the attendance_data field, next to the
         * vehicle id.
         */
        @FormUrlEncoded
        @POST("updateStudentAttendance")
        Call<String> updateStudentAttendance(@Field("attendance_data") String attendanceJson, @Field("vehicleid") String vehicleId);
    }

    /**
     * Answers are read as BusStopData and other Gson models.
     */
    public static VehicleTrackingApi getService() {
        return create(GsonConverterFactory.create());
    }

    /**
     * Answers are read as plain strings.
     */
    public static VehicleTrackingApi getStringService() {
        return create(ScalarsConverterFactory.create());
    }

    private static VehicleTrackingApi create(Converter.Factory converter) {
        // Null when the setting was never stored, which selects DEFAULT_SERVER_URL below.
        String url = PreferenceService.getInstance().getString(SERVER_URL_KEY);
        // Callbacks of enqueued calls are posted through this handler to the main thread, so they
        // may touch views directly.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url != null ? url : DEFAULT_SERVER_URL)
                .client(CLIENT)
                .addConverterFactory(converter)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Synchronous execute() calls skip this executor and return on the calling
                        // thread.
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(VehicleTrackingApi.class);
    }
}
