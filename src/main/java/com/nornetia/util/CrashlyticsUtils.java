package com.nornetia.util;

import android.util.Log;

/**
 * Reports a caught exception. No crash service runs in this build: the report is a log line.
 */
public class CrashlyticsUtils {

    public static void log(String tag, Throwable throwable) {
        Log.e(tag, "Caught exception reported", throwable);
    }
}
