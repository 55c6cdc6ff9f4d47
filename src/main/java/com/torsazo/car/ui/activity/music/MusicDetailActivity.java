/*
 * Plays one song and shows its cover, title, singer, total time and play progress. Track data
 * comes from single Intent extras, or from the entry at position in an Answer parsed from the
 * MUSIC_ALL JSON when MUSIC_ICON_URL is absent. Playback runs in MusicService: initData starts it,
 * onResume binds with the current URL, onPause unbinds, and finish stops it. Once connected, the
 * page registers mCallback, which updates the progress text, switches the play/wait/pause controls
 * through setStatus, and moves to the next list entry when a song completes.
 */
package com.torsazo.car.ui.activity.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.services.MusicService;
import com.torsazo.car.services.RemoteMusicService;
import com.torsazo.car.services.RemoteMusicServiceCallback;
import com.torsazo.car.services.RemoteMusicServiceCallbackStub;
import com.torsazo.car.services.RemoteMusicServiceStub;
import com.torsazo.car.stats.analytics.Analytics;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.streaming.SpeechClient;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐详细页
 */
public class MusicDetailActivity extends BaseActivity implements View.OnClickListener {
    
	private static final String TAG = "MusicDetailActivity" ;
	
	// 歌曲封面Url地址
	public static final String MUSIC_ICON_URL = "music_icon_url" ;
	
	// 歌名 
	public static final String MUSIC_NAME = "music_name" ;
	
	// 歌手
	public static final String MUSIC_SINGER = "music_singer" ;
	
	// 歌曲播放地址
	public static final String MUSIC_URL = "music_url" ;
	
	// 歌曲播放时长
	public static final String MUSIC_TIME = "music_time" ;
	
	/**
	 * JSON form of the whole Answer; its body list is the track list that initData and onComplete
	 * walk.
	 */
	public static final String MUSIC_ALL = "music_all";
	
	// 当前页面显示歌曲位置
	public static final String MUSIC_CURRENT_POSITION = "music_current_position" ;
	
    // 初始化状态
    private static final int PAGESTATUS_INIT = 0 ;
	
	// 等待状态
	private static final int PAGESTATUS_WAITING = 1 ;
	
	// 正在播放状态
	private static final int PAGESTATUS_PLAYING = 2 ;
	
	// 已播放完成状态
	private static final int PAGESTATUS_PLAYED = 3 ;
	
	
	// 布局控件定义
    NetworkImageView coverView; 	// 头像
    TextView nameView; 			// 歌曲名称
    TextView singerView; 			// 歌手名称 
    ImageView playButton;			// 播放按钮 
    ImageView pauseButton;			// 暂停按钮
    ProgressBar progressBar;		// 进度条 
    TextView music_current_time; // 当前播放时间
    TextView music_totle_time; 	// 歌曲播放总时长
    
    TextView resultTextView;

    /**
     * Current track index, reset to 0 whenever it reaches answer.body.size(), both on load and
     * when auto-advancing.
     */
    int position ;		
    Answer answer ;
    String musicName ;		
    String musicSinger ;		
    String iconUrl ;		
    /**
     * URL of the current track. initData sets it, and every play call and doBindService read it.
     */
    String mp3Url ;
    
    RemoteMusicService mRemoteService; 
	/**
	 * Set on bind and cleared on unbind, so the second of onPause and finish does not unbind
	 * again.
	 */
	private boolean mIsBound;
	
