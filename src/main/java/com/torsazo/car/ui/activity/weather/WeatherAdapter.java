/*
 * Feeds the future-weather rows to an HSVLayout from one Answer. Rows skip the first entry of
 * answer.body. For example, a body of 4 gives 3 rows, and row 0 shows body.get(1). Each row view
 * is inflated once, and its child views are cached in a WeatherViewHolder tag for reuse.
 */
package com.torsazo.car.ui.activity.weather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.util.WeatherIconMap;

/**
 * hsv适配器
 */
public class WeatherAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Answer answer;

	/**
	 * The activity argument is not stored; only context is used for the inflater.
	 */
	public WeatherAdapter(WeatherFutureActivity activity,Activity context,Answer answer){
		this.answer = answer;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		// A body of size 0 or 1 gives no rows.
		if (answer.body.size()>1) {
			count = answer.body.size() - 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position)	{
		// Shifts by one so the first body entry is never shown.
		return answer.body.size()>1?answer.body.get(position+1):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_weather_future_detail_item,null);
			/* 捆绑层与控件 */
			WeatherViewHolder holder = new WeatherViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_weather_icon);
			holder.teMax = (TextView) convertView.findViewById(R.id.te_max);
			holder.teMin = (TextView) convertView.findViewById(R.id.te_min);
			convertView.setTag(holder);
		}
		// Even positions get the striped background; odd ones clear what a reused view had.
		if (position%2==0){
			convertView.setBackgroundResource(R.drawable.car_list_item_bg_b);
		}else{
			convertView.setBackgroundResource(0);
		}

		AnswerItem item = (AnswerItem) getItem(position);
		WeatherViewHolder holder = (WeatherViewHolder) convertView.getTag();
		// Date and day text come from content entries 5 and 6, and the max and min temperatures
		// from 1 and 2 with a ℃ suffix.
		holder.tvDate.setText(item.content.get(5));
		holder.tvDay.setText(item.content.get(6));
		int resId = WeatherIconMap.getIconResId(item.img_url);
		// -1 means WeatherIconMap found no icon for img_url, and the image is then left unset.
		if (-1!=resId){
			holder.ivIcon.setImageResource(resId);
		}
		holder.teMax.setText(item.content.get(1)+"℃");
		holder.teMin.setText(item.content.get(2)+"℃");
		return convertView;
	}
}
