/*
 * Shows one road-condition page: a title, an image loaded by URL, and a list of road segments
 * drawn by RCListAdapter. An AnswerItem has children, and toggle picks which child's title and
 * segment list is visible. The rc_change button flips toggle and refreshes the shared adapter. The
 * whole Answer is used here to know how many pages exist, so the arrows can be hidden on the first
 * and last page. answerItem, answer and currentPage survive re-creation as JSON strings and an int
 * in the saved state.
 */
package com.torsazo.car.ui.activity.roadcondition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.util.GsonUtils;
import com.android.volley.toolbox.NetworkImageView;

public class RoadConditionFragment extends Fragment {

    private static final String KEY_CONTENT = "RoadConditionFragment:Content";
    private static final String KEY_ANSWER = "RoadConditionFragment:Answer";
    private static final String KEY_PAGE = "RoadConditionFragment:Page";

    private static final String TAG = "RoadConditionFragment";

    private ImageView rc_arrow_l;
    private ImageView rc_arrow_r;
    private ImageView rc_change;
    TextView rc_title;
    private NetworkImageView rc_pic;
    private ListView rc_detail_list;
    RCListAdapter listAdapter;

    AnswerItem answerItem;
    /**
     * Index into answerItem.children, set only to 0 or 1, and read directly by RCListAdapter. It
     * is not saved, so a re-created fragment starts at 0.
     */
    int toggle = 0; // 轮替显示的序号
    private Answer answer;
    private int currentPage;

    /**
     * Fields are set directly rather than through arguments. After re-creation, onCreate restores
     * answerItem, answer and currentPage from saved state.
     */
    public static RoadConditionFragment newInstance(AnswerItem answerItem,
            Answer answer, int position) {
        RoadConditionFragment f = new RoadConditionFragment();
        f.answerItem = answerItem;
        f.answer = answer;
        f.currentPage = position;
        Log.d(TAG, "position --> " + position);
        return f;
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
                String json = savedInstanceState.getString(KEY_CONTENT);
                answerItem = GsonUtils.fromJson(json, AnswerItem.class);
            }
            if (savedInstanceState.containsKey(KEY_ANSWER)) {
                String json = savedInstanceState.getString(KEY_ANSWER);
                answer = GsonUtils.fromJson(json, Answer.class);
            }
            // The value set by newInstance serves as the default when the key is absent.
            currentPage = savedInstanceState.getInt(KEY_PAGE, currentPage);
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View v = mInflater.inflate(R.layout.roadcondition_frag, container,
                false);
        rc_arrow_l = (ImageView) v.findViewById(R.id.rc_pre_arrow);
        rc_arrow_r = (ImageView) v.findViewById(R.id.rc_next_arrow);
        rc_title = (TextView) v.findViewById(R.id.rc_title);
        rc_detail_list = (ListView) v.findViewById(R.id.rc_detail_list);
        rc_pic = (NetworkImageView) v.findViewById(R.id.rc_pic);
        rc_change = (ImageView) v.findViewById(R.id.rc_change);
        // The adapter reads answerItem and toggle from this fragment, so both must be set before
        // the list is laid out.
        listAdapter = new RCListAdapter(this, answerItem);
        rc_detail_list.setAdapter(listAdapter);

        Log.d(TAG, "currentPage --> " + currentPage);
        // With a single page both arrows are hidden, since 0 equals size - 1. answer and its body
        // must be non-null here.
        if (currentPage == 0) {
            rc_arrow_l.setVisibility(View.GONE);
        }
        if (currentPage == answer.body.size() - 1) {
            rc_arrow_r.setVisibility(View.GONE);
        }

        rc_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From child 0 it moves to child 1, unless child 0's title is "双向，畅通" (both
                // directions, clear), in which case it stays on 0. From 1 it always goes back to
                // 0.
                if (toggle == 0) {
                    if (answerItem.children.get(toggle).title
                            .equals("双向，畅通")) {
                        toggle = 0;
                    } else {
                        toggle = 1;
                    }
                } else {
                    toggle = 0;
                }
                // Refreshing the adapter makes it reread toggle and show the newly selected
                // child's list.
                listAdapter.notifyDataSetChanged();
                rc_title.setText(answerItem.children.get(toggle).title);
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, GsonUtils.toJson(answerItem));
        outState.putString(KEY_ANSWER, GsonUtils.toJson(answer));
        outState.putInt(KEY_PAGE, currentPage);
    }

    @Override
    public void onResume() {
        // Title and image are refreshed on every resume, using the current toggle.
        processData();
        super.onResume();
    }

    private void processData() {
        if (answerItem != null) {
            String img_url = answerItem.img_url;
            rc_title.setText(answerItem.children.get(toggle).title);
            // The image is fetched through the application's shared image loader.
            rc_pic.setImageUrl(img_url,
                    WenwenInCarApp.getInstance().getImageLoader());
        }
    }
}
