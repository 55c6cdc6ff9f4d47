/*
 * Shows a phone dialer page that either lists contacts picked by a voice result or the device call
 * log, and places calls from a keypad or a list tap. onCreate builds the views, loads key sounds
 * and the T9 contact adapter, then processIntent reads the launch JSON (or sends raw speech
 * through SpeechClient first) to choose between the contact list and an async call-log query.
 * Typed digits drive a text watcher that swaps the call log for a filtered T9 list.
 * onPageVoiceAction routes later voice results back through processIntent or ends the page. A
 * call-state listener applies the stored hands-free setting once a call goes off hook.
 */
package com.torsazo.car.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.bean.CallLogBean;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.adapter.HomeDialAdapter;
import com.torsazo.car.ui.adapter.T9Adapter;
import com.torsazo.streaming.SpeechClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "DailActivity";

	private Button keyboard_show;// 底部显示按钮
	private Button callButton;// 拨打电话按钮
	private Button delete;// 删除键
	TextView inputView;// 输入框

	ViewGroup bohaopan_parent;
	
	ListView listView;
	ListView callLogList;
	private AsyncQueryHandler asyncQuery;
	/**
	 * Maps a key index to the sound id from SoundPlayer: 0 to 9 for digits, 11 and 12 for the two
	 * symbol keys; index 10 is never filled.
	 */
	private SparseIntArray keySounds = new SparseIntArray(13);

	T9Adapter t9Adapter;

	HomeDialAdapter adapter;

	private final int ANIM_MENUPAGE_DECELERATE = 2;
	private final int ANIM_DURATION = 200;
	/**
	 * Last call-log result built by MyAsyncQueryHandler, shown through setAdapter.
	 */
	ArrayList<ContactBean> list;

	/**
	 * Prompt spoken at the end of processIntent; it keeps its earlier value when a new result
	 * carries no tts.
	 */
	String tts;
	public static final String PARAM_DATA = "param_data";
	public static final String PARAM_DATA2 = "param_data2";

	/**
	 * Read from preferences in loadSettingParam and used by toggleSpeaker when a call goes off
	 * hook.
	 */
	Boolean isHandFree;
	
	private String param_data_value;
	private String param_data_value2;
	/**
	 * Contacts taken from a voice result; when non-empty they replace the call log in callLogList.
	 */
	private ArrayList<ContactBean> selectList;
	private EndCallListener endCallListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first because loadData and processIntent use listView and callLogList,
		// which it assigns.
		initUI();
		loadData();
		processIntent();
	}

	/**
	 * PARAM_DATA wins over PARAM_DATA2 because it is checked first, so a re-entry after PARAM_DATA
	 * is stored never reaches the speech branch again.
	 */
	private void processIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra(PARAM_DATA)) {
			param_data_value = intent.getStringExtra(PARAM_DATA);
			// Contacts of an earlier result are dropped, so a result without contacts shows the call log.
			selectList = null;
			try {
				JSONObject object = new JSONObject(param_data_value);
				String type = null;
				if (object.has("type")) {
					type = object.getString("type");
				}
				JSONObject params = null;
				if (object.has("params")) {
					params = object.getJSONObject("params");
				}
				if (params != null) {
					if (params.has("tts")) {
						tts = params.getString("tts");
					}
				}

				// Only these three types carry a contact list; other types keep selectList null
				// and fall through to the call log.
				if ("call_multi".equals(type) || "sms_multi".equals(type) || "sms_one".equals(type)) {
					if (params.has("contacts")) {
						JSONArray jsonArray = params.getJSONArray("contacts");
						selectList = new ArrayList<>();
						// Each entry needs contact_id, name, phone and phone_type; a missing key
						// throws, and the beans added before it stay in selectList and are still
						// shown.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = (JSONObject) jsonArray.get(i);
							ContactBean bean = new ContactBean();
							bean.contactId = obj.getInt("contact_id");
							bean.displayName = obj.getString("name");
							bean.phoneNum = obj.getString("phone");
							bean.phoneType = obj.getInt("phone_type");
							selectList.add(bean);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (intent.hasExtra(PARAM_DATA2)) {
			// Raw text is wrapped as {"data": text, "code": "VOICE_ACTIONS"} and sent to
			// processDialogue.
			param_data_value2 = intent.getStringExtra(PARAM_DATA2);
			JSONObject input = new JSONObject();
			try {
				input.put("data", param_data_value2);
				input.put("code", "VOICE_ACTIONS");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject output = SpeechClient.getInstance().processDialogue(
					input);
			if (output != null) {
				Log.d(TAG, "input:" + input.toString() + " , output:"
						+ output.toString());
				// The reply is stored as PARAM_DATA on this same intent, so the recursive call
				// parses it in the first branch and the return skips the code below, which that
				// call already ran.
				intent.putExtra(PARAM_DATA, output.toString());
				processIntent();
				return;
			}
		}
		// With no contacts, including when processDialogue returned null, the page shows the call
		// log instead.
		if (selectList != null && selectList.size() > 0) {
			setAdapter(selectList);
		} else {
			ContentResolver resolver = getContentResolver();
			Uri uri = CallLog.Calls.CONTENT_URI;
			String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
					CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
					CallLog.Calls._ID };
			// Query with token 0 and no cookie, newest first; results arrive in
			// MyAsyncQueryHandler.onQueryComplete.
			asyncQuery = new MyAsyncQueryHandler(resolver);
			asyncQuery.startQuery(0, null, uri, projection, null, null,
					"date DESC");// 按时间逆序排列
		}
		// Runs on both paths, so the prompt plays whether contacts or the call log are shown.
		TtsManager.getInstance().startSpeaking(tts, this);
	}

	@Override
	protected void onDestroy() {
		// The call state listener registered in initUI goes with the page.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(endCallListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public int getRecognizeType() {
		return 1;
	}

	private void initUI() {
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		endCallListener = new EndCallListener();
		// Unregistered in onDestroy with LISTEN_NONE.
		tpm.listen(endCallListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Loaded before any call can go off hook so toggleSpeaker has a value to apply.
		loadSettingParam();

		// Tapping the title bar toggles the keypad, the same as keyboard_show.
		getCustomTitleView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialPadShow();
			}
		});
		inputView = (TextView) getCustomTitleView().findViewById(
				R.id.tv_custom_title_center);
		inputView.setTextColor(getResources().getColor(R.color.text_white));
		inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		// The watcher reads listView and callLogList, which are only assigned further down; it
		// runs on later text changes, after they are set.
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The T9 list is shown only when at least one contact is loaded and the input is
				// non-empty; clearing the input, for example by a long press on delete, brings the
				// call log back.
				if (ContactManager.getInstance().getContacts() != null
						&& ContactManager.getInstance().getContacts().size() >= 1
						&& !"".equals(s.toString())) {
					callLogList.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					t9Adapter.getFilter().filter(s);
				} else {
					listView.setVisibility(View.INVISIBLE);
					callLogList.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		setContentView(R.layout.activity_dial);

		listView = (ListView) findViewById(R.id.myDialer);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ContactBean contact = t9Adapter.getItem(position);
				TtsManager.getInstance().stopSpeaking();
				MapNavigator.getInstance().sendCallMessage(contact);
			}
		});

		// Starting a finger scroll on either list hides the keypad at once, without the hide
		// animation.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					if (bohaopan_parent.getVisibility() == View.VISIBLE) {
						bohaopan_parent.setVisibility(View.GONE);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		bohaopan_parent = (ViewGroup) findViewById(R.id.bohaopan_parent);

		keyboard_show = (Button) findViewById(R.id.keyboard_show);
		keyboard_show.setOnClickListener(this);

		callLogList = (ListView) findViewById(R.id.call_log);
		callLogList
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
							if (bohaopan_parent.getVisibility() == View.VISIBLE) {
								bohaopan_parent.setVisibility(View.GONE);
							}
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});

		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);

		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		// A long press clears the whole number; a short press goes through onClick to delete one
		// character.
		delete.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				inputView.setText("");
				return true;
			}
		});

		// the twelve keypad buttons, each by its own id
		for (int id : new int[] { R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
				R.id.num7, R.id.num8, R.id.num9, R.id.num0, R.id.discount, R.id.jing }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void loadData() {
		keySounds.put(0, SoundPlayer.getInstance().loadSound(R.raw.num_0));
		keySounds.put(1, SoundPlayer.getInstance().loadSound(R.raw.num_1));
		keySounds.put(2, SoundPlayer.getInstance().loadSound(R.raw.num_2));
		keySounds.put(3, SoundPlayer.getInstance().loadSound(R.raw.num_3));
		keySounds.put(4, SoundPlayer.getInstance().loadSound(R.raw.num_4));
		keySounds.put(5, SoundPlayer.getInstance().loadSound(R.raw.num_5));
		keySounds.put(6, SoundPlayer.getInstance().loadSound(R.raw.num_6));
		keySounds.put(7, SoundPlayer.getInstance().loadSound(R.raw.num_7));
		keySounds.put(8, SoundPlayer.getInstance().loadSound(R.raw.num_8));
		keySounds.put(9, SoundPlayer.getInstance().loadSound(R.raw.num_9));
		keySounds.put(11, SoundPlayer.getInstance().loadSound(R.raw.num_discount));
		keySounds.put(12, SoundPlayer.getInstance().loadSound(R.raw.num_jing));
		// The adapter is attached only when contacts exist; otherwise listView stays without an
		// adapter.
		t9Adapter = new T9Adapter(this);
		if (ContactManager.getInstance().getContacts() != null) {
			t9Adapter.assignment(ContactManager.getInstance().getContacts());
			listView.setAdapter(t9Adapter);
		}
	}

	/**
	 * Returns result code 20000 with resultType set to SpeechActivity.RESULT_SPEECH before
	 * closing.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("resultType", SpeechActivity.RESULT_SPEECH);
		setResult(20000, data);
		finish();
	}

	/**
	 * Rebuilds the call-log list with either voice-chosen contacts or call-log entries; a tap
	 * stops speech and hands the chosen bean to MapNavigator.sendCallMessage.
	 */
	final void setAdapter(List<ContactBean> list) {
		adapter = new HomeDialAdapter(this, list);
		callLogList.setAdapter(adapter);
		callLogList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						ContactBean contact = (ContactBean) adapter.getItem(position);
						TtsManager.getInstance().stopSpeaking();
						MapNavigator.getInstance().sendCallMessage(contact);
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.keyboard_show:
			dialPadShow();// 显示键盘
			break;
		case R.id.bohaopan_parent:
			dialPadShow();// 隐藏键盘
			break;
		// Each key is accepted only while the input is shorter than 12 characters: with 11 digits
		// one more is added, at 12 further presses do nothing. The appended text is the button's
		// tag.
		case R.id.num1:
			if (inputView.getText().length() < 12) {
				play(1);
				input(view.getTag().toString());
			}
			break;
		case R.id.num2:
			if (inputView.getText().length() < 12) {
				play(2);
				input(view.getTag().toString());
			}
			break;
		case R.id.num3:
			if (inputView.getText().length() < 12) {
				play(3);
				input(view.getTag().toString());
			}
			break;
		case R.id.num4:
			if (inputView.getText().length() < 12) {
				play(4);
				input(view.getTag().toString());
			}
			break;
		case R.id.num5:
			if (inputView.getText().length() < 12) {
				play(5);
				input(view.getTag().toString());
			}
			break;
		case R.id.num6:
			if (inputView.getText().length() < 12) {
				play(6);
				input(view.getTag().toString());
			}
			break;
		case R.id.num7:
			if (inputView.getText().length() < 12) {
				play(7);
				input(view.getTag().toString());
			}
			break;
		case R.id.num8:
			if (inputView.getText().length() < 12) {
				play(8);
				input(view.getTag().toString());
			}
			break;
		case R.id.num9:
			if (inputView.getText().length() < 12) {
				play(9);
				input(view.getTag().toString());
			}
			break;
		case R.id.num0:
			if (inputView.getText().length() < 12) {
				play(0);
				input(view.getTag().toString());
			}
			break;
		case R.id.discount:
			if (inputView.getText().length() < 12) {
				play(11);
				input(view.getTag().toString());
			}
			break;
		case R.id.jing:
			if (inputView.getText().length() < 12) {
				play(12);
				input(view.getTag().toString());
			}
			break;
		case R.id.delete:
			delete();
			break;
		case R.id.call:
			// Numbers of fewer than three characters are ignored, so "12" does nothing and "123"
			// is dialled.
			if (inputView.getText().toString().length() >= 3) {// 三位以上电话号码才会进行呼叫
				call(inputView.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the result was handled here, false when it could not be parsed or a
	 * call_calling result had no contacts.
	 */
	@Override
	public boolean onPageVoiceAction(String data) {
		// Any text containing 返回 closes the page before JSON parsing is tried.
		if (data.contains("返回")) {
			finish();
			return true;
		} else {
			try {
				JSONObject object = new JSONObject(data);
				String type = object.getString("type");
				JSONObject params = null;
				// Only the first contact's phone is used; the bean carries no name or id.
				if ("call_calling".equals(type)) {
					params = object.getJSONObject("params");
					if (params != null) {
						JSONArray jsonArray = params.getJSONArray("contacts");
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject obj = (JSONObject) jsonArray.get(0);
							ContactBean bean = new ContactBean();
							bean.phoneNum = obj.getString("phone");
							MapNavigator.getInstance().sendCallMessage(bean);
							finish();
							return true;
						}
					}
					return false;
				} else if ("call_multi".equals(type) || "sms_multi".equals(type) || "sms_one".equals(type)) {
					params = object.getJSONObject("params");
					if (params != null) {
						tts = params.getString("tts");
						getIntent().putExtra(PARAM_DATA, data);
						processIntent();
					}
					return true;
				} else if ("call_none".equals(type) || "sms_none".equals(type)) {
					params = object.getJSONObject("params");
					if (params != null) {
						tts = params.getString("tts");
						getIntent().putExtra(PARAM_DATA, data);
						processIntent();
					}
					return true;
				}
				if ("default".equals(type)) {
					finish();
					return true;
				}

				// Types not handled above go to VoiceActionManager; the page closes only if it
				// accepts them, otherwise a fixed audio prompt plays and the result still counts
				// as handled.
				if (VoiceActionManager.getInstance().handleJsonAction(data)) {
					finish();
					return true;
				} else {
					TtsManager.getInstance().startSpeaking("v134.mp3", this);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * An index never put in keySounds gives SparseIntArray's default of 0.
	 */
	private void play(int index) {
		SoundPlayer.getInstance().play(keySounds.get(index));
	}

	private void input(String number) {
		String input = inputView.getText().toString() + number;
		inputView.setText(input);
	}

	/**
	 * On an empty input nothing changes; otherwise the last character is dropped, for example
	 * "1234" becomes "123".
	 */
	private void delete() {
		String input = inputView.getText().toString();
		if (input.length() > 0) {
			input = input.substring(0, input.length() - 1);
			inputView.setText(input);
		}
	}

	private void call(String number) {
		// fromParts encodes the number, so characters such as # stay part of the tel URI.
		Uri uri = Uri.fromParts("tel", number, null);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}

	/**
	 * Visibility decides the direction, so repeated calls alternate between show and hide.
	 */
	public void dialPadShow() {
		if (bohaopan_parent.getVisibility() == View.VISIBLE) {
			animateHide();
		} else {
			animateShow();
		}
	}

	/**
	 * The pad is made visible before animating so the slide and fade can be seen; speech stops as
	 * the keypad opens.
	 */
	private void animateShow() {
		TtsManager.getInstance().stopSpeaking();
		bohaopan_parent.setVisibility(View.VISIBLE);
		// Slides up from one pad height below to its place while fading in, both over 200 ms with
		// a deceleration factor of 2.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(bohaopan_parent,
				"translationY",
				new float[] { bohaopan_parent.getHeight(), 0.f });
		translationY.setDuration(ANIM_DURATION);
		translationY.setInterpolator(new DecelerateInterpolator(
				ANIM_MENUPAGE_DECELERATE));
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bohaopan_parent,
				"alpha", new float[] { 0.f, 1.f });
		alphaAnimator.setDuration(ANIM_DURATION);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translationY, alphaAnimator);
		animatorSet.start();
	}

	/**
	 * The reverse of animateShow; the pad slides down by its height and fades out.
	 */
	private void animateHide() {
		ObjectAnimator translationY = ObjectAnimator.ofFloat(bohaopan_parent,
				"translationY",
				new float[] { 0.f, bohaopan_parent.getHeight() });
		translationY.setDuration(ANIM_DURATION);
		translationY.setInterpolator(new DecelerateInterpolator(
				ANIM_MENUPAGE_DECELERATE));
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bohaopan_parent,
				"alpha", new float[] { 1.f, 0.f });
		alphaAnimator.setDuration(ANIM_DURATION);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translationY, alphaAnimator);
		// GONE is set only when the animation ends; setting it earlier would hide the pad before
		// the slide shows.
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				bohaopan_parent.setVisibility(View.GONE);
			}
		});
		animatorSet.start();
	}

	/**
	 * Turns call-log rows into CallLogBean entries with a display name and a date label, then
	 * shows them through setAdapter.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<ContactBean>();
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
				SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
				cursor.moveToFirst();
				Date sysDate = new Date();
				// Local midnight today; calls after it are labelled with the time only.
				sysDate.setHours(0);
				sysDate.setMinutes(0);
				sysDate.setSeconds(0);
				Calendar calendar = Calendar.getInstance();
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				// Steps back by DAY_OF_WEEK days with the time of day kept: on a Wednesday (4) the
				// 15th becomes the 11th. Lenient Calendar carries a negative day into the previous
				// month.
				calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - dayOfWeek);
				Date startDate = calendar.getTime();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					Date date = new Date(
							cursor.getLong(cursor
									.getColumnIndex(CallLog.Calls.DATE)));
					String number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					String name = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int calllogId = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls._ID));
					CallLogBean entity = new CallLogBean();
					entity.setId(calllogId);
					entity.setNumber(number);
					entity.setName(name);
					// Entries with no cached name show their number as the name.
					if (name == null || "".equals(name)) {
						entity.setName(number);
					}
					entity.setType(type);
					// Today gives "HH:mm", back to startDate gives the weekday name, anything
					// older gives month and day.
					if (date.after(sysDate)) {
						entity.setDate(timeFormat.format(date));
					} else if (date.after(startDate)) {
						entity.setDate(weekdayFormat.format(date));
					} else {
						entity.setDate(dateFormat.format(date));
					}
					list.add(entity);
				}
				cursor.close();// 关闭查询的游标
				// An empty result leaves the list as it was, and the cursor is closed on every
				// non-null path.
				if (list.size() > 0)
					setAdapter(list);
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Ringing and idle states are only logged; off hook is the one state that changes audio.
	 */
	private class EndCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				Log.d(TAG, "ringing------->>>> state --> " + state);
			}
			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				Log.d(TAG, "dialing------->>>> state --> " + state
						+ " isHandFree --> " + String.valueOf(isHandFree));
				toggleSpeaker(DialActivity.this, isHandFree);
			}
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				Log.d(TAG, "hang up------->>>> state --> " + state);
			}
		}
	}

	/**
	 * Puts audio in call mode and sets the speakerphone from the isHandFree value loaded from
	 * preferences.
	 */
	final void toggleSpeaker(Context mContext, Boolean freeHands) {
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_IN_CALL);
		am.setSpeakerphoneOn(isHandFree);
	}

	private void loadSettingParam() {
		SharedPreferences sp = getSharedPreferences("setting_param", MODE_PRIVATE);
		// Hands-free defaults to true when the setting was never saved.
		isHandFree = sp.getBoolean("hand_free", true);
	}
}
