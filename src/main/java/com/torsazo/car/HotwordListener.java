/*
 * Handles a detected hotword by choosing between the running SdlService and the app's speech
 * screen.
 */
package com.torsazo.car;

import android.util.Log;

import com.torsazo.car.ford.SdlService;
import com.torsazo.streaming.HotwordCallback;

class HotwordListener implements HotwordCallback {
  @Override
  public void onHotword() {
    Log.d(WenwenInCarApp.TAG, "mHotwordListener " + SdlService.getInstance());
    if (SdlService.getInstance() != null) {
      if (!SdlService.getInstance().isFirstNonHmiNone()) {
        if (SdlService.getInstance().isHmiBackground()) {
          SdlService.getInstance().showExitPrompt();
        } else {
          SdlService.getInstance().startVoiceRecord();
        }
      } else {
        SdlService.getInstance().clearLockScreen();
        app.startSpeechActivity();
      }
    } else {
      app.startSpeechActivity();
    }
  }

  final WenwenInCarApp app;

  HotwordListener(WenwenInCarApp app) {
    this.app = app;
  }
}
