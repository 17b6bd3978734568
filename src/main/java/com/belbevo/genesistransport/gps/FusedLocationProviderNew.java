/*
 * Registers itself with LocationManager in the constructor, so updates start as soon as an
 * instance exists. They continue until stopLocationUpdates removes the same listener. Every fix
 * goes unchanged to the callback as an Object, and provider status changes are ignored.
 */
package com.belbevo.genesistransport.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Receives location fixes from the platform's GPS provider from construction until
 * stopLocationUpdates, and hands each one to the callback on the main thread.
 */
public class FusedLocationProviderNew implements LocationListener {
    private static final long UPDATE_INTERVAL_MS = 5000;

    private final LocationManager locationManager;
    private final NotifyCallback callback;

    public interface NotifyCallback {
        void onNotify(Object obj);
    }

    /**
     * Location permission must already be granted before construction, since updates are requested
     * here.
     */
    @SuppressLint("MissingPermission")
    public FusedLocationProviderNew(Context context, NotifyCallback callback) {
        this.callback = callback;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // At most one fix every 5000 ms, with a minimum distance of 0, so a vehicle standing still
        // keeps reporting. The main looper makes onLocationChanged run on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0, this, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Passes the Location as the callback's Object argument.
        callback.onNotify(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
