/*
 * Pauses music playback on any loss of audio focus and resumes it on a full or transient gain, but
 * only when an SdlService instance exists and its shouldAutoResume allows it. Calls go to the
 * MusicPlayerService passed in.
 */
package com.torsazo.car.ford;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final MusicPlayerService service;

    AudioFocusListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("MusicPlayService", "onAudioFocus Change: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            // A duckable loss also pauses instead of lowering the volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN:
                if (SdlService.getInstance() != null && SdlService.getInstance().shouldAutoResume()) {
                    service.resume();
                }
                break;
        }
    }
}
