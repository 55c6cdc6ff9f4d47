/*
 * Reads navigation extras from the launching intent. When the isStartNavigationToLock flag is
 * true, it initializes the navigation manager with this activity and launches navigation between
 * the given start and end points and addresses.
 */
package com.torsazo.car.ford;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.navi.BNaviManager;

public class NavigatorHelpActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    Intent intent = getIntent();
    // The launching intent must carry extras. getBoolean returns false when the flag key is
    // absent, so no navigation starts.
    Bundle bundle = intent.getExtras();
    boolean isNavigater = bundle.getBoolean("isStartNavigationToLock");
    if (isNavigater)
      startNavigationToLock(bundle);
  }

  public void startNavigationToLock(Bundle bundle) {
    BNaviManager.getInstance().initBNavi(
        (Activity) context);
    BNaviManager.getInstance().launchNavigator(bundle.getString("startPointToLock"),
        bundle.getString("startAddressToLock"),
        bundle.getString("endPointToLock"), bundle.getString("endAdressToLock"),
        (Activity) context);
  }

  private Context context;
}
