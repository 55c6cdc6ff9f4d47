/*
 * Shows a microphone button with two scaling images around it: a ring that repeatedly grows to the
 * view's width while fading, and a live circle whose scale follows the last reported volume.
 * startSpeaking starts both loops on a main-thread handler, startLoading swaps the icon for a
 * progress bar and resets the scales, and end returns everything to idle. isSpeaking and isLoading
 * together choose which of three click listeners a tap reaches.
 */
package com.torsazo.car.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torsazo.car.R;
import com.torsazo.car.util.DimenUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class MicView extends FrameLayout {
	
	public static final int RING_ANIMATION_DURATION = 1000;// ms
	private static final long SPEECH_ANIMATION_DURATION = 120l;// ms
	private int themeColor = 0xff2d8feb;
	/**
	 * Scale the live circle ended at last; each live animation starts from it, and it begins at 0.
	 */
	private float currentSize;
	/**
	 * RING_MSG and LIVE_MSG each run one animation and repost themselves; the _END codes reset a
	 * scale to 1 and cancel that loop.
	 */
	private static final int RING_MSG = 100;
	private static final int LIVE_MSG = 101;
	private static final int RING_MSG_END = 102;
	private static final int LIVE_MSG_END = 103;
	boolean isSpeaking;
	boolean isLoading;
	View speechBg;
	ImageView speechImageView;
	ImageView ringImageView;
	ImageView liveImageView;
	float volume = 0f;
	ProgressBar progressView;
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RING_MSG:
				createRingAnimation();
				// Removing before reposting keeps one pending message of each kind, so repeated
				// startSpeaking calls never stack loops.
				handler.removeMessages(RING_MSG);
				handler.sendEmptyMessageDelayed(RING_MSG,
						RING_ANIMATION_DURATION);
				break;
			case LIVE_MSG:
				createLiveAnimation(volume);
				handler.removeMessages(LIVE_MSG);
				handler.sendEmptyMessageDelayed(LIVE_MSG,
						SPEECH_ANIMATION_DURATION);
				break;
			case RING_MSG_END:
				// Removing RING_MSG here as well means no ring loop outlives the reset.
				changeRing2NormalSize();
				handler.removeMessages(RING_MSG);
				break;
			case LIVE_MSG_END:
				changeLive2NormalSize();
				handler.removeMessages(LIVE_MSG);
				break;
			}
		}
	};

	public MicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public MicView(Context context) {
		super(context);
		initUI();
	}

	private void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.custom_speech_view,
				this);
		liveImageView = (ImageView) findViewById(R.id.live_circle);
		ringImageView = (ImageView) findViewById(R.id.ripple);
		speechImageView = (ImageView) findViewById(R.id.speechicon);
		speechImageView.setOnClickListener(internalClickListener);
		speechBg = findViewById(R.id.speechbg);
		speechBg.setOnClickListener(internalClickListener);
		progressView = (ProgressBar) findViewById(R.id.progress_view);
		((GradientDrawable) speechBg.getBackground()).setColor(themeColor);
		isSpeaking = false;
		isLoading = false;
	}

	// 设置状态列表框
	private StateListDrawable getStateListDrawable(int normal, int pressed) {
		StateListDrawable sd = new StateListDrawable();
		Drawable drawableNormal = new ColorDrawable(normal);
		Drawable drawablePressed = new ColorDrawable(pressed);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, drawablePressed);
		sd.addState(new int[] { android.R.attr.state_pressed },
				drawablePressed);
		sd.addState(new int[] { android.R.attr.state_enabled }, drawableNormal);
		sd.addState(new int[] {}, drawableNormal);
		return sd;
	}

	public void startSpeaking() {
		isSpeaking = true;
		isLoading = false;
		progressView.setVisibility(INVISIBLE);
		speechImageView.setImageResource(R.drawable.ic_new_mic_normal);
		speechImageView.setClickable(false);
		// Both loops start after 1 ms; the icon stops taking clicks, while speechBg keeps its
		// listener for stop and cancel.
		handler.sendEmptyMessageDelayed(LIVE_MSG, 1l);
		handler.sendEmptyMessageDelayed(RING_MSG, 1l);
	}

	public void startLoading() {
		// Only takes effect while speaking, so through these methods isLoading is never true
		// without isSpeaking.
		if (isSpeaking) {
			isLoading = true;
			ObjectAnimator.clearAllAnimations();
			handler.removeMessages(RING_MSG);
			handler.sendEmptyMessageDelayed(RING_MSG_END, 1l);
			handler.removeMessages(LIVE_MSG);
			handler.sendEmptyMessageDelayed(LIVE_MSG_END, 1l);
			speechImageView.setImageResource(android.R.color.transparent);
			speechImageView.setClickable(false);
			progressView.setVisibility(VISIBLE);
		}
	}

	public void end() {
		Log.d("kal","mic end");
		// Writes the caller's stack to the log on each call before resetting state.
		StackTraceElement[] stackTrace=Thread.currentThread().getStackTrace();
		for(int i=0;i<stackTrace.length;i++){
			Log.w("kal","mic : "+stackTrace[i]);
		}
		
		isSpeaking = false;
		isLoading = false;
		// With volume back at 0, a later live loop uses random scales until updateVolume is
		// called.
		volume = 0f;
		progressView.setVisibility(INVISIBLE);
		speechImageView.setImageResource(R.drawable.ic_new_mic);
		speechImageView.setClickable(true);
		ObjectAnimator.clearAllAnimations();

		handler.removeMessages(RING_MSG);
		handler.sendEmptyMessageDelayed(RING_MSG_END, 1l);
		handler.removeMessages(LIVE_MSG);
		handler.sendEmptyMessageDelayed(LIVE_MSG_END, 1l);
	}

	public void updateVolume(float volume) {
		// Only stores the value; the next LIVE_MSG, at most 120 ms away while speaking, picks it
		// up.
		this.volume = volume;
	}

	OnClickListener stopListener, cancelListener, clickListener;

	public void setMicOnStopListener(OnClickListener stopListener) {
		this.stopListener = stopListener;
	}

	public void setMicOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setMicOnCancelListener(OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	OnClickListener internalClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Idle taps go to clickListener, speaking taps to stopListener and taps while loading
			// to cancelListener; an unset listener makes the tap do nothing.
			if (isSpeaking || isLoading) {
				if (isSpeaking && !isLoading) {
					if (stopListener != null) {
						stopListener.onClick(view);
					}
				} else if (isSpeaking && isLoading) {
					if (cancelListener != null) {
						cancelListener.onClick(view);
					}
				}
			} else {
				if (clickListener != null) {
					clickListener.onClick(view);
				}
			}
		}
	};

	final void changeRing2NormalSize() {
		// A 1 ms animation to scale 1 snaps the ring back to its rest size.
		ObjectAnimator.ofFloat(ringImageView, "scaleX", 1f).setDuration(1).start();
		ObjectAnimator.ofFloat(ringImageView, "scaleY", 1f).setDuration(1).start();
	}

	final void changeLive2NormalSize() {
		ObjectAnimator.ofFloat(liveImageView, "scaleX", 1f).setDuration(1).start();
		ObjectAnimator.ofFloat(liveImageView, "scaleY", 1f).setDuration(1).start();
	}

	final void createLiveAnimation(float size) {
		// Largest scale at which the circle spans the view's width, measured against the ring
		// image's width.
		float maxSize = (float) getWidth() / ringImageView.getWidth();

		if (size > maxSize) {
			size = maxSize;
		}

		// Runs after the clamp: any value below 1.3 becomes a random scale in [1.2, 1.7), so the
		// circle keeps moving in silence.
		if (size < 1.3) {
			size = (float) Math.random() / 2 + 1.2f;
		}

		// Splits the move into three equal keyframes. Example: currentSize 1.5 and size 2.1 give
		// 1.5, 1.7, 1.9, 2.1 over 120 ms.
		float rat = (size - currentSize) / 3;
		ObjectAnimator.ofFloat(liveImageView, "scaleY", currentSize, currentSize + rat,
				currentSize + rat * 2, currentSize + rat * 3)
				.setDuration(SPEECH_ANIMATION_DURATION).start();
		ObjectAnimator.ofFloat(liveImageView, "scaleX", currentSize, currentSize + rat,
				currentSize + rat * 2, currentSize + rat * 3)
				.setDuration(SPEECH_ANIMATION_DURATION).start();
		currentSize = size;
	}

	final void createRingAnimation() {
		// Grows the ring from scale 1 to the view-to-ring width ratio in three steps while alpha
		// drops to 0. Example: view 300 px, ring 100 px: rat 2/3, scales 1, 1.67, 2.33, 3 over
		// 1000 ms.
		float rat = (((float) getWidth() / ringImageView.getWidth()) - 1f) / 3f;
		ObjectAnimator.ofFloat(ringImageView, "scaleY", 1f, 1 + rat, 1 + rat * 2, 1 + rat * 3)
				.setDuration(RING_ANIMATION_DURATION).start();
		ObjectAnimator.ofFloat(ringImageView, "scaleX", 1f, 1 + rat, 1 + rat * 2, 1 + rat * 3)
				.setDuration(RING_ANIMATION_DURATION).start();

		ObjectAnimator.ofFloat(ringImageView, "alpha", 1f, 0.8f, 0.5f, 0f)
				.setDuration(RING_ANIMATION_DURATION).start();
	}
	
	public void setMicSpeechLayoutParams(int liveMicSize, int ringMicSize) {
		// liveMicSize, converted by DimenUtil.toPixels, sets the width and ringMicSize the height;
		// all four views share this one params object.
		LayoutParams lp = new LayoutParams(DimenUtil.toPixels(
				getContext(), liveMicSize), DimenUtil.toPixels(
				getContext(), ringMicSize),
				Gravity.CENTER_HORIZONTAL);
		// Replaces the CENTER_HORIZONTAL passed in, centering each view both ways.
		lp.gravity = Gravity.CENTER;
		liveImageView.setLayoutParams(lp);
		ringImageView.setLayoutParams(lp);
		speechImageView.setLayoutParams(lp);
		speechBg.setLayoutParams(lp);
	}
}
