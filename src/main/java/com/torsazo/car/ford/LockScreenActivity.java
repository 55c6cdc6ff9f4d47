/*
 * Shows a lock screen layout that the back key cannot dismiss, because onKeyUp consumes that key.
 * While alive, it listens through a LockScreenReceiver holding this activity for Bluetooth state
 * changes and a custom clear-lock-screen action. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.torsazo.car.ford;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torsazo.car.R;

public class LockScreenActivity extends Activity {

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lockscreen);
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    filter.addAction("COM_TORSAZO_CAR_CLEAR_LOCK_SCREEN");
    registerReceiver(lockReceiver, filter);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    if (lockReceiver != null)
      unregisterReceiver(lockReceiver);
    super.onDestroy();
  }

  /**
   * Field initializers run before onCreate, so the receiver already exists when it is registered
   * there.
   */
  private BroadcastReceiver lockReceiver = new LockScreenReceiver(this);

}
