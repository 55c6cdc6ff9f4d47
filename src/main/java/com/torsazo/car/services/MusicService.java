/*
 * Plays audio for bound clients through one shared MediaPlayer and reports playback events to
 * registered remote callbacks. onBind stores the "audio_url" list from the intent and returns a
 * MusicServiceBinder, whose play and pause calls drive the player. Player callbacks post messages
 * to MusicServiceHandler, which calls the broadcast methods here on its own thread. The fields are
 * package-private so the binder and handler can read and change this state directly.
 */
package com.torsazo.car.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public class MusicService extends Service implements OnCompletionListener,
        OnPreparedListener {
    MediaPlayer mediaPlayer;
    boolean paused;
    /**
     * Built during construction, so it is bound to the looper of the thread that constructs the
     * service.
     */
    MusicServiceHandler handler= new MusicServiceHandler(this);
    ArrayList<String> audioUrls;

    /**
     * RemoteCallbackList removes entries whose hosting process dies, so stale clients drop out
     * without an explicit unregister.
     */
    final RemoteCallbackList<RemoteMusicServiceCallback> callbacks =
            new RemoteCallbackList<RemoteMusicServiceCallback>();
    int currentIndex;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("MusicService", "MusicService is onBind");
        Log.d("MusicService",
                "urls --> " + intent.getStringArrayListExtra("audio_url"));
        // play only checks that this list is non-empty and takes the data source from its own
        // argument.
        audioUrls = intent.getStringArrayListExtra("audio_url");
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("MusicService", "MusicService is onRebind");

        audioUrls = intent.getStringArrayListExtra("audio_url");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("MusicService", "MusicService is onUnbind");
        // Returning true makes the system call onRebind for later binds, which refreshes audioUrls
        // there.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After stop the player needs a reset and prepare, which play's non-paused branch performs
        // on the next call.
        mp.stop();
        handler.obtainMessage(MusicServiceHandler.ON_COMPLETION).sendToTarget();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached after prepareAsync from play's first branch; posting ON_STARTED clears paused
        // and starts the once-per-second progress loop.
        if (!mp.isPlaying()) {
            mp.start();
            mp.setOnCompletionListener(this);
            handler.obtainMessage(MusicServiceHandler.ON_STARTED).sendToTarget();
        }
    }

    @Override
    public void onCreate() {
        Log.d("MusicService", "MusicService is onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("MusicService", "MusicService is onDestroy");

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Clearing the field makes isPlaying report false and pause do nothing afterwards.
            mediaPlayer = null;
        }

        // Passing null removes every queued message, ending the PROGRESS_CHANGED loop that
        // otherwise reposts itself each second.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("MusicService", "music service finalized");
        super.finalize();
    }


    final void broadcastProgress() {

        // beginBroadcast returns a snapshot count and must be paired with finishBroadcast; only
        // one broadcast may be open at once, and all three broadcast methods are called only from
        // the handler's thread.
        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onUpdateProgress(mediaPlayer.getCurrentPosition());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        callbacks.finishBroadcast();
    }

    final void broadcastComplete() {

        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                // A failing callback is skipped so the rest still receive the event.
                callbacks.getBroadcastItem(i).onComplete();
            } catch (RemoteException e) {

            }
        }

        Log.d("MusicService",  "onCompletion!!!!");
        callbacks.finishBroadcast();
    }

    final void broadcastPlayed() {

        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onPlayed();
            } catch (RemoteException e) {

            }
        }

        callbacks.finishBroadcast();
    }


    /**
     * onBind returns this same instance to every client.
     */
    private final RemoteMusicServiceStub binder = new MusicServiceBinder(this);

}
