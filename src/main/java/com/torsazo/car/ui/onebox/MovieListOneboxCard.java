/*
 * Shows a movie answer as a voice-driven list screen: onCreate casts the incoming data to Answer,
 * builds the layout into the hosting BaseActivity, then fills a MovieListAdapter from answer.body.
 * onStart speaks the clip chosen by generateTTS. Spoken commands arrive in onPageVoiceAction,
 * which pages the list, closes the screen, selects a row by matching its title, or counts a miss.
 * Tapping or voice-selecting a row reaches onItemClick, which opens MovieDetailActivity with the
 * movie's fields as extras.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.movie.MovieDetailActivity;

public class MovieListOneboxCard extends AbstractOneboxCard implements
		AdapterView.OnItemClickListener {
	/**
	 * Reprompt budget: reset to 3 on each understood command and lowered by one per miss. A
	 * reprompt plays only while it stays above 0, so after a reset the first two misses are
	 * answered (3 to 2, 2 to 1) and the third (1 to 0) is silent.
	 */
	private int ttsCount;
	private ListView listView;

	private Answer answer;
	/**
	 * Package-visible so MovieListAdapter can inflate its rows with it.
	 */
	LayoutInflater mInflater;

	private TextView resultTextView;
	private BaseActivity activity;
	private MovieListAdapter adapter;
	private static final String TAG = "MovieListOneboxCard";

	@Override
	public void onCreate(Activity context, Object data,
			Bundle savedInstanceState) {
		super.onCreate(context, data, savedInstanceState);
		Log.d(getTag(), ":q---MovieListOneboxCard onCreate:");
		answer = (Answer) data;
		activity = (BaseActivity) context;
		// Set before initView and initData, which both depend on it; initView must also run first
		// because initData writes to the title and list views that initView finds.
		mInflater = LayoutInflater.from(activity);
		initView();
		initData();
	}

	@Override
	public void onStart() {
		super.onStart();
		TtsManager.getInstance().startSpeaking(generateTTS(), activity);
	}
	

	private void initView() {
		View listLayout = mInflater
				.inflate(R.layout.onebox_list, null, false);
		// The list layout replaces the activity's whole content view, while the hint text goes
		// into the activity's separate custom title view.
		activity.setContentView(listLayout);

		resultTextView = (TextView) activity.getCustomTitleView()
				.findViewById(R.id.title);

		listView = (ListView) listLayout.findViewById(R.id.list_lv);
		listView.setOnItemClickListener(this);
		Log.d(getTag(), ":q---MovieListOneboxCard initView:");
	}

	private void initData() {
		// With a null answer or an empty body no adapter is made and ttsCount stays 0, so the
		// first miss already gives no reprompt and voice selection never matches.
		if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
			// 支持的语音播报状语
			// 下一批 下一页 下页 下一批
			// 上页 上一页 上一批
			// 第几个 第几部
			// 电影名称
			resultTextView.setText("\"上一页\" \"下一页\" \"第几个\"");
			adapter = new MovieListAdapter(this, activity, answer.body);
			listView.setAdapter(adapter);
			ttsCount=3;
		}
		Log.d(getTag(), ":q---MovieListOneboxCard initData:");
	}

	@Override
	public String generateTTS() {
		// Picks the opening clip by whether there are results; answer must be non-null here.
		if (CollectionUtils.isNotEmpty(answer.body)) {
			return "v130.mp3";
		} else {
			return "v15.mp3";
		}
	}

	@Override
	public int getRecognizeType() {
		return 2;
	}

	@Override
	public boolean onPageVoiceAction(String commandWord) {
		boolean handled = false;
		if (commandWord != null) {
			// ScrollTo 下一页
			if (commandWord.contains("下一页") || commandWord.contains("下一批")
					|| commandWord.contains("换一批") || commandWord.contains("下页")) {
				// 警惕最后一页
				int lastPos = listView.getLastVisiblePosition();
				int count = listView.getCount();
				// The last row is already visible, so nothing scrolls and only a clip plays.
				if (lastPos == count - 1) {
					TtsManager.getInstance().startSpeaking("v143.mp3",
							activity);
				} else {
					// Makes the last visible row the top one, keeping one row of overlap: with
					// rows 0 to 4 visible, selecting 4 shows 4 onward.
					listView.setSelection(lastPos);
					TtsManager.getInstance().startSpeaking("v140.mp3",
							activity);
				}
				ttsCount=3;
				handled = true;
			} else if (commandWord.contains("上一页")
					|| commandWord.contains("上页")
					|| commandWord.contains("上一批")) {
				// 向前翻一屏，每屏条数取当前可见的条数
				int lastPos = listView.getLastVisiblePosition();
				int firstPos = listView.getFirstVisiblePosition();
				if (firstPos == 0) {
					TtsManager.getInstance().startSpeaking("v142.mp3",
							activity);
				} else {
					// item_count is one less than the visible rows, mirroring the one-row overlap
					// when paging forward: first 8, last 12 gives 4 and selects row 4; first 2,
					// last 6 gives -2, which is clamped to 0.
					int item_count = lastPos - firstPos;
					listView.setSelection(firstPos - item_count < 0 ? 0
							: firstPos - item_count);
					TtsManager.getInstance().startSpeaking("v141.mp3",
							activity);
				}
				ttsCount=3;
				handled = true;
			} else if (commandWord.contains("返回")) {
				activity.finish();
				handled = true;
			} else {
				// Without an adapter there are no titles to match and the command falls through as
				// a miss; any index of -1 or less means no match.
				int index = adapter == null ? -1 : adapter.checkIsContains(commandWord);
				if (index > -1) {
					ttsCount=3;
					TtsManager.getInstance().startSpeaking("已为您选择"+ commandWord, null);
					// Goes through the same path as a tap, so onItemClick opens the detail screen
					// for the matched row.
					listView.performItemClick(null, index, 0);
					handled = true;
				} else if ("".equals(commandWord)) {
					ttsCount-=1;
					if(ttsCount > 0){
						TtsManager.getInstance().startSpeaking("v138.mp3", activity);
					}
					handled = true;
				} else {
					ttsCount-=1;
					if(ttsCount > 0){
						TtsManager.getInstance().startSpeaking("v138.mp3", activity);
					}
					handled = true;
				}
			}
		}
		// Only a null command returns false; every other branch sets handled.
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// content is read by fixed index (0 score, 1 length, 2 director, 3 actor, 4 release
		// date), so each item needs at least five entries.
		AnswerItem movie = (AnswerItem) adapter.getItem(position);
		Intent intent = new Intent(activity, MovieDetailActivity.class);
		intent.putExtra("movie_icon_url", movie.img_url);
		intent.putExtra("movie_name", movie.title);
		// 演员
		intent.putExtra("movie_actor", movie.content.get(3));
		// 导演
		intent.putExtra("movie_director", movie.content.get(2));
		// 评分
		intent.putExtra("movie_score", movie.content.get(0));
		// 时长
		intent.putExtra("movie_time", movie.content.get(1));
		// 上映时间
		intent.putExtra("movie_release_time", movie.content.get(4));

		this.activity.startActivity(intent);
		// The detail screen slides in from the right; this screen is not finished, so backing out
		// returns to the list.
		this.activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_none);
	}
}
