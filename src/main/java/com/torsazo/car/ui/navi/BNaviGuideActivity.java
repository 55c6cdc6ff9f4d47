/*
 * Builds a bare TextView in code and fills it once in onCreate from the serialized BNRoutePlanNode
 * extra.
 */
package com.torsazo.car.ui.navi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * The guidance screen the navigator jumps to; it shows the route's start node from extra
 * "routePlanNode".
 */
public class BNaviGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra("routePlanNode");
        // A missing extra gives null and an empty screen; otherwise the text reads like "name
        // (116.39,39.9)", with longitude before latitude.
        if (node != null) {
            view.setText(node.getName() + " (" + node.getLongitude() + "," + node.getLatitude() + ")");
        }
        setContentView(view);
    }
}
