/*
 * Home screen that only inflates its layout on creation and leaves everything else to
 * BaseActivity.
 */
package com.torsazo.car.ui.activity;

import android.os.Bundle;

import com.torsazo.car.R;
import com.torsazo.car.ui.activity.base.BaseActivity;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
