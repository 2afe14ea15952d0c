package com.nornetia.util;

import android.util.Log;

import com.nornetia.BuildConfig;

/**
 * Log helpers: tags are prefixed with the build's logger name and kept within Android's 23
 * characters.
 */
public class LogUtils {

    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = BuildConfig.LOGGER_TAG_NAME + cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
