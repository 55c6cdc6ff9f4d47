/*
 * Supplies the forecast list on the weather card. Each row shows one body entry of the answer
 * after the first, with its date, icon and high and low temperatures. The list view drives it
 * through getCount, getItem and getView. getView fills a per-row WeatherViewHolder that is created
 * once and kept in the row's tag, so recycled rows skip the view lookups.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.util.CollectionUtils;
import com.android.volley.toolbox.NetworkImageView;

public class WeatherAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Answer answer;

    final WeatherCard weatherCard;

    public WeatherAdapter(WeatherCard weatherCard, Activity activity,
                          Answer answer) {
        super();
        this.weatherCard = weatherCard;
        this.answer = answer;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Skips the first body entry. For example, a body of 4 gives 3 rows, and a body of 0 or 1
     * gives none. Expects body to be non-null.
     */
    public int getCount() {
        int count = 0;
        count = this.answer.body.size();
        if (count > 1) {
            count--;
        } else {
            count = 0;
        }
        return count;
    }


    @Override
    public Object getItem(int i) {
        Object item = null;
        // Row i shows body entry i + 1: the first entry is the day on the card itself.
        if (this.answer.body.size() > 1) {
            item = this.answer.body.get(i + 1);
        }
        return item;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only for a fresh row. A recycled convertView already carries its
        // holder in the tag, which is read back below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.weather_item, null);
            WeatherViewHolder holder = new WeatherViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.weather_future_date_txtview);
            holder.ivIcon = (NetworkImageView) convertView.findViewById(R.id.weather_state_imgview);
            holder.teMax = (TextView) convertView.findViewById(R.id.weather_max_temp_txtview);
            holder.teMin = (TextView) convertView.findViewById(R.id.weather_min_temp_txtview);
            holder.teAnd = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        }
        Log.d("WeatherCard", "position --> " + position);
        AnswerItem item = (AnswerItem) getItem(position);

        WeatherViewHolder holder = (WeatherViewHolder) convertView.getTag();
        // A row shows an item with at least six content fields: 1 is the high, 2 the low, 5 the
        // date. A null item or one with fewer fields leaves the row blank.
        boolean full = item != null && CollectionUtils.sizeOf(item.content) > 5;
        // Every field is set on each call, blank if need be, because a recycled row still holds
        // the values of the item it showed before.
        holder.tvDate.setText(full ? item.content.get(5) : "");
        holder.ivIcon.setImageUrl(item != null ? item.img_url : null, WenwenInCarApp.getInstance()
                .getImageLoader());
        holder.teMax.setText(full ? item.content.get(1) + "℃" : "");
        holder.teMin.setText(full ? item.content.get(2) + "℃" : "");


        // Colours are reapplied on every bind and are fixed per field. The date and the low share
        // one colour.
        holder.tvDate.setTextColor(0xFF3798FA);
        holder.teMax.setTextColor(0xFFFF9000);
        holder.teMin.setTextColor(0xFF3798FA);
        holder.teAnd.setTextColor(0xFFB8CFDB);

        return convertView;
    }


}
