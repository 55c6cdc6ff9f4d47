/*
 * Caches one movie row's child views in the row's tag, so MovieListAdapter skips repeated lookups
 * on recycled rows.
 */
package com.torsazo.car.ui.onebox;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.car.ui.views.StarBarView;
import com.android.volley.toolbox.NetworkImageView;

class MovieListViewHolder {
    TextView movie_title;
    TextView movie_number;
    TextView music_time;
    StarBarView starBarView;
    NetworkImageView image;
    LinearLayout linearLayout;
}
