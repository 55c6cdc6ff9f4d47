/*
 * Plays short sounds through one shared SoundPool on the music stream, creating the pool and
 * loading the beep on first use. Each play rereads the system music volume, and release frees the
 * pool, which the next play or loadSound recreates.
 */
package com.torsazo.car.core.setting;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;

public class SoundPlayer {
    private static SoundPlayer player = null;
    private static int MAX_AUDIO_STREAMS = 1;
	private boolean enabled = true;
	private SoundPool pool;
	private int beepId;
	private float volume;

	private SoundPlayer() {
	}

	public void prepare()
	{
		initPool();
	}

	public static SoundPlayer getInstance() {
		if (player == null) {
			player = new SoundPlayer();
		}
		return player;
	}

	public void playBeep(){
	    Log.d("kal", "playTheBeep end");
        // Logs the caller's full stack trace at warning level before playing.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0; i < ste.length; ++i) {
            Log.w("kal","playTheBeep : " + ste[i]);
        }
        play(beepId);
	}
	
	public void play(int soundId)
	{
		if(!enabled) return;
		if(this.pool == null)
		    initPool();
		updateVolume();
		// Arguments: equal left and right volume, priority 1, no loop, normal rate; a 0 result
		// means playback failed, for instance while the sound is still loading.
		int id = this.pool.play(soundId, volume, volume, 1, 0, 1);
		if(id == 0){
			Log.e("error", "play sound error soundPoolId : " + soundId);
		}
	}

	public void initPool() {
	    if(this.pool == null)
	    {
    		this.pool = new SoundPool(MAX_AUDIO_STREAMS, AudioManager.STREAM_MUSIC, 0);
    		this.beepId = this.pool.load(WenwenInCarApp.getInstance(), R.raw.beep, 1);
	    }
	}

	public int loadSound(int id) {
	    if(this.pool == null)
	        initPool();
		return this.pool.load(WenwenInCarApp.getInstance(), id, 1);
	}

	public void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}

	public void updateVolume() {
		AudioManager mgr = (AudioManager) WenwenInCarApp.getInstance()
		        .getSystemService(Context.AUDIO_SERVICE);
		float maxVolumn = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float current = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum music volume, e.g. 6 of 15 gives 0.4.
		this.volume = current / maxVolumn;
	}

}
