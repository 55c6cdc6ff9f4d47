/*
 * A base activity that puts each subclass's layout into a frame below a shared title bar, which
 * holds a back arrow and a mic button, and that runs voice recognition for the page. A mic click
 * stops TTS, plays a beep, then calls onTTsSpeechComplete, which registers this activity as the
 * SpeechClient listener and starts the modes chosen by getRecognizeType. Recognition callbacks
 * drive the mic view through speaking, loading and end states, and pass text or JSON on to
 * VoiceActionManager. onResult handles call, SMS and other card responses, and onPause detaches
 * the listener and cancels recognition.
 */
package com.torsazo.car.ui.activity.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.action.VoiceListener;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.tts.TtsSpeechListener;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.stats.analytics.Analytics;
import com.torsazo.car.ui.activity.DialActivity;
import com.torsazo.car.ui.activity.OneboxCardActivity;
import com.torsazo.car.ui.views.MicView;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.RecognitionListener;
import com.torsazo.streaming.SpeechClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带标题栏和语音识别的 Activity 基类
 */
public class BaseFragmentActivity extends FragmentActivity implements TtsSpeechListener,VoiceListener,RecognitionListener{
	
	private static final String TAG = BaseFragmentActivity.class.getSimpleName();
	
	public enum SpeechStatus{
		INIT,
		RECORD,
		RECOGNIZE
	}
	
	LinearLayout baseTitleView;
	ImageView action_back_image;
	protected MicView micview;
	FrameLayout contentView;
	RelativeLayout customTitleView;
	
	protected SpeechStatus speechStatus = SpeechStatus.INIT;
	/**
	 * Set true in onResume and false in onPause; onResult acts on "content" responses only while
	 * it is true.
	 */
	protected boolean isRunningOnTheTop = false;
	private ContentResolver mContentResolver;
	/**
	 * Runs on the main looper; onStop clears every pending callback, so a queued mic start or a
	 * queued result handler is dropped once the page stops.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * The last size sent to the mic view, kept so that zero readings can repeat it.
	 */
	protected float toSize = 0;
	protected double topVolumn = 0;
	/**
	 * Counts zero-volume readings; on the 41st zero since its last reset, the mic size drops to
	 * zero.
	 */
	protected int volumnZeroCount = 0;
	
