/*
 * Feeds a ListView with the road-segment lines of one AnswerItem, reading from whichever child the
 * owning fragment's toggle field selects at each call. Because toggle is read live rather than
 * copied, the fragment switches lists by changing toggle and calling notifyDataSetChanged. Each
 * row splits its line into a place and a status, and colors the status.
 */
package com.torsazo.car.ui.activity.roadcondition;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.AnswerItem;

class RCListAdapter extends BaseAdapter {
    /**
     * Kept so toggle can be read on every call. The fragment's activity must be attached when the
     * constructor runs, because the inflater comes from it.
     */
    final RoadConditionFragment fragment;

    private LayoutInflater mInflater;
    private AnswerItem answerItem;

    public RCListAdapter(RoadConditionFragment fragment, AnswerItem answerItem) {
        super();
        this.fragment = fragment;
        mInflater = (LayoutInflater) fragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.answerItem = answerItem;
    }

    @Override
    public int getCount() {
        // A null content list counts as zero rows, so the list shows empty instead of failing.
        return answerItem.children.get(fragment.toggle).content != null ? answerItem.children
                .get(fragment.toggle).content.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answerItem.children.get(fragment.toggle).content != null ? answerItem.children
                .get(fragment.toggle).content.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.roadcondition_list, null);
            holder = new ViewHolder();
            holder.rc_num1 = (TextView) convertView.findViewById(R.id.rc_num1);
            holder.rc_where1 = (TextView) convertView
                    .findViewById(R.id.rc_where1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (answerItem.children.get(fragment.toggle).content != null) {
            String content = answerItem.children.get(fragment.toggle).content.get(position);
            if (content != null) {
                // Lines are split on the full-width comma. For example, "A，缓行" gives place "A" and
                // status "缓行". The status is drawn red for 拥堵 (congested), green for 畅通 (clear)
                // and orange for 缓行 (slow).
                String[] result = content.split("，");
                Spanned spanned = null;
                if (result.length >= 2) {
                    String color = null;
                    if (result[1].equals("拥堵")) {
                        color = "#c13a3a";
                    } else if (result[1].equals("畅通")) {
                        color = "#53d76a";
                    } else if (result[1].equals("缓行")) {
                        color = "#ff9000";
                    }
                    spanned = Html
                            .fromHtml("<h4><font color=\"" + color + "\">" + result[1]
                                    + "</font></h4>");
                }

                // Without a second field, only the place and a full-width colon are shown.
                holder.rc_where1.setText(result[0] + "：");
                if (spanned != null) {
                    holder.rc_where1.append(spanned);
                }
            }

            // Row numbers are shown 1-based.
            holder.rc_num1.setText(String.valueOf(position + 1));
        }
        return convertView;
    }
}
