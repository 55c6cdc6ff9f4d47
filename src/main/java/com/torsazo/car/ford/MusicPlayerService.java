/*
 * Keeps at most one MediaPlayer, which play() rebuilds for each track, and uses prepared to gate
 * resume, pause and the positions in report. Commands arrive through a receiver registered in
 * onCreate and removed in onDestroy, and all of them go through onCommand. A finished track counts
 * as command 112, and an error releases the player. Playback starts only after asynchronous
 * preparation and granted audio focus, and every state change is broadcast.
 */
package com.torsazo.car.ford;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.torsazo.car.ford.answer.MusicPlaylist;

/**
 * Plays the playlist SdlService hands over with setPlaylist. It takes the commands SdlService
 * broadcasts as COM_TORSAZO_CAR_FORD_CMD (int extra "command": 109 previous, 110 play, 111 pause,
 * 112 next, 113 stop) and reports every state back as COM_TORSAZO_CAR_FORD_PLAYING_CONTENT with
 * song_status (Buffering, playing, paused, network_error, Killed), song_length and
 * song_total_length in seconds.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** The same object as SdlService's current playlist, so both see one cursor. */
    private static MusicPlaylist playlist = null;
    /**
     * Null until the first play(). release() nulls it again, and stop() relies on that null to
     * skip a repeated Killed report.
     */
    private MediaPlayer player = null;
    /**
     * True only between onPrepared and the next release(); until then resume and pause do nothing
     * and report sends 0 lengths.
     */
    private boolean prepared = false;
    private AudioManager audioManager = null;
    private final AudioFocusListener focusListener = new AudioFocusListener(this);
    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which falls to the default branch and is ignored.
            onCommand(intent.getIntExtra("command", 0));
        }
    };

    public static void setPlaylist(MusicPlaylist list) {
        playlist = list;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        registerReceiver(commandReceiver, new IntentFilter("COM_TORSAZO_CAR_FORD_CMD"));
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no command can arrive during teardown.
        unregisterReceiver(commandReceiver);
        stop();
        super.onDestroy();
    }

    void onCommand(int command) {
        // Checked before 109 and 112, so previous and next never move the cursor of a missing or
        // empty playlist.
        boolean hasTracks = playlist != null && !playlist.isEmpty();
        switch (command) {
            case 109:
                if (hasTracks) {
                    playlist.previous();
                    play();
                }
                break;
            case 110:
                // While a track is still buffering, prepared is false, so 110 restarts the current
                // track through play() instead of resuming.
                if (prepared) {
                    resume();
                } else {
                    play();
                }
                break;
            case 111:
                pause();
                break;
            case 112:
                if (hasTracks) {
                    playlist.next();
                    play();
                }
                break;
            case 113:
                stop();
                break;
            default:
                break;
        }
    }

    /** Starts the playlist's current track from its beginning. */
    private void play() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        // Drops the previous player and clears prepared, so only one MediaPlayer exists and the
        // Buffering report below carries 0 for both lengths.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        report("Buffering");
        try {
            player.setDataSource(playlist.getCurrentTrack().getPath());
            // Asynchronous: onPrepared later starts playback through resume(), and problems met
            // during preparation come back through onError.
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("MusicPlayService", "cannot play " + playlist.getCurrentTrack().getPath(), e);
            report("network_error");
        }
    }

    /** Plays on from where it was paused, once the track is prepared and the focus granted. */
    void resume() {
        // Needs all three conditions; if focus is denied, nothing starts and nothing is reported.
        if (prepared && !player.isPlaying() && audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.start();
            report("playing");
        }
    }

    void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            report("paused");
        }
    }

    private void stop() {
        if (player != null) {
            release();
            audioManager.abandonAudioFocus(focusListener);
            report("Killed");
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void report(String status) {
        Intent intent = new Intent("COM_TORSAZO_CAR_FORD_PLAYING_CONTENT");
        intent.putExtra("song_status", status);
        // MediaPlayer gives milliseconds, which are sent as whole seconds: 95,600 ms becomes 95.
        intent.putExtra("song_length", prepared ? player.getCurrentPosition() / 1000 : 0);
        intent.putExtra("song_total_length", prepared ? player.getDuration() / 1000 : 0);
        sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        resume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track acts as next, so the playlist advances and the following track is
        // buffered.
        onCommand(112);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        release();
        report("network_error");
        return true;
    }
}
