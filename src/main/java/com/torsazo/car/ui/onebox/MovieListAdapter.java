/*
 * Binds a list of AnswerItem answers into numbered movie rows for MovieListOneboxCard, which owns
 * the list view and lends its inflater through card.mInflater. Each row shows its 1-based
 * position, a poster loaded through the app's shared image loader, the title, and a star bar
 * computed from the first content entry. Rows are reused through MovieListViewHolder, so every
 * bind must write each shown field again. Titles are also handed to the base adapter through
 * getRecognizeStr, which the card's voice handler queries.
 */
package com.torsazo.car.ui.onebox;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.ui.adapter.CustomListAdapter;
import com.torsazo.car.ui.views.StarBarView;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

class MovieListAdapter extends CustomListAdapter {
    final MovieListOneboxCard card;
    List<AnswerItem> list;

    /**
     * The context argument is not kept; rows are inflated with the card's inflater, which the card
     * sets in onCreate before it builds this adapter.
     */
    public MovieListAdapter(MovieListOneboxCard card, Context context, List list) {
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
        MovieListViewHolder holder = null;
        // A null convertView means a fresh row: inflate it, look up its children once and keep
        // them in the tag. A recycled row reuses the holder from its tag instead.
        if (convertView == null) {
            holder = new MovieListViewHolder();
            convertView = this.card.mInflater.inflate(R.layout.onebox_list_item_movie, null, false);
            holder.movie_number = (TextView) convertView.findViewById(R.id.movie_number);
            // 影名
            holder.movie_title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (NetworkImageView) convertView.findViewById(R.id.image);
            holder.starBarView = (StarBarView) convertView.findViewById(R.id.movie_starbar);
            holder.music_time = (TextView) convertView.findViewById(R.id.music_time);
            convertView.setTag(holder);
        } else {
            holder = (MovieListViewHolder) convertView.getTag();
        }

        // Numbering is 1-based: position 0 shows "1".
        holder.movie_number.setText(String.valueOf(position + 1));
        holder.image.setDefaultImageResId(R.drawable.placehold);

        AnswerItem item = (AnswerItem) getItem(position);

        // An empty URL is still written, as null, so a recycled row drops the previous poster and
        // falls back to the placeholder set just above.
        if (!TextUtils.isEmpty(item.img_url)) {
            holder.image
                    .setImageUrl(item.img_url, WenwenInCarApp.getInstance().getImageLoader());
        } else {
            holder.image.setImageUrl(null, WenwenInCarApp.getInstance().getImageLoader());
        }

        // Cleared to an empty string rather than skipped, because a recycled row would otherwise
        // keep the last title.
        if (!TextUtils.isEmpty(item.title)) {
            holder.movie_title.setText(item.title);
        } else {
            holder.movie_title.setText("");
        }

        // A recycled row starts with no stars, which an item without a usable score keeps.
        holder.starBarView.setStarBarLevel(0);
        if (item.content.size() > 0) {
            // 评分乘以2作为星级
            if (!TextUtils.isEmpty(item.content.get(0))) {
                // content[0] is the score, and doubling it gives the star level, truncated toward
                // zero: "8.6" becomes 17. Text that isn't a number shows no stars.
                try {
                    int star_score = (int) (Float.parseFloat(item.content.get(0)) * 2);
                    holder.starBarView.setStarBarLevel(star_score);
                    Log.d("MovieListOneboxCard", "item.content.get(0) --> " + new StringBuilder()
                            .append(item.content.get(0)).append(" star_score --> ").append(star_score));
                } catch (NumberFormatException e) {
                }
            }
        }

        return convertView;
    }

    @Override
    protected String getRecognizeStr(int index) {
        // Supplies the title at index to the base adapter's matching.
        return list.get(index).title;
    }

}
