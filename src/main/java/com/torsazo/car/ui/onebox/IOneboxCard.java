/*
 * Contract for a card that renders one answer inside a host Activity. Its methods mirror Activity
 * lifecycle, back press and activity-result callbacks so a host can forward them, and onCreate
 * hands over the card's data. AbstractOneboxCard implements every method with a default.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsazo.car.core.action.VoiceListener;

public interface IOneboxCard extends VoiceListener {

    /**
     * card数据解析
     * @param data
     * 卡片对应的数据
     */
    void onCreate(Activity activity, Object data, Bundle savedInstanceState);

    /**
     * Takes the new Intent along with a data object of the same type that onCreate receives.
     */
    void onNewIntent(Intent intent, Object data);

    /**
     * 保存数据
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * 加载完毕
     */
    void onStart();

    /**
     * 显示页面
     */
    void onResume();

    /**
     * 隐藏页面
     */
    void onPause();

    /*
     * 从后台切回系统 
     */
    void onRestart();

    /**
     * 卸载完毕
     */
    void onStop();

    /**
     * 销毁页面
     */
    void onDestroy();

    void onPartialResult(String result, boolean isFake, String fixedContent);

    void onSpeechEnd(String result);

    /**
     * 
     * @return tts
     */
    String generateTTS();

    /**
     * 退出处理.
     * @return true消费掉退出
     */
    boolean onBackPress();

    /**
     * 设置task.
     */
    void setTask(String action);

    /**
     * 对应activity的onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    /**
     * 打印日志用
     */
    String getTag();

    /**
     * Expected to return a dialog built on the given Context; AbstractOneboxCard returns one that
     * is already showing.
     */
    ProgressDialog createProgressDialog(Context context, String message);

}
