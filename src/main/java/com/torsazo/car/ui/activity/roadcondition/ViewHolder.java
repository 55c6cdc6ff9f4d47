/*
 * Holds one list row's two text views, stored in the row's tag.
 */
package com.torsazo.car.ui.activity.roadcondition;

import android.widget.TextView;

public class ViewHolder {
    TextView rc_num1;
    TextView rc_where1;
}
