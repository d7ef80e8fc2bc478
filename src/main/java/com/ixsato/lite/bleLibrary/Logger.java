/*
 * Sends BLE library log messages to Timber under the caller's tag, at the Android log priority
 * named by each method, with wtf using Log.ASSERT. Every level has a plain overload and a
 * format-argument overload. The format-argument overload formats with String.format and then
 * delegates to the plain private triggerLogger. The static flag enabled gates all output.
 */
package com.ixsato.lite.bleLibrary;

import android.util.Log;

import androidx.annotation.NonNull;

import timber.log.Timber;

class Logger {
    /**
     * Package-visible and writable; setting it to false turns every method into a no-op.
     */
    static boolean enabled = true;

    public static void v(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.VERBOSE, tag, message);
    }

    public static void v(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.VERBOSE, tag, message, args);
    }

    public static void d(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.DEBUG, tag, message);
    }

    public static void d(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.DEBUG, tag, message, args);
    }

    public static void i(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.INFO, tag, message);
    }

    public static void i(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.INFO, tag, message, args);
    }

    public static void w(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.WARN, tag, message);
    }

    public static void w(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.WARN, tag, message, args);
    }

    public static void e(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.ERROR, tag, message);
    }

    public static void e(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.ERROR, tag, message, args);
    }

    public static void wtf(@NonNull String tag, @NonNull String message) {
        triggerLogger(Log.ASSERT, tag, message);
    }

    public static void wtf(@NonNull String tag, @NonNull String message, @NonNull Object... args) {
        triggerLogger(Log.ASSERT, tag, message, args);
    }

    /**
     * Checking enabled here skips String.format when logging is off. For example, d("Ble", "rssi
     * %d", -60) logs "rssi -60" at DEBUG, while a format that needs more arguments than are given
     * throws from String.format.
     */
    private static void triggerLogger(int priority, String tag, String message, @NonNull Object... args) {
        if (enabled) {
            triggerLogger(priority, tag, String.format(message, args));
        }
    }

    // Trigger the Timber logger
    private static void triggerLogger(int priority, String tag, String message) {
        // Timber.tag applies the tag to the next log call only, so the tag and the log call are
        // issued together here.
        if (enabled) Timber.tag(tag).log(priority, message);
    }
}
