package com.torsazo.be.dm.util;

import android.util.Log;

/**
 * Simple wrapper for logging APIs
 */
public class Logger {
    /**
     * Passed unchanged to android.util.Log as the tag.
     */
    String tag = null;

    /**
     * Constructor of Logger.
     *
     * @param tag Tag value in logging.
     */
    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Create a new instance of Logger.
     *
     * @param tag Tag value in logging.
     * @return a new instance of Logger
     */
    public static Logger forTag(String tag) {
        // Creates a new Logger on every call.
        return new Logger(tag);
    }

    /**
     * Output line for debug.
     *
     * @param message Log message.
     */
    public void debug(String message) {
        Log.d(tag, message);
    }

    /**
     * Output line for error condition.
     *
     * @param message Log message.
     */
    public void error(String message) {
        Log.e(tag, message);
    }
}