	/**
	 * Used as the analytics page name and click label; a subclass can override it.
	 */
	protected String tag() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must call super, because this class's own setContentView inserts into contentView, which
		// is still null at this point and is only looked up from this layout afterwards.
		super.setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		contentView = (FrameLayout) findViewById(R.id.contentview);
		baseTitleView = (LinearLayout) findViewById(R.id.layout_actionbar);
		customTitleView = (RelativeLayout) findViewById(R.id.layout_custom);
		// 初始化 标题栏
		action_back_image = (ImageView) findViewById(R.id.action_back_image);
		action_back_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mContentResolver = getContentResolver();
		//移动麦克风消息监听器
		micview = (MicView) getTitleView().findViewById(R.id.mic);
		micview.setMicSpeechLayoutParams(64, 64);
		micview.setMicOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 停止tts
				TtsManager.getInstance().stopSpeaking();
				// 自己播报一次提示音，并在播报后开始录音
				SoundPlayer.getInstance().playBeep();
				// Runs onTTsSpeechComplete as if TTS had just finished; it is posted through
				// mHandler, so stopping the page before the delay cancels it.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// 模拟tts播放完成,开始识别
						onTTsSpeechComplete();
						
					}
				}, 651);
				Analytics.logEventWithLabel(BaseFragmentActivity.this, "TitlebarMicViewButtonClick", tag());
				
			}
		});
		micview.setMicOnStopListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 停止录音
				SpeechClient.getInstance().stopRecognition();
				
			}
		});
		micview.setMicOnCancelListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消录音
				SpeechClient.getInstance().cancelRecognition();
				
			}
		});
		
		// 设置音量键控制的声道
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onCreate");
	}

	@Override
	protected void onResume() {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onResume");
		// Paired with endPage in onPause under the same tag().
		Analytics.startPage(this, tag());
		isRunningOnTheTop = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onPause");
		Analytics.endPage(this, tag());
		// The listener is cleared before recognition is cancelled, so this paused page no longer
		// stays registered for recognition callbacks, and the mic view is reset to its end state.
		isRunningOnTheTop = false;
		// 停止播报
		TtsManager.getInstance().stopSpeaking();
		// 取消设置接受器
		SpeechClient.getInstance().setClientListener(null);
		// 重置title按钮
		if (micview != null) {
			micview.end();
		}
		// 取消识别
		SpeechClient.getInstance().cancelRecognition();
		
		super.onPause();
	}
	@Override
	protected void onStart() {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onStart");
		// Paired with onBackground in onStop, so each visible activity is counted once.
		WenwenInCarApp.getInstance().foregroundCounter.onForeground();
		super.onStart();
	}
	@Override
	protected void onStop() {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onStop");
		WenwenInCarApp.getInstance().foregroundCounter.onBackground();
		// A null token removes every runnable and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
	
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onDestroy");
		super.onDestroy();
	}
	@Override
	protected void finalize() throws Throwable {
		Log.d(getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is finalize");
		super.finalize();
	}

	@Override
	public void setContentView(int layoutResID) {
		// With a non-null root, inflate attaches the layout as a child of the content frame, below
		// the title bar, rather than replacing the window.
		LayoutInflater.from(this).inflate(layoutResID, contentView);
	}

	@Override
	public void setContentView(View view) {
		// Each call adds another child, so calling it twice stacks two views in the frame.
		contentView.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentView.addView(view, params);
	}
	
	public View getTitleView() {
		return baseTitleView;
	}
	
	public View getCustomTitleView() {
		return customTitleView;
	}
	
	public void setCustomTitleView(View view) {
		customTitleView.addView(view);
	}
	
	public void hideActionBar() {
		// The mic view lives inside this bar, so it is hidden as well.
		baseTitleView.setVisibility(View.GONE);
	}
	
	// tts播报完成
	@Override
	public void onTTsSpeechComplete() {
		// Selects the recognition modes; the base returns 0, so a page that does not override
		// getRecognizeType plays the beep but starts nothing. Every active mode sets the listener
		// before starting; for example, type 3 starts onebox with a null argument and then offline
		// recognition.
		switch (getRecognizeType()) {
		case 0:
			break;
		// offline
		case 1:
			// 设置接受器
			SpeechClient.getInstance().setClientListener(this);
			SpeechClient.getInstance().startOfflineRecognition();
			// 置为没有action
			VoiceActionManager.getInstance().setHandled(false);
			break;
		// semantic
		case 2:
			// 设置接受器
			SpeechClient.getInstance().setClientListener(this);
			// 开始语义识别
			SpeechClient.getInstance().startSemanticRecognition();
			SpeechClient.getInstance().startOfflineRecognition();
			break;
		// onebox + local offline
		case 3:
			// 设置接受器
			SpeechClient.getInstance().setClientListener(this);
			// 开始one box识别
			SpeechClient.getInstance().startOnebox(null);
			// 开始本地识别
			SpeechClient.getInstance().startOfflineRecognition();
			break;
		// semantic only
		case 4:
			SpeechClient.getInstance().setClientListener(this);
			SpeechClient.getInstance().startSemanticRecognition();
			break;
		// onebox onlys
		case 5:
			SpeechClient.getInstance().setClientListener(this);
			SpeechClient.getInstance().startOnebox(null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @return 当前需要 使用的 识别类型
	 */
	@Override
	public int getRecognizeType() {
		//默认是没有识别
		return 0;
	}
	
	@Override
	public boolean onPageVoiceAction(String data) {
		// The base page accepts no page-specific voice action.
		return false;
		
	}

	/**
	 * 
	 * 实现云服务监听器的接口
	 * 
	 */
	@Override
	public void onVolumn(double volume) {
		if (micview != null) {

			// Readings are capped at 70 and then mapped by a fourth root: 16 gives sqrt 4, then
			// 2.0; 100 is capped to 70 and gives about 2.89.
			if (volume > 70) {
				volume = 70;
			}

			// Only ever raised, never lowered in this class.
			if (topVolumn <= volume) {
				topVolumn = volume;
			}

			// A zero reading leaves toSize unchanged, so the mic keeps its last size until the
			// zero count passes 40.
			if (volume == 0) {
				volumnZeroCount++;
				if (volumnZeroCount > 40) {
					volumnZeroCount = 0;
					toSize = (float) Math.sqrt(volume);
					toSize = (float) Math.sqrt(toSize);
				}
			} else {
				toSize = (float) Math.sqrt(volume);
				toSize = (float) Math.sqrt(toSize);
			}

			micview.updateVolume(toSize);
		}
		
	}
	
	@Override
	public void onStopRecord() {
		if (micview != null) {
			 // Recording has ended and the result is pending, so the mic shows loading.
			 micview.startLoading();
		}
		
	}
	
	@Override
	public void onStartRecord() {
		if (micview != null) {
			micview.startSpeaking();
		}
		// 置为没有action
		VoiceActionManager.getInstance().setHandled(false);
		
	}
	
	@Override
	public void onSpeechEnd(String text) {
		if (micview != null) {
			micview.startLoading();
		}
		// The recognized text goes to VoiceActionManager with this activity as its VoiceListener.
		VoiceActionManager.getInstance().handleVoiceInput(text, this);
		
	}
    
	@Override
	public void onVoiceAction(String action) {
		// A null action is ignored and leaves the mic state unchanged.
		if (action != null) {
			if (micview != null) {
				micview.end();
			}
			VoiceActionManager.getInstance().handleVoiceInput(action, this);
		}
	}
	
	@Override
	public void onResult(final String result) {
		if (micview != null) {
			micview.end();
		}
		// Unparseable JSON is only printed; rs_json stays null and the result is dropped.
		JSONObject rs_json = null;
		try {
			rs_json = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (rs_json != null) {
			boolean is_content = rs_json.has("content");
			// A "content" result is handled only if the page is on top and no voice action has
			// marked it handled; the work is posted to the main thread. A result with "params" but
			// no "content" goes straight to handleVoiceInput, and one with neither key is ignored.
			if (is_content) {
				if (isRunningOnTheTop) {
					if (!VoiceActionManager.getInstance().isHandled()) {
						mHandler.post(new Runnable() {
				
						@Override
						public void run() {
							String onBoxJsonString = result.toString();
							BEResponse responseBean = null;
							try {
								responseBean = GsonUtils.fromJson(onBoxJsonString, BEResponse.class);
								// Stored on the app before the validity check, so it holds
								// whatever was parsed, valid or not, unless parsing threw.
								WenwenInCarApp.getInstance().beResponse = responseBean;
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The null and empty checks come first, so content.get(0) is reached
							// only when content exists; for example, status "success" with type
							// "web_three" is invalid, and nothing happens.
							boolean responseIsValid = responseBean != null && !TextUtils.isEmpty(responseBean.status)
									&& CollectionUtils.isNotEmpty(responseBean.content)
									&& !"web_three".equals(responseBean.content.get(0).direct.header.type)
									&& "success".equals(responseBean.status);
							if (responseIsValid) {//电话、短信先交给对话处理，否则打开拨号界面
								JSONObject json_result = null;
								// For a call, the first body entry's first string is the contact,
								// sent as {"data": contact, "code": "CALL"}; a null dialogue reply
								// opens DialActivity with request code 10000.
								if ("call_two".equals(responseBean.content.get(0).direct.header.type)) {
									String contact = responseBean.content.get(0).direct.body.get(0).content.get(0);
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("data", contact);
										jsonObject.put("code", "CALL");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									json_result = SpeechClient.getInstance().processDialogue(jsonObject);
									if (json_result != null) {
										VoiceActionManager.getInstance().handleJsonAction(
												json_result.toString());
									} else {
										Intent intent = new Intent(BaseFragmentActivity.this, DialActivity.class);
										intent.putExtra("param_data2", "打电话");
										startActivityForResult(intent, 10000);
										overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit_out);
									}
								} else if("sms_two".equals(responseBean.content.get(0).direct.header.type)){
									String contact = responseBean.content.get(0).direct.body.get(0).content.get(0);
									// Assumes the first body entry holds at least three strings:
									// index 0 is the contact, index 2 is the message, and index 1
									// is not read.
									String message = responseBean.content.get(0).direct.body.get(0).content.get(2);
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("data2", message);
										jsonObject.put("data", contact);
										jsonObject.put("code", "SMS");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									json_result = SpeechClient.getInstance().processDialogue(jsonObject);
									if (json_result != null) {
										VoiceActionManager.getInstance().handleJsonAction(
												json_result.toString());
									} else {
										Intent intent = new Intent(BaseFragmentActivity.this, DialActivity.class);
										intent.putExtra("param_data2", "发短信");
										startActivityForResult(intent, 10000);
										overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit_out);
									}
								} else {
									// Any other valid type ends the dialogue and shows the card
									// screen.
									SpeechClient.getInstance().notifyDialogueEnd();
									// 调起
									Intent oneBoxIntent = new Intent(BaseFragmentActivity.this, OneboxCardActivity.class);
									startActivity(oneBoxIntent);
									overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit_out);
								}
							}
						}
					
					});
					}

				}

			} else {
				boolean isParams = rs_json.has("params");
				if (isParams) {
					// The whole raw result string is passed on, not only the params value.
					VoiceActionManager.getInstance().handleVoiceInput(result, this);
				}
			}

		}
		
	}

	/**
	 * Partial results are ignored.
	 */
	@Override
	public void onPartialResult(String result, boolean isFake, String fixedContent) {
	}

	@Override
	public void onError(ErrorCode error) {
		if (micview != null) {
			micview.end();
		}
		// 无声音的提示
		VoiceActionManager.getInstance().handleVoiceInput("", this);
	}
	
	@Override
	public void onCancel() {
		// A cancel only resets the mic; unlike onError, nothing is passed to VoiceActionManager.
		if (micview != null) {
            micview.end();
        }
	}

	/**
	 * Readiness needs no action here.
	 */
	@Override
	public void onReady() {
		
	}
	
}
