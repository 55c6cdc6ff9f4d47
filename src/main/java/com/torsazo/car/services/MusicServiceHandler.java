/*
 * Runs playback events on one thread. ON_STARTED clears the paused flag, broadcasts onPlayed and
 * starts a loop that broadcasts the position every 1000 ms; ON_COMPLETION broadcasts onComplete
 * and cancels that loop.
 */
package com.torsazo.car.services;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class MusicServiceHandler extends Handler {

    public static final int PROGRESS_CHANGED = 0;
    public static final int ON_STARTED = 1;
    public static final int ON_COMPLETION = 2;


    /**
     * A weak reference keeps queued messages from holding the service in memory; when it is
     * cleared, messages are handled without broadcasting.
     */
    WeakReference<MusicService> serviceRef;

    public MusicServiceHandler(MusicService service) {
        serviceRef = new WeakReference<MusicService>(service);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("MusicService", "music mHandler finalized");
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS_CHANGED: {
                MusicService service = serviceRef.get();
                if(service != null) {
                    service.broadcastProgress();
                }
                // Removing before reposting leaves at most one progress message queued, even when
                // ON_STARTED triggers an extra immediate one.
                removeMessages(PROGRESS_CHANGED);
                sendMessageDelayed(obtainMessage(PROGRESS_CHANGED), 1000);
                break;
            }

            case ON_STARTED: {
                MusicService service = serviceRef.get();
                if(service != null) {
                    service.paused = false;
                    service.broadcastPlayed();
                }
                obtainMessage(PROGRESS_CHANGED).sendToTarget();
                break;
            }
            case ON_COMPLETION: {
                MusicService service = serviceRef.get();
                if(service != null) {
                    service.broadcastComplete();
                }
                removeMessages(PROGRESS_CHANGED);
                break;
            }
        }
    }
}
