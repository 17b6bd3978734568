/*
 * Sends each message to the Android log at debug level under the given tag.
 */
package com.belbevo.genesistransport.utils;

import android.util.Log;

/**
 * Debug logging for the app.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
