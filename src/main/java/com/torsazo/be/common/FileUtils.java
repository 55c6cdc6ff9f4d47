/*
 * Reads a whole file into a byte array and writes a byte array to a file, both by path. Every
 * failure becomes a printed stack trace instead of an exception. readBytes signals failure with
 * null, while writeBytes returns nothing, so a caller cannot tell a failed write from a successful
 * one.
 */
package com.torsazo.be.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Returns null if the file does not exist or cannot be read. Errors are printed and not
     * rethrown.
     */
    public static byte[] readBytes(final String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        byte[] bytes = null;
        if (file.exists()) {
            // The buffer is sized to the file length at this moment, cast to int.
            bytes = new byte[(int) file.length()];
            try {
                fis = new FileInputStream(file);
                // A single read call is made. For an empty file the buffer has length 0 and read
                // returns 0 rather than -1, so an empty array is returned, not null.
                if (fis.read(bytes) == -1) {
                    Log.d("FileUtils","EOF reached while trying to read the whole file");
                    bytes = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            } finally {
                // Closing in finally releases the stream on both the success and failure paths. A
                // close error is only printed and does not change the result.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    public static void writeBytes(final byte[] data, final String fileName) {
        FileOutputStream out = null;
        try {
            // FileOutputStream creates the file, or truncates an existing one, before writing.
            out = new FileOutputStream(new File(fileName));
            out.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
