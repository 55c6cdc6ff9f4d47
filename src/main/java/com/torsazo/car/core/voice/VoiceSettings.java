/*
 * An eagerly created singleton with no storage of its own: both methods pass straight through to
 * SettingsManager.
 */
package com.torsazo.car.core.voice;

import com.torsazo.car.core.setting.SettingsManager;

/**
 * The voice chosen in the settings: the same "default_voices" value TtsManager reads through
 * SettingsManager (entries of R.array.voice_locales).
 */
public class VoiceSettings {

    private static final VoiceSettings instance = new VoiceSettings();

    public static VoiceSettings getInstance() {
        return instance;
    }

    public String getVoiceLocale() {
        // Read on every call, so a voice set through SettingsManager directly is seen here too.
        return SettingsManager.getInstance().getVoice();
    }

    public void setVoiceLocale(String locale) {
        SettingsManager.getInstance().setVoice(locale);
    }
}
