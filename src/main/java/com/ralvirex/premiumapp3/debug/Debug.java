package com.ralvirex.premiumapp3.debug;

import android.content.res.Resources;
import android.util.Log;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Logging through android.util.Log. Each line is tagged with the calling class and starts with
 * the calling method.
 */
public class Debug {

    /**
     * Element 0 of a Throwable made here is this method, 1 the Debug method that called it, 2 its
     * caller in the app.
     */
    private static void log(int priority, String message) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1);
        Log.println(priority, tag, caller.getMethodName() + "(): " + message);
    }

    public static void info() {
        log(Log.INFO, "");
    }

    public static void info(String message) {
        log(Log.INFO, message);
    }

    /**
     * Info with a microsecond timestamp, for timing animation and event order.
     */
    public static void infoHighRes() {
        log(Log.INFO, "t = " + (System.nanoTime() / 1000) + "us");
    }

    public static void debug(String message) {
        log(Log.DEBUG, message);
    }

    public static void error(String message) {
        log(Log.ERROR, message);
    }

    /**
     * Logs the entry name of a resource id, e.g. a clicked view's id. A view without an id has
     * none.
     */
    public static void dumpResourceId(int id) {
        String name;
        try {
            name = ApplicationInstance.getContext().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException ex) {
            name = "(no resource)";
        }
        log(Log.INFO, "resource id " + id + " = " + name);
    }

    /**
     * Logs the current call stack.
     */
    public static void generateStackTrace() {
        Log.i("Debug", "stack trace", new Throwable());
    }

    public static long StopWatchStart() {
        return System.currentTimeMillis();
    }

    public static void StopWatchStop(String message, long startTime) {
        log(Log.INFO, message + (System.currentTimeMillis() - startTime) + "ms");
    }
}