	RemoteMusicServiceCallback mCallback = new RemoteMusicServiceCallbackStub(){
		@Override
		public void onUpdateProgress(int progress) {
			// The progress is divided by 1000 to get seconds for formatTime, e.g. 75500 gives 75
			// and then "01:15/".
			int time =  progress/1000 ;
			music_current_time.setText(formatTime(time));
			Log.d(TAG, "pro --> "+ progress + " onUpdateProgress!!!");
		}
		
		@Override
		public void onComplete() throws RemoteException {
			Log.d("kal", "onCoplete");
			setStatus(PAGESTATUS_PLAYED);
			
			// 自动播放下一首
			position ++ ;
			// Wraps after the last entry, e.g. with 3 entries position 2 becomes 3 and then 0.
			// When the page was opened with single extras, initData reads the same extras again,
			// so the same song plays again.
			if( answer != null && answer.body.size() <= position  ){
				position = 0 ;
			}
			// initData must run before play so that mp3Url points at the new entry.
			initData();
			if (mRemoteService != null) {
				mRemoteService.play(mp3Url);
			}
			
		}

		@Override
		public void onPlayed() {
			Log.d("kal", "onPlayed");
			setStatus(PAGESTATUS_PLAYING);
		}
	};
	
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			// While this is null, the play and pause clicks only change the controls.
			mRemoteService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mRemoteService = RemoteMusicServiceStub.asInterface(service);
			try {
				// The callback is registered before playback starts, so onPlayed and progress
				// updates from that play reach this page.
				mRemoteService.register(mCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				// Rebinding to a service that is already playing only shows the pause control
				// instead of restarting the track.
				if (!mRemoteService.isPlaying()) {
					mRemoteService.play(mp3Url);
				} else {
					setStatus(PAGESTATUS_PLAYING);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMicViewListener();
		initView();
		initData();
	}
    
	@Override
	protected void onResume() {
		doBindService();
		// When mRemoteService is still null, this click only shows the waiting state, and
		// onServiceConnected starts the track once binding completes.
		if( playButton != null ){
			playButton.performClick();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		doUnBindService();
		super.onPause();
	}
	
	@Override
	public void finish() {
		// Turns hotword detection back on after initData turned it off, then unbinds and stops the
		// service so the music ends with the page.
		SpeechClient.getInstance().startHotword();
		doUnBindService();
		stopService();
		super.finish();
	}		
	
	 
	private void startService() {
		// service
		Intent serviceIntent = new Intent(this, MusicService.class);
		// A started service keeps running when onPause unbinds, so playback goes on while the page
		// is in the background until finish stops it.
		startService(serviceIntent);
	}
    
	private void stopService() {
		Intent serviceIntent = new Intent(this, MusicService.class);
		stopService(serviceIntent);
	}
	
	private void doBindService() {
		Intent serviceIntent = new Intent(this, MusicService.class);
		ArrayList<String> mp3Urls = new ArrayList<String>();
		Log.d(TAG, "-----mp3Url --> "+mp3Url);
		// The current URL goes to the service as a one-element list under "audio_url".
		mp3Urls.add(mp3Url);
		serviceIntent.putStringArrayListExtra("audio_url", mp3Urls );
		bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}
	
	private void doUnBindService() {
		if (mIsBound) {
			try {
				if (mRemoteService != null) {
					mRemoteService.unregister(mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			unbindService(conn);
			mIsBound = false;
		}
	}
    
	private void initMicViewListener() {
		// micview comes from the base class. Its button triggers the hotword, closes the page
		// (finish restarts hotword detection) and logs an analytics event.
		if (micview != null) {
			micview.setMicOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SpeechClient.getInstance().triggerHotword();
					finish();
					Analytics.logEventWithLabel(MusicDetailActivity.this,
							"StartGeneralVoiceSearch",
							"fromButton");
				}
			});
		}

	}
	
    private void initView(){
    	setContentView(R.layout.music_detail) ;
    	coverView = (NetworkImageView) findViewById(R.id.iv_music_icon);
    	playButton = (ImageView) findViewById(R.id.iv_music_icon2);
    	playButton.setOnClickListener(this);
    	pauseButton = (ImageView) findViewById(R.id.iv_music_icon3);
    	pauseButton.setOnClickListener(this);
    	nameView = (TextView) findViewById(R.id.tv_music_text1);
    	singerView = (TextView) findViewById(R.id.tv_music_text2);
    	progressBar = (ProgressBar) findViewById(R.id.pb_music_progress1);
    	music_current_time = (TextView) findViewById(R.id.tv_music_current_time);
    	music_totle_time = (TextView) findViewById(R.id.tv_music_totle_time);
    	resultTextView = (TextView) getCustomTitleView().findViewById(R.id.tv_result_text);
    	
    	 Log.d(TAG, "getIntent().getStringExtra(MUSIC_ALL) --> "+getIntent().getStringExtra(MUSIC_ALL)) ;
    	 answer = GsonUtils.fromJson(getIntent().getStringExtra(MUSIC_ALL), Answer.class);
    	 Log.d(TAG, "answer --> "+ answer + " getIntent().getStringExtra(MUSIC_ICON_URL) --> "+getIntent().getStringExtra(MUSIC_ICON_URL) ) ;
    	 position = getIntent().getIntExtra(MUSIC_CURRENT_POSITION, 0);
    	 // e.g. with 2 entries and a requested position of 5, playback starts from entry 0.
    	 if( answer != null && answer.body.size() <= position  ){
 			position = 0 ;
 		}
    }
    
    
    /**
     * Chooses the data source by whether MUSIC_ICON_URL is present. Without it, the entry at
     * position supplies img_url as the cover, title, content[0] as the singer, content[1] as the
     * total time and res_url as the audio. It then resets the controls, starts the service and
     * stops the hotword. onComplete calls it again for each new track.
     */
    final void initData(){
    	// This image stays when the URL is empty and shows until a cover loads.
    	coverView.setDefaultImageResId(R.drawable.musiceo_icon) ;
    	
		String url ;
		if ( getIntent().getStringExtra(MUSIC_ICON_URL) == null) {
			url = answer.body.get(position).img_url ;
		}else{
			url = getIntent().getStringExtra(MUSIC_ICON_URL);
		}
    	
    	if (!TextUtils.isEmpty(url)) {
			coverView.setImageUrl(url, WenwenInCarApp.getInstance().getImageLoader());
		}
    	
    	if ( getIntent().getStringExtra(MUSIC_ICON_URL) == null) {
    		nameView.setText(answer.body.get(position).title);
    		singerView.setText(answer.body.get(position).content.get(0)) ;
    		mp3Url = answer.body.get(position).res_url ;
    		music_totle_time.setText(answer.body.get(position).content.get(1));
		}else{
	    	nameView.setText(getIntent().getStringExtra(MUSIC_NAME));
	    	singerView.setText(getIntent().getStringExtra(MUSIC_SINGER)) ;
	    	mp3Url =  getIntent().getStringExtra(MUSIC_URL);
	    	music_totle_time.setText(getIntent().getStringExtra(MUSIC_TIME));
		}
    	setStatus(PAGESTATUS_INIT);
    	startService();
    	SpeechClient.getInstance().stopHotword();
    }	
    
    @Override
	public int  getRecognizeType(){
		return 2;
	}
	
	@Override
	public boolean onPageVoiceAction(String text) {
		
		// A null result is reported as not handled and is not passed to the base class.
		if( text == null ){
			// 无可匹配字符串
			return false ;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(text);
			String type = jsonObject.getString("type");
			if ("VOICE_ACTIONS".equals(type)) {
				JSONObject params = jsonObject.getJSONObject("params");
				if (params != null) {
					JSONObject speech_input = params.getJSONObject("speech_input");
					if (speech_input != null) {
						text = speech_input.getString("data");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Any text containing "返回" closes the page. "重新播放" must match exactly and replays through
		// the same path as the play button.
		if( text.contains("返回") ){
			finish();
		}else if( "重新播放".equals(text) ){
			playButton.performClick();
		}else{
			return super.onPageVoiceAction(text);
		}
		return true;
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_music_icon2:
			try {
				if ( mRemoteService != null ) {
					mRemoteService.play(mp3Url);
				}
				// The page waits until onPlayed switches it to playing. This sits inside the try,
				// so a failed play call leaves the buttons as they were.
				setStatus(PAGESTATUS_WAITING);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.iv_music_icon3:
			try {
				if ( mRemoteService != null ) {
					mRemoteService.pause();
				}
				// Pausing returns to the initial look, with only the play button visible.
				setStatus(PAGESTATUS_INIT);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
			
		}
	}
	
	/**
	 * Each state shows exactly one of the play button, progress bar and pause button, and INIT and
	 * PLAYED look the same. Values not listed here change nothing.
	 */
	final void setStatus( int status){
		switch (status) {
		case PAGESTATUS_INIT:
			playButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			break;
		case PAGESTATUS_WAITING:
			playButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			break;
		case PAGESTATUS_PLAYING:
			playButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			break;
		case PAGESTATUS_PLAYED:
			playButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}	
	/**
	 * 格式化时间
	 * @param time 秒
	 * @return 格式化后的字符串
	 */
	public static String formatTime(int time ){
		// Turns seconds into "mm:ss/" with a trailing slash, and hours are never written. For
		// 3725, hour is 1 and count is 125, which gives "02:05/". Exactly 3600 takes the else
		// branch and gives "60:00/".
		StringBuilder sb  = new StringBuilder() ;
		int hour = 0 ;
		int min = 0 ;
		int second = 0 ;
		int count = 0 ;
		count  = time%3600 ;
		if(  time > 3600  ){
			hour = time/3600 ;
			if( count == 0 ){
				min = 0 ;
				second = 0 ;
			}else if( count < 60 ){
				min = 0 ;
				second = count ;
			}else {
				min = count/60 ;
				if(  count%60 !=  0 ){
					second = count%60 ;
				}else{
					second = 0 ;
				}
			}
		}else{
			min = time/60 ;
			if( time%60 !=  0 ){
				second = time%60 ;
			}
		}
		
		// Minutes and seconds below 10 get a leading zero, e.g. 65 gives "01:05/".
		if( min < 10  ){
			sb.append(0) ;
		}
		sb.append(min).append(":");
		if( second < 10 ){
			sb.append(0);
		}
		sb.append(second).append("/");

		return sb.toString() ;
	}

	
 

}
