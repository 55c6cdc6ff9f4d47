/*
 * Implements the remote music interface directly on MusicService's shared fields, so calls
 * unpacked by RemoteMusicServiceStub act on the service's player and callback list. play either
 * builds a new player and prepares it asynchronously, or restarts an existing idle one. pause
 * records a paused state that the next play resumes from instead of reloading.
 */
package com.torsazo.car.services;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

class MusicServiceBinder extends RemoteMusicServiceStub {

    final MusicService service;

    MusicServiceBinder(MusicService service) {
        this.service = service;
    }

    @Override
    public void register(RemoteMusicServiceCallback callback) {
        // A null binder sent by a client arrives here as null and is ignored rather than
        // registered.
        if (callback != null) {
            service.callbacks.register(callback);
        }
    }

    @Override
    public void unregister(RemoteMusicServiceCallback callback) {
        if (callback != null) {
            service.callbacks.unregister(callback);
        }
    }


    @Override
    public synchronized void play(String url) {
        if (service.audioUrls != null && service.audioUrls.size() > 0) {
            service.currentIndex = 0;
            if (service.mediaPlayer == null) {
                service.paused = false;
                // Starting is left to onPrepared once prepareAsync finishes, so this call returns
                // before playback begins.
                service.mediaPlayer = new MediaPlayer();
                service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    Log.d("MusicService",
                            "urls.get(index) --> " + service.audioUrls.get(service.currentIndex));
                    service.mediaPlayer.setDataSource(url);
                    service.mediaPlayer.setOnPreparedListener(service);
                    service.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // As below, a failure discards the player, so the next play builds a new one.
                    service.mediaPlayer.release();
                    service.mediaPlayer = null;
                }
            } else if (service.mediaPlayer != null && !service.mediaPlayer.isPlaying()) {
                try {
                    Log.d("MusicService", "player != null ");
                    if (!service.paused) {
                        service.mediaPlayer.reset();
                        service.mediaPlayer.setDataSource(url);
                        service.mediaPlayer.prepare();
                        Log.d("MusicService", "!isPlayerPause ");
                    }

                    service.mediaPlayer.start();
                    // Posted here because this path never goes through onPrepared.
                    service.handler.obtainMessage(MusicServiceHandler.ON_STARTED).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    service.mediaPlayer.release();
                    service.mediaPlayer = null;
                }

            }

            if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                Log.d("MusicService",
                        "player.getDuration() --> " + service.mediaPlayer.getDuration());
            }
        }


    }

    @Override
    public boolean isPlaying() {
        return (service.mediaPlayer != null && service.mediaPlayer.isPlaying());
    }

    @Override
    public void pause() {
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            service.mediaPlayer.pause();
            // This flag makes the next play resume rather than reset; ON_STARTED clears it again.
            service.paused = true;
        }
    }
}
