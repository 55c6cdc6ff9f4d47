/*
 * Holds the lock screen activity it closes. onReceive tests each intent for either trigger, and on
 * a match clears SdlService's shown flag, when the service exists, before finishing that activity.
 */
package com.torsazo.car.ford;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the lock screen when SdlService broadcasts COM_TORSAZO_CAR_CLEAR_LOCK_SCREEN or Bluetooth
 * goes off, and tells a running SdlService that it is no longer shown.
 */
class LockScreenReceiver extends BroadcastReceiver {

    final LockScreenActivity activity;

    LockScreenReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 comes back when the intent carries no Bluetooth state, so an intent without the extra
        // fails both state checks.
        int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        if ("COM_TORSAZO_CAR_CLEAR_LOCK_SCREEN".equals(intent.getAction())
                || btState == BluetoothAdapter.STATE_TURNING_OFF || btState == BluetoothAdapter.STATE_OFF) {
            if (SdlService.getInstance() != null) {
                SdlService.getInstance().setLockScreenShown(false);
            }
            activity.finish();
        }
    }
}
