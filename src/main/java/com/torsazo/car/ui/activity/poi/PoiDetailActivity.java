/*
 * Shows the items of a voice-search answer as swipeable detail pages and lets the user act on the
 * current page by voice. processData parses the Answer JSON passed in the intent, builds one
 * PoiFragment per body item, and opens the page given by "listIndex". It then checks whether that
 * item has a phone number and a navigation end point, and uses this to pick a spoken prompt and a
 * hint line. onPageVoiceAction later reads the recognized text and places a call, launches
 * navigation, finishes, or repeats the prompt a limited number of times.
 */
package com.torsazo.car.ui.activity.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseFragmentActivity;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.car.util.GeoUtils;
import com.torsazo.car.util.PhoneNumberChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PoiDetailActivity extends BaseFragmentActivity {

	private ViewPager mPager;
	private PoiFragmentAdapter mAdapter;
	private TextView resultTextView;
	private Answer answer;
	private boolean isNeedTTS;
	boolean enablePhone = false;
	boolean enableNav = false;

	String tts;
	
	/**
	 * Set to 3 in processData and lowered by each unrecognized utterance; the prompt is repeated
	 * only while it stays above zero.
	 */
	private int ttsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		BNaviManager.getInstance().initBNavi(this);
		processData();
	}

	public void initUI() {
		setContentView(R.layout.activity_error);
		mPager = (ViewPager) findViewById(R.id.pager_poi_detail);
		resultTextView = (TextView) getCustomTitleView().findViewById(
				R.id.dialog_result_textview);
	}

	private void processData() {
		String answerJson = getIntent().getStringExtra("answerJson");
		// Without an "answerJson" extra nothing below runs, so the pager gets no adapter and no
		// prompt is prepared.
		if (TextFormatter.isNonEmpty(answerJson)) {
			ttsCount = 3;
			answer = GsonUtils.fromJson(answerJson, Answer.class);
			isNeedTTS = getIntent().getBooleanExtra("needtts",false);
			// The flag is cleared on the intent itself, so a later processData that reads the same
			// intent does not speak the prompt again.
			getIntent().putExtra("needtts", false);
			int index = getIntent().getIntExtra("listIndex",0);
			mAdapter = new PoiFragmentAdapter(
					getSupportFragmentManager(), answer.body, answer);
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(index);

			AnswerItem answerItem = mAdapter
					.getAnswerItem(index);
			// A phone number counts only if it is non-empty and also passes PhoneNumberChecker.
			if (!TextUtils.isEmpty(answerItem.action.phone) && PhoneNumberChecker.isValid(answerItem.action.phone)) {
				enablePhone = true;
			}
			if (!TextUtils.isEmpty(answerItem.action.navigation.end_point)) {
				enableNav = true;
			}
			// The call and navigate flags select one of four prompt and hint pairs. Only the
			// phone-only and neither cases build a sentence around the current page title.
			if (enablePhone && enableNav) {
				tts = "v131.mp3";
				resultTextView.setText("\"打电话\" \"导航\" \"返回\"");
			} else if (enablePhone) {
				tts = "已为您选择，"+mAdapter.getPageTitle(index)+"，需要打电话么？";
				resultTextView.setText("\"打电话\" \"返回\"");
			} else if (enableNav) {
				tts = "v132.mp3";
				resultTextView.setText("\"导航\" \"返回\"");
			} else {
				tts = "已为您选择，"+mAdapter.getPageTitle(index)+"。";
			}
			if (tts != null && isNeedTTS) {
			    isNeedTTS = false;
				TtsManager.getInstance().startSpeaking(tts,this);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onPause() {
	    // Stops speech so the prompt does not keep playing after the activity leaves the
	    // foreground.
	    TtsManager.getInstance().stopSpeaking();
        super.onPause();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
	    isNeedTTS = true;
		super.finish();
	}

	@Override
	public int getRecognizeType() {
		return 2;
	}

	@Override
	public boolean onPageVoiceAction(String text) {
		if (text != null) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				String type = jsonObject.getString("type");
				if ("VOICE_ACTIONS".equals(type)) {
					JSONObject paramsObj = jsonObject.getJSONObject("params");
					if (paramsObj != null) {
						JSONObject speech_inputObj = paramsObj.getJSONObject("speech_input");
						if (speech_inputObj != null) {
							text = speech_inputObj.getString("data");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return false;
		}
		// The call and reservation keywords are checked before navigate, so an utterance that
		// contains both places a call. Each action uses the page currently shown, not the page
		// opened at start.
		if (text.contains("电话") || text.contains("预约")) {
			int index = mPager.getCurrentItem();
			AnswerItem answerItem = mAdapter
					.getAnswerItem(index);
			ContactBean contact = new ContactBean();
			contact.phoneNum = answerItem.action.phone;
			contact.displayName = answerItem.title;
			MapNavigator.getInstance().sendCallMessage(contact);
		} else if (text.contains("导航")) {
			int index = mPager.getCurrentItem();
			AnswerItem answerItem = mAdapter
					.getAnswerItem(index);
			String startPoint = answerItem.action.navigation.start_point;
			// Both cities come from the first body item's content entries 0 and 1, whatever page
			// is current.
			String startCity = answer.body.get(0).content.get(0);
			String endPoint = answerItem.action.navigation.end_point;
			String endCity = answer.body.get(0).content.get(1);
			// Navigation starts only when GeoUtils.isFarApart returns true; otherwise a toast is
			// shown.
			if (GeoUtils.isFarApart(startPoint, endPoint)) {
				BNaviManager.getInstance().launchNavigator(startPoint, startCity, endPoint, endCity, this);
			} else {
				Toast.makeText(this, getString(R.string.go_back_to_front_page), Toast.LENGTH_SHORT).show();
			}
		} else if (text.contains("返回")) {
			finish();
		} else {
		    // With ttsCount at 3, the first miss sets it to 2 and repeats the prompt, the second
		    // sets it to 1 and repeats it, and the third sets it to 0 and stays silent.
		    ttsCount--;
		    if (ttsCount>0) {
		        TtsManager.getInstance().startSpeaking(tts,this);
		    }
			return false;
		}
		return true;
	}

	/**
	 * Pages map one to one onto the answer's body list, and each page shares the whole Answer for
	 * header and city data.
	 */
	class PoiFragmentAdapter extends FragmentPagerAdapter {

		protected List<AnswerItem> mAnswerList;
		protected Answer answer;

		public PoiFragmentAdapter(FragmentManager fm, List mAnswerList, Answer answer) {
			super(fm);
			this.mAnswerList = mAnswerList;
			this.answer = answer;
		}

		@Override
		public Fragment getItem(int position) {
			// getCount equals the list size, so every position the pager asks for is already below
			// the size and the modulo leaves it unchanged.
			return PoiFragment.newInstance(mAnswerList.get(position
					% mAnswerList.size()), answer);
		}

		@Override
		public int getCount() {
			return mAnswerList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mAnswerList.get(position).title;
		}

		public AnswerItem getAnswerItem(int position) {
			return mAnswerList.get(position);
		}

	}
}
