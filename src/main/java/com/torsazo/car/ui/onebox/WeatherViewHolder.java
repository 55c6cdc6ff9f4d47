/*
 * Caches one forecast row's views so WeatherAdapter looks them up only once per row.
 */
package com.torsazo.car.ui.onebox;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class WeatherViewHolder {
    public TextView tvDate, teAnd;

    public TextView teMax;

    public TextView teMin;

    public NetworkImageView ivIcon;


}
