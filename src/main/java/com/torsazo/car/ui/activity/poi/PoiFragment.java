/*
 * Renders one answer item as a detail card. The layout depends on answer.header.type: name,
 * address, tips, star score, distance, price and a static map image are filled from fixed indexes
 * of the item's content list. newInstance stores the item and answer directly in fields.
 * onSaveInstanceState writes both out as JSON, and onCreate reads them back after the system
 * recreates the fragment. onCreateView binds the views, and processData fills them on every
 * onResume. The call and navigate buttons act on this page's item in the same way as the voice
 * commands in PoiDetailActivity.
 */
package com.torsazo.car.ui.activity.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.car.ui.views.StarBarView;
import com.torsazo.car.util.DimenUtil;
import com.torsazo.car.util.GeoUtils;
import com.android.volley.toolbox.NetworkImageView;

public final class PoiFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PoiFragment";

	private static final int REQUEST_CODE_MENU = 200;
	private static final String KEY_CONTENT = "PoiFragment:Content";
    private static final String KEY_ANSWER = "PoiFragment:Answer";

	private AnswerItem answerItem;
	private Answer answer;

	private TextView poiNameTextView;
	private TextView poiAddrTextView;
	private TextView poiOtherTipsView;
	private StarBarView poiScoreBar;
	private TextView poiDistanceTextView;
	private TextView poiPriceTextView;
	private TextView poi_price_title;
	private LinearLayout poiCallButton;
	private LinearLayout poiNaviButton;

	private NetworkImageView staticMapview;

	/**
	 * Values are kept in fields rather than in an arguments bundle. A fragment the system
	 * recreates has them only through the JSON restored in onCreate.
	 */
	public static PoiFragment newInstance(AnswerItem answerItem,
			Answer answer) {
		PoiFragment f = new PoiFragment();
		f.answerItem = answerItem;
		f.answer = answer;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each value is restored only when its key is present, so a bundle missing a key leaves
		// that field as it was.
		if (savedInstanceState != null) {
		    if (savedInstanceState.containsKey(KEY_CONTENT)) {
                answerItem = GsonUtils.fromJson(savedInstanceState.getString(KEY_CONTENT), AnswerItem.class);
            }
		    if (savedInstanceState.containsKey(KEY_ANSWER)) {
		        answer = GsonUtils.fromJson(savedInstanceState.getString(KEY_ANSWER), Answer.class);
		    }
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs before super.onResume and on every resume, so the views are refilled each time. It
		// relies on onCreateView having already bound them.
		processData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, GsonUtils.toJson(answerItem));
        outState.putString(KEY_ANSWER, GsonUtils.toJson(answer));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the page view itself.
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_poi_item, container, false);
		poiNameTextView = (TextView) root.findViewById(R.id.poi_name);
		poiAddrTextView = (TextView) root.findViewById(R.id.poi_addr);
		poiOtherTipsView = (TextView) root.findViewById(R.id.poi_other_tips);
		poiScoreBar = (StarBarView) root.findViewById(R.id.poi_score);
		poiDistanceTextView = (TextView) root.findViewById(R.id.poi_distance);
		poiPriceTextView = (TextView) root.findViewById(R.id.poi_price);
		poi_price_title = (TextView) root.findViewById(R.id.poi_price_title);
		poiCallButton = (LinearLayout) root.findViewById(R.id.poi_btn_1);
        poiCallButton.setOnClickListener(this);
		poiNaviButton = (LinearLayout) root.findViewById(R.id.poi_btn_2);
        poiNaviButton.setOnClickListener(this);
        staticMapview = (NetworkImageView) root.findViewById(R.id.call_picker_static_map);
		return root;
	}

	private void processData() {

		// With no item nothing is filled, and the layout keeps its default contents.
		if (answerItem != null) {
			// For this type, content holds the route at 0, the time at 1, and the distance at 4
			// when there are at least five entries, otherwise at 2. The time is shown in red and
			// is hidden when empty.
			if ("traffic_six".equals(answer.header.type)) {
				Log.d(TAG, "traffic_six");
				poiNameTextView.setText(answerItem.action.navigation.end);
				poiAddrTextView.setText("路线: "+answerItem.content.get(0));
				poiOtherTipsView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(answerItem.content.get(1))) {
					poiOtherTipsView.setText(Html.fromHtml("时间:  <font color='red'>"	+ answerItem.content.get(1) + "</font>"));
				} else {
					poiOtherTipsView.setVisibility(View.GONE);
				}
				if (answerItem.content.size()>=5) {
					try {
						poiDistanceTextView.setText(answerItem.content.get(4)+"米");
					} catch (NumberFormatException e) { }
				} else {
					poiDistanceTextView.setText(answerItem.content.get(2)+"米");
				}
				poi_price_title.setVisibility(View.GONE);
				poiScoreBar.setVisibility(View.GONE);
				poiCallButton.setVisibility(View.GONE);
				String poiStaticImageUrl;
				// end_point is "longitude,latitude"; the map wants latitude first
				String[] ends = answerItem.action.navigation.end_point.split(",");
				// The image size is 150 by 220 dp converted to pixels, with a marker at the point
				// and zoom 19. It is loaded through the app-wide image loader.
				poiStaticImageUrl = "http://api.map.baidu.com/staticimage?width=" + DimenUtil.dpToPx(getActivity(), 150.0f) + "&height="
                        + DimenUtil.dpToPx(getActivity(), 220.0f) + "&center=" + ends[1] + "," + ends[0]
                        + "&markers=" + ends[1] + "," + ends[0] + "&zoom=19&markerStyles=m";
				Log.d(TAG, "imgUrl --> "+poiStaticImageUrl);
				staticMapview.setImageUrl(poiStaticImageUrl, WenwenInCarApp
                        .getInstance().getImageLoader());
			} else if ("poi_one".equals(answer.header.type)) {
				Log.d(TAG, "poi_one");
				poiNameTextView.setText(answerItem.title);
				poiAddrTextView.setText(answerItem.action.navigation.end);
				poiDistanceTextView.setText(answerItem.content.get(5)+"米");
				poiOtherTipsView.setVisibility(View.GONE);
				try {
					float score = Float.parseFloat(answerItem.content.get(2));
					// The score is doubled and truncated to a star level: "4.5" gives 9 and "3.7"
					// gives 7 (7.4 cut down). Any parse failure hides the bar.
					int level = (int)(score * 2);
					poiScoreBar.setStarBarLevel(level);
		        } catch (Exception ex) {
		        	poiScoreBar.setVisibility(View.GONE);
		            ex.printStackTrace();
		        }
				// The zero-price text shows a red "unknown"; any other value has its per-person
				// prefix removed, so "人均 ￥58" shows "￥58". A value that lacks the prefix then
				// hides both the price and its title.
				if (!"人均 ￥0".equals(answerItem.content.get(3))) {
					poiPriceTextView.setText(answerItem.content.get(3).replace("人均", "").trim());
				} else {
					poiPriceTextView.setText(Html.fromHtml("<font color='red'>未知</font>")); 
				}
				if (!answerItem.content.get(3).startsWith("人均")) {
					poi_price_title.setVisibility(View.GONE);
					poiPriceTextView.setVisibility(View.GONE);
				}
                Log.d(TAG, "answerItem.content.get(4) --> "+answerItem.content.get(4));
				// The call button is hidden for a null phone, an empty one, or the no-phone
				// placeholder text.
				if (answerItem.action.phone == null || answerItem.action.phone.equals("暂无电话") || answerItem.action.phone.equals("")) {
					poiCallButton.setVisibility(View.GONE);
				}
				String poiStaticImageUrl;
				poiStaticImageUrl = "http://api.map.baidu.com/staticimage?width=" + DimenUtil.dpToPx(getActivity(), 150.0f) + "&height="
				        + DimenUtil.dpToPx(getActivity(), 220.0f) + "&center=" + answerItem.content.get(7) + "," + answerItem.content.get(6)
				        + "&markers=" + answerItem.content.get(7) + "," + answerItem.content.get(6) + "&zoom=19&markerStyles=m";
				Log.d(TAG, "imgUrl --> "+poiStaticImageUrl);
				staticMapview.setImageUrl(poiStaticImageUrl, WenwenInCarApp
						.getInstance().getImageLoader());
			} else if ("poi_two".equals(answer.header.type)) {
				Log.d(TAG, "poi_two");
				poiNameTextView.setText(answerItem.title);
				poi_price_title.setVisibility(View.GONE);
				poiScoreBar.setVisibility(View.GONE);
				// The address comes from content 0 for "public.poi" items when it is non-empty,
				// and from the navigation end otherwise. "public.hotel" always uses the navigation
				// end.
				if ("public.poi".equals(answer.header.task) && !TextUtils.isEmpty(answerItem.content.get(0))) {
					poiAddrTextView.setText(answerItem.content.get(0));
				} else {
					poiAddrTextView.setText(answerItem.action.navigation.end);
				}
				
				if ("public.hotel".equals(answer.header.task)) {
					poiAddrTextView.setText(answerItem.action.navigation.end);
				}
				
				// Unlike the other types, the distance is shown exactly as received, with no unit
				// appended.
				poiDistanceTextView.setText(answerItem.content.get(3));
				// The tips view is made visible only when content 1 has text; otherwise it keeps
				// its layout visibility.
				if (!TextUtils.isEmpty(answerItem.content.get(1))) {
					poiOtherTipsView.setVisibility(View.VISIBLE);
					poiOtherTipsView.setText(answerItem.content.get(1));
				}
				String poiStaticImageUrl;
				// This type requests a fixed 300 by 400 pixel image instead of a size converted
				// from dp.
				poiStaticImageUrl = "http://api.map.baidu.com/staticimage?width=300&height=400&center="
						+ answerItem.content.get(7)
						+","
						+ answerItem.content.get(6)
						+ "&markers="
						+ answerItem.content.get(7)
						+ ","
						+ answerItem.content.get(6) + "&zoom=19&markerStyles=m";
				staticMapview.setImageUrl(poiStaticImageUrl, WenwenInCarApp
						.getInstance().getImageLoader());
			} else {
				// Any other answer type shows only the fields the layout provides by default, with
				// the score and price hidden.
				poiScoreBar.setVisibility(View.GONE);
				poiPriceTextView.setVisibility(View.GONE);
			}
		}

	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.poi_btn_1:
        	ContactBean contact = new ContactBean();
        	contact.phoneNum = answerItem.action.phone;
        	contact.displayName = answerItem.title;
        	// Speech is stopped first so that the prompt does not overlap the outgoing call.
        	TtsManager.getInstance().stopSpeaking();
        	MapNavigator.getInstance().sendCallMessage(contact);
            break;
        case R.id.poi_btn_2:
            // Every exception in this branch, such as a missing content entry, is caught and only
            // logged, so the tap then does nothing.
            try {
                String startPoint = answerItem.action.navigation.start_point;
                String startCity = answer.body.get(0).content.get(0);
                String endPoint = answerItem.action.navigation.end_point;
                String endCity = answer.body.get(0).content.get(1);
                if (GeoUtils.isFarApart(startPoint, endPoint)) {
					BNaviManager.getInstance().launchNavigator(startPoint, startCity, endPoint, endCity, getActivity());
				} else {
					Toast.makeText(getActivity(), getActivity().getString(R.string.go_back_to_front_page), Toast.LENGTH_SHORT).show();
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
}
