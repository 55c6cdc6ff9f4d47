/*
 * Caches one weather row's child views so getView avoids repeated lookups.
 */
package com.torsazo.car.ui.activity.weather;

import android.widget.ImageView;
import android.widget.TextView;

/* 装载layout数据类 */
class WeatherViewHolder {
	public TextView tvDate;
	public TextView tvDay;
	public ImageView ivIcon;
	public TextView teMax;
	public TextView teMin;
}
