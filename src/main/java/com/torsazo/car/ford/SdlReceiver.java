/*
 * Starts or stops SdlService from Bluetooth broadcasts and forwards media button presses to it. An
 * ACL connection, or the adapter turning on, starts the service only when SpeechClient reports a
 * connection. The adapter turning off stops the service only if SdlService has a live instance.
 * Media button events act only on key release and only while that instance exists, mapping pause,
 * play, next and previous to the service's music calls; other keys are ignored.
 */
package com.torsazo.car.ford;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.torsazo.streaming.SpeechClient;

public class SdlReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
      Log.i("SdlReceiver", "connected with sync  ");
      Intent intentService = new Intent(context, SdlService.class);
      if (SpeechClient.getInstance().isConnected()) {
        context.startService(intentService);

      }
    } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
      // The default of -1 matches no case, so a broadcast without EXTRA_STATE changes nothing.
      int btstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
      switch (btstate) {
      case BluetoothAdapter.STATE_TURNING_ON:
        Log.i("SdlReceiver", "STATE_TURNING_ON connected with sync  ");
        Intent intents = new Intent(context, SdlService.class);
        if (SpeechClient.getInstance().isConnected()) {
          context.startService(intents);
        }
        break;
      case BluetoothAdapter.STATE_TURNING_OFF:
        if (SdlService.getInstance() != null) {
          Intent intentPro = new Intent(context, SdlService.class);
          context.stopService(intentPro);
        }
      }
    } else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
      KeyEvent key = intent
          .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      int keyCode = 0;
      int keyAction = key.getAction();
      Log.i("SdlReceiver", "Action ---->" + action + "  KeyEvent----->"
          + key.toString());
      // Acting only on ACTION_UP makes each press trigger once, not on both down and up.
      if (KeyEvent.ACTION_UP == keyAction && SdlService.getInstance() != null) {
        keyCode = key.getKeyCode();
        if (SdlService.getInstance() != null) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_MEDIA_PAUSE: {
            SdlService.getInstance().pauseMusic();
            break;
          }
          case KeyEvent.KEYCODE_MEDIA_PLAY: {
            SdlService.getInstance().playMusic();
            break;
          }
          case KeyEvent.KEYCODE_MEDIA_NEXT: {
            SdlService.getInstance().playNextSong();
            break;
          }
          case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
            SdlService.getInstance().playPreviousSong();
            break;
          }
          }
        }
      }
    }
  }
}
