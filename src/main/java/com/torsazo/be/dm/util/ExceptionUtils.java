package com.torsazo.be.dm.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utility functions apply on exceptions.
 */
public class ExceptionUtils {
    /**
     * Return stack trace of an exception.
     *
     * @param e Exception to apply function on
     * @return Stack trace of the exception. Null if e is null.
     */
    public static String stackTraceToString(Exception e) {
        if (e == null) {
            return null;
        }
        // Holds the whole printStackTrace output, including any causes, as one string.
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}
