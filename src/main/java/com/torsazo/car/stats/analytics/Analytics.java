/*
 * Static guards around the Umeng MobclickAgent. Any call with a null context, or with a name,
 * event id or label that TextFormatter rejects as empty, is dropped. startPage records a page
 * start plus a resume, and endPage records a page end plus a pause.
 */
package com.torsazo.car.stats.analytics;

import android.content.Context;

import com.torsazo.car.core.util.TextFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Utility class for logging user events.
 */
public class Analytics {
  public static HashMap<String, Object> entries
      = new HashMap<String, Object>();
  public static void startPage(Context context, String name) {
    if (context == null || !TextFormatter.isNonEmpty(name)) {
      return;
    }

    MobclickAgent.onPageStart(name);
    MobclickAgent.onResume(context);
  }

  public static void endPage(Context context, String name) {
    if (context == null || !TextFormatter.isNonEmpty(name)) {
      return;
    }

    MobclickAgent.onPageEnd(name);
    MobclickAgent.onPause(context);
  }

  public static void logEvent(Context context, String eventId) {
    if (context == null || !TextFormatter.isNonEmpty(eventId)) {
      return;
    }

    MobclickAgent.onEvent(context, eventId);
  }

  /**
   * Nothing is logged when the label is empty; the call does not fall back to an unlabelled event.
   */
  public static void logEventWithLabel(
      Context context, String eventId, String label) {
    if (context == null || !TextFormatter.isNonEmpty(eventId)
        || !TextFormatter.isNonEmpty(label)) {
      return;
    }

    MobclickAgent.onEvent(context, eventId, label);
  }

}
