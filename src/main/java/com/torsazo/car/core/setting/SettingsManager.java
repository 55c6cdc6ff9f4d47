/*
 * Caches the chosen voice from the private setting_param preferences and writes changes back; load
 * must run before setVoice.
 */
package com.torsazo.car.core.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

    private static SettingsManager instance;
    private SharedPreferences prefs;
    private String voice;
    
    public static SettingsManager getInstance(){
        if(null == instance){
            instance = new SettingsManager();
        }
        
        return instance;
    }
    
    public void load(Context context){
        prefs = context.getSharedPreferences("setting_param", Context.MODE_PRIVATE);
        if(null != prefs){
            // A missing default_voices key yields "女生版".
            voice = prefs.getString("default_voices", "女生版");
        }
    }
    
    public void release(){
        prefs = null;
    }
    
    public String getVoice(){
        return voice;
    }
    
    /**
     * commit writes synchronously; after release prefs is null, while getVoice still returns the
     * cached voice.
     */
    public void setVoice(String voice){
        this.voice = voice;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("default_voices", voice);
        editor.commit();
    }
}
