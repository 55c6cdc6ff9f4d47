/*
 * run() sorts message by one test: a non-empty string without "://" counts as text. Text goes to
 * showSpeechText; anything else is downloaded, decoded and re-encoded before one sendAlbumArt
 * call. All network and bitmap work stays on this thread.
 */
package com.torsazo.car.ford;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the picture at message (a card's or track's image address) off the main thread and
 * hands it to the head unit as PNG album art. An empty or unreadable address leaves the art
 * cleared. A message that is no address (a prompt such as the network notices) is spoken on the car.
 */
class SpeakThread extends Thread {

    final SdlService service;
    final String message;

    SpeakThread(SdlService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null && !message.isEmpty() && !message.contains("://")) {
            service.showSpeechText(message);
            return;
        }
        byte[] png = null;
        if (message != null && !message.isEmpty()) {
            try (InputStream in = new URL(message).openStream()) {
                // decodeStream returns null for data it cannot decode; the compress call then
                // throws, the catch below takes it, and png stays null.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                png = out.toByteArray();
            } catch (Exception e) {
                Log.w("SDLService", "no picture at " + message, e);
            }
        }
        // Called on every non-text path, with null after any failure.
        service.sendAlbumArt(png);
    }
}
