package com.torsazo.car.util;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.car.ui.activity.SpeechActivity;

public class ActivityResultHelper {

  /**
   * Closes the activity with result code 20000 and a result intent carrying the tips result type
   * and an apology that the request was not understood.
   */
  public static void finishNotUnderstood(Activity activity) {
    Intent intent = new Intent();
    intent.putExtra("resultType", SpeechActivity.RESULT_SHOWTIPS);
    intent.putExtra("resultTips", "抱歉，我暂时不明白您的意思");
    activity.setResult(20000, intent);
    activity.finish();
  }
}
