/*
 * Shows a music answer as a voice-driven list, with the same paging, back, selection and reprompt
 * handling as the movie card, but with its own clips. A single-song answer never shows the list:
 * initData opens MusicDetailActivity straight away with that song's fields and finishes this
 * screen, and generateTTS returns an empty clip name for that case. With several songs a
 * MusicListAdapter fills the list. A tap or a matched voice command then opens the detail screen
 * with the chosen position and the whole answer serialized to JSON.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.music.MusicDetailActivity;

public class MusicListOneboxCard extends AbstractOneboxCard implements
		AdapterView.OnItemClickListener {

	private Answer answer;

	LayoutInflater mInflater;

	/**
	 * Reprompt budget: 3 after each understood command, minus one per miss; the miss clip plays
	 * only while it stays above 0.
	 */
	private int ttsCount;
	private ListView listView;

	private TextView resultTextView;
	private BaseActivity activity;
	private MusicListAdapter adapter;

	@Override
	public void onCreate(Activity context, Object data, Bundle savedInstanceState) {
		super.onCreate(context, data, savedInstanceState);
		answer = (Answer) data;
		activity = (BaseActivity) context;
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
		View listLayout = mInflater.inflate(R.layout.onebox_list, null, false);
		activity.setContentView(listLayout);

		resultTextView = (TextView) activity.getCustomTitleView().findViewById(
				R.id.title);

		listView = (ListView) listLayout.findViewById(R.id.list_lv);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
			// Set for any non-empty answer; with a null or empty answer it stays 0, so misses
			// never reprompt.
			ttsCount = 3;
			// 支持的语音播报状语
			// 下一批 下一页 下页 下一批
			// 上页 上一页 上一批
			// 第几个 第几首
			// 歌曲名称
			if (answer.body.size() == 1) {
				// 只有一首时直接进入详情页
				AnswerItem answerItem = answer.body.get(0);
				// The one-song path reads content by fixed index, so that item needs at least two
				// entries: 0 for the singer, 1 for the duration.
				Intent intent = new Intent(activity, MusicDetailActivity.class);
				intent.putExtra("music_icon_url", answerItem.img_url);
				intent.putExtra("music_url", answerItem.res_url);
				intent.putExtra("music_name", answerItem.title);
				// 歌手
				intent.putExtra("music_singer", answerItem.content.get(0));
				// 时长
				intent.putExtra("music_time", answerItem.content.get(1));

				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_none);
				// Finishing removes this list screen, so backing out of the detail screen does not
				// return to it.
				this.activity.finish();
			} else {
				resultTextView.setText("\"上一页\" \"下一页\" \"第几个\"");
				// Only this branch creates the adapter; in the single-song case it stays null and
				// voice selection always misses.
				adapter = new MusicListAdapter(this, activity, answer.body);
				listView.setAdapter(adapter);
			}
		}

	}

	@Override
	public String generateTTS() {
		// Mirrors initData's split: more than one song plays the list clip, exactly one returns an
		// empty name because the screen has already moved on, and none plays the no-result clip.
		if (CollectionUtils.sizeOf(answer.body) > 1) {
			return "v135.mp3";
		} else if (CollectionUtils.sizeOf(answer.body) == 1) {
			return "";
		} else {
			return "v15.mp3";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MusicDetailActivity.class);
		// Unlike the single-song path, which sends one song's fields, this sends the position and
		// the full answer, so the detail screen receives every song.
		intent.putExtra("music_current_position", position);
		intent.putExtra("music_all", GsonUtils.toJson(answer));
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_none);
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
				// The end of the list is already in view, so the list is not scrolled.
				if (lastPos == count - 1) {
					TtsManager.getInstance().startSpeaking("v143.mp3", activity);
				} else {
					// The last visible row becomes the top row, so one row stays on screen across
					// the page turn.
					listView.setSelection(lastPos);
					TtsManager.getInstance().startSpeaking("v140.mp3",activity);
				}
				ttsCount = 3;
				handled = true;
			} else if (commandWord.contains("上一页")
					|| commandWord.contains("上页")
					|| commandWord.contains("上一批")) {
				// 向前翻一屏，每屏条数取当前可见的条数
				int lastPos = listView.getLastVisiblePosition();
				int firstPos = listView.getFirstVisiblePosition();
				if (firstPos == 0) {
					TtsManager.getInstance().startSpeaking("v142.mp3", activity);
				} else {
					// Pages back by one less than the visible count and clamps at row 0; for
					// example, first 3 and last 7 would give -1, which becomes 0.
					int item_count = lastPos - firstPos;
					listView.setSelection(firstPos - item_count < 0 ? 0
							: firstPos - item_count);
					TtsManager.getInstance().startSpeaking("v141.mp3", activity);
				}
				ttsCount = 3;
				handled = true;
			} else if (commandWord.contains("返回")) {
				activity.finish();
				handled = true;
			} else {
				// A null adapter, as in the single-song case, turns every title into a miss.
				int index = adapter == null ? -1 : adapter.checkIsContains(commandWord);
				if (index > -1) {
					ttsCount = 3;
					// The row is opened before the confirmation is spoken, the reverse of the
					// movie card's order.
					listView.performItemClick(null, index, 0);
					TtsManager.getInstance().startSpeaking("已为您选择"+ commandWord, null);
					handled = true;
				} else if ("".equals(commandWord)) {
					// Empty input spends a reprompt credit just like an unmatched word.
					ttsCount-=1;
					if(ttsCount > 0){
						TtsManager.getInstance().startSpeaking("v136.mp3", activity);
					}
					handled = true;
				} else {
					ttsCount-=1;
					if(ttsCount > 0){
						TtsManager.getInstance().startSpeaking("v136.mp3", activity); 
					}
					handled = true;
				}
			}
		}
		// False only for a null command.
		return handled;
	}
}
