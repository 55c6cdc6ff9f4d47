/*
 * Binds answer items into numbered song rows for MusicListOneboxCard, inflating rows with the
 * card's mInflater. A row shows its 1-based position, a cover image via the app's shared image
 * loader, the title, the singer from content[0] and a second text from content[1]. Every getView
 * inflates a new view rather than reusing convertView, so any field left unset for missing data
 * keeps the layout's default.
 */
package com.torsazo.car.ui.onebox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.ui.adapter.CustomListAdapter;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

class MusicListAdapter extends CustomListAdapter {
    final MusicListOneboxCard card;
    List<AnswerItem> list;

    public MusicListAdapter(MusicListOneboxCard card, Context context, List list) {
        this.card = card;
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The passed convertView is replaced, not reused, so no value from an earlier row can
        // carry over.
        convertView = this.card.mInflater.inflate(R.layout.onebox_list_item_music, null, false);
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.image);
        image.setDefaultImageResId(R.drawable.placehold);

        TextView music_number = (TextView) convertView.findViewById(R.id.music_number);
        TextView music_name = (TextView) convertView.findViewById(R.id.title);// 歌曲名称
        TextView music_singer = (TextView) convertView.findViewById(R.id.music_time);// 此处为歌手
        TextView music_extra = (TextView) convertView.findViewById(R.id.music_extra);

        music_number.setText(String.valueOf(position + 1));

        AnswerItem item = (AnswerItem) getItem(position);

        if (!TextUtils.isEmpty(item.img_url)) {
            image.setImageUrl(item.img_url, WenwenInCarApp.getInstance().getImageLoader());
        }

        if (!TextUtils.isEmpty(item.title)) {
            music_name.setText(item.title);
        }

        // Each content slot is read only when present: a single entry fills the singer, and the
        // extra text keeps its layout default.
        if (item.content.size() > 0) {
            // 0---歌手
            if (!TextUtils.isEmpty(item.content.get(0))) {
                music_singer.setText(item.content.get(0));
            }
        }

        if (item.content.size() > 1) {
            if (!TextUtils.isEmpty(item.content.get(1))) {
                music_extra.setText(item.content.get(1));
            }
        }

        return convertView;
    }

    @Override
    protected String getRecognizeStr(int index) {
        // Returns null instead of failing when there is no list.
        return (list != null) ? list.get(index).title : null;
    }

}
