/*
 * Reacts to four broadcast actions. A hotword action opens the speech screen through a task posted
 * to the main thread. Phone state changes switch hotword listening off while ringing or during a
 * call, and back on when idle. An sms action plays one of two audio prompts, chosen by the result
 * code set on the broadcast. Boot completion is matched but does nothing.
 */
package com.torsazo.car.core.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.streaming.SpeechClient;

public class CustomReceiver extends BroadcastReceiver {

  private static String TAG = CustomReceiver.class.getSimpleName();

  /**
   * Bound to the main looper, so the posted HotwordRunnable runs on the UI thread after onReceive
   * returns.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("System.out.c", "action: " + intent.getAction());
    if ("com.torsazo.broadcast.hotword".equals(intent.getAction())) {
      postHotwordTask();
    } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      // 监听系统开机启动事件
    } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent
        .getAction())) {
      // 电话状态改变时广播
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      switch (tm.getCallState()) {
      case TelephonyManager.CALL_STATE_IDLE:
        Log.d(TAG, "电话状态……IDLE");
        SpeechClient.getInstance().startHotword();
        break;
      case TelephonyManager.CALL_STATE_OFFHOOK:
        Log.d(TAG, "电话状态……OFFHOOK");
        SpeechClient.getInstance().stopHotword();
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        Log.d(TAG, "电话状态……RINGING");
        SpeechClient.getInstance().stopHotword();
        break;
      default:
        break;
      }
    } else if ("com.torsazo.broadcast.sms".equals(intent.getAction())) {
      // getResultCode holds the code set by the broadcast's sender or an earlier receiver.
      // RESULT_OK plays one clip, and any other code plays the other.
      switch (getResultCode()) {
      case Activity.RESULT_OK:
        TtsManager.getInstance().speakSilently("v117.mp3");
        break;
      default:
        TtsManager.getInstance().speakSilently("v152.mp3");
        break;
      }
    }
  }

  private void postHotwordTask() {
    handler.post(new HotwordRunnable(this));
  }
}
