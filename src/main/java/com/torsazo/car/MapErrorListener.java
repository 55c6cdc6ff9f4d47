/*
 * Reports Baidu map SDK network and key-check results as long toasts. It also records the key
 * check in the app's keyValid flag.
 */
package com.torsazo.car;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class MapErrorListener implements MKGeneralListener {
  @Override
  public void onGetNetworkState(int iError) {
    // Only codes 2 and 3 show a message. Other network codes are ignored.
    if (iError == 2) {
      Toast.makeText(
          WenwenInCarApp.getInstance().getApplicationContext(), "您的网络出错啦！",
          Toast.LENGTH_LONG).show();
    } else if (iError == 3) {
      Toast.makeText(
          WenwenInCarApp.getInstance().getApplicationContext(), "输入正确的检索条件！",
          Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onGetPermissionState(int iError) {
    // Any nonzero code marks the key invalid and shows the code in the toast. Zero marks it valid
    // and shows a success toast.
    if (iError != 0) {
      Toast.makeText(
          WenwenInCarApp.getInstance().getApplicationContext(),
          "请输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError,
          Toast.LENGTH_LONG)
          .show();

      WenwenInCarApp.getInstance().keyValid = false;
    } else {
      WenwenInCarApp.getInstance().keyValid = true;

      Toast.makeText(
          WenwenInCarApp.getInstance().getApplicationContext(), "key认证成功",
          Toast.LENGTH_LONG).show();
    }
  }
}
