/*
 * Connects the app to an in-car head unit through the library object held in sdlProxy, controls a
 * separate music player service by broadcasting numeric command codes, and pushes text screens,
 * soft buttons, images, progress bars, choice sets, calls and voice recording requests to the
 * unit. Public methods send requests, and results come back through the many overridden a(...)
 * callbacks; the HMI status, button press, put-file, choice-set and interaction callbacks chain
 * into further requests. The static instance, the two correlation counters, the playback flags
 * paused, continuePlay, pauseClicked and progressBarShown, and currentPlaylist are shared by all
 * of these paths. onStartCommand must run before the speech manager and contact map exist, and
 * onDestroy or the proxy-closed callback tears the connection down.
 */
package com.torsazo.car.ford;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.torsazo.car.R;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.ford.answer.MusicPlaylist;
import com.torsazo.car.ford.answer.MusicTrack;
import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.exception.SdlExceptionCause;
import com.smartdevicelink.proxy.b.a;
import com.smartdevicelink.proxy.cf;
import com.smartdevicelink.proxy.rpc.ac;
import com.smartdevicelink.proxy.rpc.ad;
import com.smartdevicelink.proxy.rpc.ae;
import com.smartdevicelink.proxy.rpc.ag;
import com.smartdevicelink.proxy.rpc.ah;
import com.smartdevicelink.proxy.rpc.ai;
import com.smartdevicelink.proxy.rpc.aj;
import com.smartdevicelink.proxy.rpc.ak;
import com.smartdevicelink.proxy.rpc.al;
import com.smartdevicelink.proxy.rpc.am;
import com.smartdevicelink.proxy.rpc.an;
import com.smartdevicelink.proxy.rpc.ao;
import com.smartdevicelink.proxy.rpc.ap;
import com.smartdevicelink.proxy.rpc.aq;
import com.smartdevicelink.proxy.rpc.ar;
import com.smartdevicelink.proxy.rpc.as;
import com.smartdevicelink.proxy.rpc.at;
import com.smartdevicelink.proxy.rpc.au;
import com.smartdevicelink.proxy.rpc.av;
import com.smartdevicelink.proxy.rpc.aw;
import com.smartdevicelink.proxy.rpc.ax;
import com.smartdevicelink.proxy.rpc.ay;
import com.smartdevicelink.proxy.rpc.az;
import com.smartdevicelink.proxy.rpc.bb;
import com.smartdevicelink.proxy.rpc.bc;
import com.smartdevicelink.proxy.rpc.bd;
import com.smartdevicelink.proxy.rpc.bg;
import com.smartdevicelink.proxy.rpc.bh;
import com.smartdevicelink.proxy.rpc.bj;
import com.smartdevicelink.proxy.rpc.bk;
import com.smartdevicelink.proxy.rpc.bm;
import com.smartdevicelink.proxy.rpc.bn;
import com.smartdevicelink.proxy.rpc.bo;
import com.smartdevicelink.proxy.rpc.bp;
import com.smartdevicelink.proxy.rpc.bq;
import com.smartdevicelink.proxy.rpc.br;
import com.smartdevicelink.proxy.rpc.bs;
import com.smartdevicelink.proxy.rpc.bt;
import com.smartdevicelink.proxy.rpc.bu;
import com.smartdevicelink.proxy.rpc.bv;
import com.smartdevicelink.proxy.rpc.by;
import com.smartdevicelink.proxy.rpc.bz;
import com.smartdevicelink.proxy.rpc.ca;
import com.smartdevicelink.proxy.rpc.cc;
import com.smartdevicelink.proxy.rpc.cd;
import com.smartdevicelink.proxy.rpc.ck;
import com.smartdevicelink.proxy.rpc.cl;
import com.smartdevicelink.proxy.rpc.cm;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.AudioType;
import com.smartdevicelink.proxy.rpc.enums.BitsPerSample;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.FileType;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.ImageType;
import com.smartdevicelink.proxy.rpc.enums.InteractionMode;
import com.smartdevicelink.proxy.rpc.enums.LayoutMode;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.smartdevicelink.proxy.rpc.enums.SamplingRate;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;
import com.smartdevicelink.proxy.rpc.enums.SystemAction;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;
import com.smartdevicelink.proxy.rpc.enums.UpdateMode;
import com.smartdevicelink.proxy.rpc.l;
import com.smartdevicelink.proxy.rpc.m;
import com.smartdevicelink.proxy.rpc.n;
import com.smartdevicelink.proxy.rpc.o;
import com.smartdevicelink.proxy.rpc.p;
import com.smartdevicelink.proxy.rpc.r;
import com.smartdevicelink.proxy.rpc.s;
import com.smartdevicelink.proxy.rpc.t;
import com.smartdevicelink.proxy.rpc.v;
import com.smartdevicelink.proxy.rpc.w;
import com.smartdevicelink.proxy.rpc.x;
import com.smartdevicelink.proxy.rpc.y;
import com.smartdevicelink.proxy.rpc.z;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SdlService extends Service implements a {

	/**
	 * appName is the name passed when the proxy is built and the title line of the welcome screen.
	 */
	private static final String appName = "开车问问";
	private static final String appId = "YOUR_SDL_APP_ID";
	private static final String welcomeMessage = "欢迎来到 开车问问";
	/**
	 * The same file name is used for the icon upload and for the follow-up call in the put-file
	 * callback.
	 */
	private static final String iconFileName = "wenwen_icon.png";
	/**
	 * Set in onCreate and cleared by disposeProxy, by a failed startProxy or resetProxy, and when
	 * the proxy closes, so getInstance can return null.
	 */
	private static SdlService instance = null;
	/**
	 * True until the first HMI status callback runs its one-time setup (gen3 check and icon
	 * upload); every path that disposes or resets the proxy sets it back to true so that setup
	 * runs again on the next connection.
	 */
	private boolean firstNonHmiNone = true;
	private boolean gen3 = false;
	/**
	 * iconCorrelationId and imageCorrelationId are compared with the id in each put-file response
	 * to tell the icon upload from the album art upload.
	 */
	private int iconCorrelationId;
	private int imageCorrelationId;
	/**
	 * True from an album art upload until its successful put-file response arrives.
	 */
	private boolean artUploading = false;
	/**
	 * Id of the last progress bar created in the "playing" branch; CLEAR and PAUSE updates reuse
	 * it, so before any "playing" update they carry 0.
	 */
	private int progressBarId;
	private boolean progressBarShown = false;
	/**
	 * Whether music was already paused when recording began; used after recording to decide
	 * continuePlay.
	 */
	private boolean pausedBeforeRecord = false;
	/**
	 * continuePlay, pauseClicked and progressBarShown together decide whether an AUDIBLE status or
	 * a return to HMI_FULL resumes playback; see shouldAutoResume.
	 */
	private boolean continuePlay = false;
	private boolean pauseClicked = false;
	/**
	 * Starts true because nothing plays until playMusic or a "playing" update clears it.
	 */
	private boolean paused = true;
	/**
	 * Id given to the contact choice set in setContacts and listed again in the interaction sent
	 * from the choice-set callback.
	 */
	private int choiceSetId;
	private boolean buttonsSubscribed = false;
	/**
	 * Makes the HMI_FULL resume block run once per entry into HMI_FULL; BACKGROUND, LIMITED and
	 * NONE clear it.
	 */
	private boolean fullPlayStarted = false;
	private boolean hmiBackground = false;
	boolean ttsEnabled = true;
	private boolean hmiNone = true;
	public boolean lockScreenShown = false;
	/**
	 * Two independent counters stamp requests: nextCorrelationId starts at 0 and uiRequestId at
	 * 100; neither is ever reset while the service lives.
	 */
	private int nextCorrelationId = 0;
	private int uiRequestId = 100;
	/**
	 * Paired by position with quickQueries; sendChoiceSet uses the first six ids, and the command
	 * callback maps ids 1 to 6 back to quickQueries[0] to quickQueries[5].
	 */
	private int[] commandIds = new int[] {1, 2, 3, 4, 5, 6, 7 };
	String pendingMessage = null;	
	private MusicPlaylist mediaLibrary = null;
	private MusicPlaylist currentPlaylist = null;
	private FordSpeechManager voiceController = null;
	private Context appContext = null;
	private HMILevel hmiLevel = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Choices built from the last contact list, and contactPhones maps each contactId to its phone
	 * number so an interaction result can be dialled.
	 */
	private Vector<com.smartdevicelink.proxy.rpc.j> contactItems = null;
	com.smartdevicelink.proxy.i sdlProxy = null;
	private SparseArray<String> contactPhones = null;
	/**
	 * One shared vector: buildSoftButtons clears and refills it, so a vector returned earlier
	 * changes on the next call.
	 */
	private Vector<bv> softButtons = new Vector<bv>();
	/**
	 * Six fixed query strings used both as command menu labels and as the text sent to the speech
	 * manager when a command is picked.
	 */
	private String[] quickQueries = {"今天的天气", "附近的加油站", "附近的餐厅", "附近的停车场", "附近的地铁站", "附近的提款机" };
	Handler handler = new ServiceHandler(this);
	private BroadcastReceiver commandReceiver = new SdlBroadcastReceiver(this);

	public SdlService() {
		super();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public static SdlService getInstance()
	{
		return instance;
	}	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		acquireWakeLock();
		loadMusicLibrary();
		startMusicPlayerService();
		Log.d("SDLService", "--onCreate--");
	}
	/**
	 * Creates and acquires the partial wake lock once; a second call while one is held does
	 * nothing, and releaseWakeLock is the only place it is released.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}
	/**
	 * Rebuilds mediaLibrary from scratch on each call from the MediaStore audio table: columns 1
	 * to 4 give title, artist, album and file path, column 0 is not read, and album art is passed
	 * as null.
	 */
	public void loadMusicLibrary() {
		mediaLibrary = new MusicPlaylist(appContext.getResources().getString(R.string.default_music_playlist_root_name));
		ContentResolver resolver = getContentResolver();
		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(base, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, 
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA }, 
				null, null, null);
		// moveToFirst is false for an empty table, so no tracks are added and the library stays
		// empty.
		if(cursor != null && cursor.moveToFirst()) {
			do {
	        	MusicTrack track = new MusicTrack(cursor.getString(1), cursor.getString(2), cursor.getString(3), null, cursor.getString(4));
	        	mediaLibrary.add(track);
	        }while(cursor.moveToNext()); 
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * A null intent skips all setup; START_NOT_STICKY stops the system from restarting the service
	 * after it is killed. Each non-null start builds a new speech manager and contact map and
	 * registers the receiver again, while startProxy builds the proxy only once.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {   		
    		startProxy();  
    		voiceController = new FordSpeechManager(appContext);
    		contactPhones = new SparseArray<String>();
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("COM_TORSAZO_CAR_FORD_PLAYING_CONTENT");
    		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    		registerReceiver(commandReceiver, filter);
    	}
		return Service.START_NOT_STICKY;
	}
	/**
	 * Makes the service foreground with notification id 1; tapping the notification opens
	 * LockScreenActivity. Called from the HMI_FULL branch of the status callback.
	 */
	private void startForegroundNotification() {
		Intent notificationIntent = new Intent(this, LockScreenActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.wenwen_icon)
				.setTicker("开车问问正在运行").setWhen(System.currentTimeMillis())
				.setContentTitle(appContext.getResources().getString(R.string.front_notice_title))
				.setContentText(appContext.getResources().getString(R.string.front_notice_text))
				.setContentIntent(pendingIntent).build();
		startForeground(1, notification);
	}
	/**
	 * Builds the proxy only when none exists. If construction throws, sdlProxy is still null, so
	 * the service clears instance, re-arms the first-status setup and stops itself.
	 */
	public void startProxy() {
		if (sdlProxy == null) {
			try {
				Log.d("SDLService", "--startProxy--");
				sdlProxy = new com.smartdevicelink.proxy.i(this,appName, true, appId);
			} catch (SdlException e) {
				e.printStackTrace();
				if (sdlProxy == null) {
					instance = null;
					firstNonHmiNone = true;
					stopSelf();
				} 
			}
		}
	}
	@Override
	public void onDestroy() {
		// The music player is stopped and the wake lock released before the receiver is
		// unregistered and the proxy disposed; super.onDestroy runs last.
		stopMusicPlayerService();		
		releaseWakeLock();
		if (commandReceiver != null) {
    		unregisterReceiver(commandReceiver);
    	}
		BaiduLbsManager.getInstance().setLowPower();
		disposeProxy();
		super.onDestroy();
		Log.d("SDLService", "--onDestroy---");
	}
	private void stopMusicPlayerService() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MusicPlayerService.class);
		stopService(intent);
	}
	private void startMusicPlayerService() {
		Intent intent = new Intent();
		intent.setClass(this, MusicPlayerService.class);
		startService(intent);
	}
	/**
	 * Clears the lock screen before disposing; sdlProxy is set to null even when disposal throws,
	 * and instance is cleared in every case.
	 */
	public void disposeProxy()
	{
		clearLockScreen();
		if (sdlProxy != null) {
			try {
				Log.d("SDLService", "--disposeSyncProxy--");
				sdlProxy.j();
			} catch (SdlException e) {
				e.printStackTrace();
			}
			sdlProxy = null;
		}
		instance = null;
		firstNonHmiNone = true;
	}	
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		} 
	}
	
	/**
	 * Passes the message with a fixed 3000 and the next uiRequestId; failures are only logged.
	 */
	private void speak(String message) {
		try {
			sdlProxy.a(message, null, false, 3000, uiRequestId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * state is matched case-insensitively against "Killed", "Buffering", "paused", "network_error"
	 * and "playing"; any other value changes nothing. Every branch except "Killed" reads
	 * currentPlaylist, so a playlist must have been started first.
	 */
	public void updatePlaybackState(String state, int currentSeconds, int totalSeconds) {
		try {   	
			if (state.equalsIgnoreCase("Killed")) {
				Log.d("SDLService", "Killed clear progress bar  ");
				// "Killed" clears the last progress bar and marks playback paused without touching
				// the screen text.
				sdlProxy.a(null, null, null, UpdateMode.CLEAR, progressBarId);
				progressBarShown = false;
				paused = true;
			} else {
				MusicTrack currentTrack = currentPlaylist.getCurrentTrack();	
				currentTrack.getTitle();
				currentTrack.getArtist();
				String songTitle = currentTrack.getTitle() == null ? appContext.getResources().getString(R.string.main_screen_default_title) : currentTrack.getTitle();
				String songArtist = currentTrack.getArtist() == null ? appContext.getResources().getString(R.string.main_screen_default_artist) : currentTrack.getArtist();

				if (state.equalsIgnoreCase("Buffering")) {
					Log.d("SDLService", "updateScreenSongInfo pause progress bar");
					// The current track's album art string goes to the background speech path, as
					// in showSongInfo.
					speakInBackground(currentTrack.getAlbumArt());
					progressBarShown = true;
					paused = true;
					if (!ttsEnabled) {
						speak(getResources().getString(R.string.start_recognition_tip));
					}
					// The PAUSE update is skipped while the app is in HMI_BACKGROUND.
					if (!hmiBackground) {
						sdlProxy.a(null, null, null, UpdateMode.PAUSE, progressBarId);
					}
					sdlProxy.a(songTitle, songArtist, "", appContext.getResources().getString(R.string.main_screen_on_play), 
							null, null, null, null, buildSoftButtons(11), null, TextAlignment.CENTERED, uiRequestId++);
				}

				else if (state.equalsIgnoreCase("paused")) {
					paused = true;
					progressBarShown = true;
					sdlProxy.a(songTitle, songArtist, "", appContext.getResources().getString(R.string.main_screen_on_pause), null, null, null, null, buildSoftButtons(11), 
							null, TextAlignment.CENTERED, uiRequestId++);
					Log.d("SDLService", "updateScreenSongInfo pause progress bar");
					if (!hmiBackground) {
						sdlProxy.a(null, null, null, UpdateMode.PAUSE, progressBarId);
					}
					Log.d("SDLService", "stop music ");
				} 
				else if (state.equalsIgnoreCase("network_error")) {
					// A network error shows the prompt on the fourth line with the other lines
					// empty and no alignment, and marks playback paused.
					paused = true;
					sdlProxy.a("", "", "", appContext.getResources().getString(R.string.network_error_prompt), 
							null, null, null, null, buildSoftButtons(11), null, null, uiRequestId++);
				} 
				else if (state.equalsIgnoreCase("playing")) {
					
					// Seconds are split into minutes and seconds with hours fixed at 0; for
					// example currentSeconds 125 and totalSeconds 245 give a bar from 2:05 to
					// 4:05, and 3725 seconds gives 62 minutes and 5 seconds.
					int orgPosMin = currentSeconds / 60; 
					int orgPosSec = currentSeconds % 60; 
					int orgDurationMin = totalSeconds / 60;
					int orgDurationSec = totalSeconds % 60;
					bp createProgressBar = new bp();
					bz startTime = new bz();
					startTime.b(orgPosMin);
					startTime.c(orgPosSec);
					startTime.a(0);
					bz endTime = new bz();
					endTime.b(orgDurationMin);
					endTime.c(orgDurationSec);
					endTime.a(0);
					createProgressBar.a(startTime);
					createProgressBar.b(endTime);
					// Each "playing" update creates a new bar with a fresh id, so later CLEAR and
					// PAUSE updates address the newest bar.
					progressBarId = uiRequestId++;
					createProgressBar.a(progressBarId);
					Log.d("SDLService", "updateScreenSongInfo COUNTUP progress bar");
					createProgressBar.a(UpdateMode.COUNTUP);
					sdlProxy.a(createProgressBar);
					progressBarShown = true;
					
					// The position text is one-based. For example, index 0 in a 12-track
					// list shows "1/12".
					sdlProxy.a(songTitle, songArtist, "", (currentPlaylist.index + 1) + "/" + currentPlaylist.getSize(), 
							null, null, null, null, buildSoftButtons(11), null, TextAlignment.CENTERED, uiRequestId++);
					paused = false;
					Log.d("SDLService", "running music ");
				}
			}
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An existing non-empty playlist is cleared and reused; a null or empty one is replaced by a
	 * new object, then newList's tracks are copied in. The playlist is handed to
	 * MusicPlayerService before the play command is broadcast, and the track at the playlist's
	 * index is then shown.
	 */
	public void startPlaylist(MusicPlaylist newList) {
		if (currentPlaylist != null  && !currentPlaylist.isEmpty()) {
			currentPlaylist.clear();
			
		} else { 
			currentPlaylist = new MusicPlaylist("currentMusic");
		}
		if (newList != null && !newList.isEmpty()) {
			currentPlaylist.addAll(newList);
		}
		if (!buttonsSubscribed) {
			subscribeButtons();
		}
		MusicPlayerService.setPlaylist(currentPlaylist);
		playMusic();
		showSongInfo(currentPlaylist.getTrack(currentPlaylist.index));
	}
	
	/**
	 * A null track does nothing. Otherwise the old progress bar is cleared, missing title or
	 * artist fall back to default strings, and the album art string is passed on to
	 * speakInBackground.
	 */
	public void showSongInfo(MusicTrack track) {
		try {
			if (track != null) {				
				Log.d("SDLService", "updateScreenSongInfo clear progress bar");
				sdlProxy.a(null, null, null, UpdateMode.CLEAR, progressBarId);
				progressBarShown = false;
				String songTitle = track.getTitle() == null ? appContext.getResources().getString(R.string.main_screen_default_title) : track.getTitle();
				String songArtist = track.getArtist() == null ? appContext.getResources().getString(R.string.main_screen_default_artist) : track.getArtist();
				sdlProxy.a(songTitle, songArtist, "", appContext.getResources().getString(R.string.main_screen_on_play), null, null, 
						null, null, buildSoftButtons(11), null, TextAlignment.CENTERED, uiRequestId++);
				speakInBackground(track.getAlbumArt());
			}
		}
		catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Broadcasts code 112 and then shows whatever track currentPlaylist reports as current.
	 */
	public void playNextSong() {
		sendCommand(112);
		showSongInfo(currentPlaylist.getCurrentTrack());
	}
	/**
	 * Broadcasts code 109 and then shows whatever track currentPlaylist reports as current.
	 */
	public void playPreviousSong() {
		sendCommand(109);
		showSongInfo(currentPlaylist.getCurrentTrack());
	}
	/**
	 * Code 110; clearing pauseClicked allows a later AUDIBLE status or HMI_FULL entry to resume
	 * playback on its own.
	 */
	public void playMusic() {
		sendCommand(110);
		continuePlay = true;
		paused = false;
		pauseClicked = false;
	}
	/**
	 * Code 111, and paused is set here; sendPauseCommand sends the same code without touching
	 * paused.
	 */
	public void pauseMusic() {
		sendCommand(111);
		paused = true;
	}
	/**
	 * Leaves paused unchanged, so callers such as recording, NOT_AUDIBLE and HMI_NONE can still
	 * read the state from before the pause.
	 */
	public void sendPauseCommand() {
		sendCommand(111);
	}
	/**
	 * Code 113.
	 */
	public void stopMusic() {
		sendCommand(113);
	}
	/**
	 * Any exception raised while starting the speech thread is caught and logged.
	 */
	public void speakInBackground(String message) {
		try {
			speakOnThread(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The message is handed to a new thread while the four lines and the chosen button layout are
	 * sent with the next nextCorrelationId.
	 */
	public void showTextScreen(String line1, String line2, String line3, 
			String line4, String message, int buttonLayout) {
		try {
			speakOnThread(message);
			sdlProxy.a(line1, line2, line3, line4, null, null, null, null, 
					buildSoftButtons(buttonLayout), null, null, nextCorrelationId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * An imageId of -1 gives null bytes, so sendAlbumArt only clears the current art before the
	 * text is shown.
	 */
	public void showTextScreenWithImage(String line1, String line2, String line3, 
			String line4, int imageId, int buttonLayout) {
		try {
			byte[] imageBytes = encodeResourcePng(imageId);
			sendAlbumArt(imageBytes);
			sdlProxy.a(line1, line2, line3, line4, null, null, null, null, 
					buildSoftButtons(buttonLayout), null, null, nextCorrelationId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * name, loc, latitude and longitude are copied into the request as given; a failed send is
	 * only logged.
	 */
	public void sendLocation(String name, String loc, Double latitude, Double longitude) {
		bj sendLocation = new bj();
		sendLocation.b(name);
		sendLocation.a(loc);
		sendLocation.a(latitude);
		sendLocation.b(longitude);
		sendLocation.a(nextCorrelationId++);
		try {
			sdlProxy.a(sendLocation);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the message with the next nextCorrelationId; failures are only logged.
	 */
	public void showSpeechText(String message) {
		try {
			sdlProxy.a(message, nextCorrelationId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Commands leave this service only as a broadcast with action COM_TORSAZO_CAR_FORD_CMD and an
	 * int extra "command". The numeric codes must match what the receiver of that action expects.
	 */
	public void sendCommand(int command) {
		Intent intent = new Intent();
		intent.setAction("COM_TORSAZO_CAR_FORD_CMD");
		intent.putExtra("command", command);
		sendBroadcast(intent);
	}
	
	/**
	 * Takes the next nextCorrelationId before sending; send failures are logged and not retried.
	 */
	private void sendRequest(com.smartdevicelink.proxy.e request) {
		request.a(nextCorrelationId++);
		try {
			sdlProxy.a(request);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}   
	/**
	 * The id is remembered in iconCorrelationId so the put-file callback can recognise this upload
	 * and follow it with a call that uses iconFileName.
	 */
	private void sendAppIcon() {
		iconCorrelationId = nextCorrelationId++;
		bb setIcon = new bb();
		setIcon.a(FileType.GRAPHIC_PNG);
		setIcon.a(iconFileName);
		setIcon.a(iconCorrelationId);
		setIcon.a(true);	
		setIcon.b(false);
		// Raw bytes of the drawable are sent unchanged; readResourceBytes returns null if the read
		// fails.
		byte[] ibytes = readResourceBytes(R.drawable.wenwen_icon);
		setIcon.a(ibytes);
		try {       
			sdlProxy.a(setIcon);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears the art first and then, if bytes were given, uploads them under the fixed name
	 * "wen.png", so each upload reuses the same file name. The put-file callback shows the art
	 * once the matching successful response arrives.
	 */
	void sendAlbumArt(byte[] bmpData) {
		clearAlbumArt();
		if(bmpData != null){
			bb putFile = new bb();
			putFile.a("wen.png");		
			putFile.a(FileType.GRAPHIC_PNG);
			putFile.a(nextCorrelationId++);
			putFile.a(bmpData);
			// The id is read back from putFile after it was set, so it matches the id carried in
			// the response.
			imageCorrelationId = putFile.c();
			artUploading = true;
			try {
				sdlProxy.a(putFile);
			}catch (Exception e) {
				e.printStackTrace();
				Log.e("SDLService", "Exception encountered when trying to send RPC request to SYNC: " + e.toString());
			}
		}
	}
	/**
	 * Returns null when reading fails; available() only sizes the buffer, and the loop runs until
	 * read returns -1 at end of stream.
	 */
	private byte[] readResourceBytes(int resId) {
		byte[] readBytes = null;
		InputStream inputStream = null;
		try {
			inputStream = getResources().openRawResource(resId);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(inputStream.available());
			int bufferSize = 4096;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			while ((len = inputStream.read(buffer)) >= 0) {
				byteBuffer.write(buffer, 0, len);
			}
			readBytes = byteBuffer.toByteArray();
		} catch (IOException e) {
			Log.w("SDL Service", "Can't read icon file", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return readBytes;
	}    
	/**
	 * Sends a screen update whose only argument is the artwork built here; exceptions of any type
	 * are logged.
	 */
	public void clearAlbumArt() {
		ac artwork = new ac();
		artwork.a("");
		artwork.a(ImageType.DYNAMIC);
		try {
			sdlProxy.a(null, null, null, null, null, null, null, artwork, null, null, null, nextCorrelationId++);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new thread is started for each message, so several can run at once.
	 */
	private void speakOnThread(String message) {
		new SpeakThread(this, message).start();
	} 
	/**
	 * -1 returns null; otherwise the resource is decoded to a bitmap and re-encoded as PNG, a
	 * lossless format for which the quality value 100 is ignored.
	 */
	public byte[] encodeResourcePng(int resourceId) {
		byte[] returnBytes = null;
		if (resourceId != -1) {	
			Bitmap bit = BitmapFactory.decodeResource(appContext.getResources(),
					resourceId);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
			returnBytes = baos.toByteArray();
		}
		return returnBytes;
	}
	/**
	 * Null or empty numbers are ignored. When hasSpeechCapability returns true the number goes to
	 * the unit as a request; otherwise the phone places the call with a CALL intent, which needs
	 * FLAG_ACTIVITY_NEW_TASK because it starts from a service.
	 */
	public void callNumber(String phone) {		
		if (phone != null && !phone.isEmpty()) {
			if (hasSpeechCapability()) {
				s dial = new s();
				dial.a(nextCorrelationId++);
				dial.a(phone);
				try {
					sdlProxy.a(dial);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
			}
		}
	}	
	/**
	 * Same dialling path as callNumber, but the number is the speech manager's current text.
	 */
	public void callSelectedPhone() {
		String phone = voiceController.getCurrentText();
		if (phone != null && !phone.isEmpty()) {
			Log.d("SDLService", "phone : " + phone);
			if (hasSpeechCapability()) {
				s dial = new s();
				dial.a(nextCorrelationId++);
				dial.a(phone);
				try {
					sdlProxy.a(dial);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
			}
		}		
	}
	/**
	 * With a non-empty playlist, whether music was already paused is saved in pausedBeforeRecord
	 * and playback is paused through sendPauseCommand so that flag stays accurate. The recording
	 * is 16-bit PCM at 16 kHz with 10000 passed as its length value, and voiceController.start
	 * runs even if the request fails.
	 */
	public void startVoiceRecord() {
		if (currentPlaylist != null  && !currentPlaylist.isEmpty()) {
			if (paused) {
				pausedBeforeRecord = true;
			} else {
				pausedBeforeRecord = false;
			}
			continuePlay = false;
			sendPauseCommand();
		}
		aw recordVoice = new aw();
		recordVoice.a(appContext.getResources().getString(R.string.aupt_init_text));
		recordVoice.b(appContext.getResources().getString(R.string.aupt_text1));	
		recordVoice.a(BitsPerSample._16_BIT);
		recordVoice.a(AudioType.PCM); 
		recordVoice.a(cf.a(appContext.getResources().getString(R.string.aupt_tts_text)));
		recordVoice.b(10000);
		recordVoice.a(SamplingRate._16KHZ);
		recordVoice.a(nextCorrelationId++);
		recordVoice.a(true);
		Log.d("SDLService", "start record");
		try {
			sdlProxy.a(recordVoice);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		voiceController.start();
	}
	/**
	 * Playback should resume after recording only if it was playing before it began; the same rule
	 * is applied when the recording response is ABORTED.
	 */
	public void stopVoiceRecord() {
		if (pausedBeforeRecord) {
			continuePlay = false;
		} else {
			continuePlay = true;
		}
		v endRecord = new v();
		endRecord.a(nextCorrelationId++);
		try {
			sdlProxy.a(endRecord);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Builds seven candidate buttons with ids 51 to 57, which the CUSTOM_BUTTON switch in the
	 * button-press callback maps to actions, then picks some by layout code; unknown codes get
	 * only the play button. For example, layout 5 yields five buttons, and with a non-empty
	 * playlist the out button is appended, making six.
	 */
	public Vector<bv> buildSoftButtons(int buttonLayout) {
		if (softButtons != null) {
			softButtons.clear();
		}
		bv playButton = new bv();
		playButton.a(appContext.getResources().getString(R.string.play));		
		ac playImage = new ac();
		playImage.a(ImageType.STATIC);
		playImage.a("0x11");
		playButton.a(playImage);
		playButton.a(SoftButtonType.SBT_BOTH);
		playButton.a(51);
		bv nextButton = new bv();
		nextButton.a(appContext.getResources().getString(R.string.next));		
		ac nextImage = new ac();
		nextImage.a(ImageType.STATIC);
		nextImage.a("0x03");
		nextButton.a(nextImage);
		nextButton.a(SoftButtonType.SBT_BOTH);
		nextButton.a(52);
		bv recordButton = new bv();
		recordButton.a(appContext.getResources().getString(R.string.record));		
		ac recordImage = new ac();
		recordImage.a(ImageType.STATIC);
		recordImage.a("0x95");
		recordButton.a(recordImage);
		recordButton.a(SoftButtonType.SBT_BOTH);
		recordButton.a(53);
		bv recordTextButton = new bv();
		recordTextButton.a(appContext.getResources().getString(R.string.record_text));
		recordTextButton.a(54);
		recordTextButton.a(SoftButtonType.SBT_TEXT);
		bv endTextButton = new bv();
		endTextButton.a(55);
		endTextButton.a(appContext.getResources().getString(R.string.end_text));
		endTextButton.a(SoftButtonType.SBT_TEXT);
		bv playTextButton = new bv();
		playTextButton.a(56);
		playTextButton.a(appContext.getResources().getString(R.string.play_music));
		playTextButton.a(SoftButtonType.SBT_TEXT);
		bv outTextButton = new bv();
		outTextButton.a(57);
		outTextButton.a(appContext.getResources().getString(R.string.out_text));
		outTextButton.a(SoftButtonType.SBT_TEXT);
		switch(buttonLayout) {
		case 1:
			softButtons.add(playButton);
			break;
		case 3:
			softButtons.add(playButton);
			softButtons.add(endTextButton);
			softButtons.add(recordTextButton);
			break;
		case 4:
			softButtons.add(playButton);
			softButtons.add(recordButton);
			softButtons.add(endTextButton);
			softButtons.add(recordTextButton);
			break;
		case 5:
			softButtons.add(playButton);
			softButtons.add(nextButton);
			softButtons.add(recordButton);
			softButtons.add(endTextButton);
			softButtons.add(recordTextButton);
			break;
		case 11:
			softButtons.add(playButton);
			softButtons.add(playTextButton);
			break;
		case 21:
			softButtons.add(playButton);
			softButtons.add(recordTextButton);
			break;
		case 22:
			softButtons.add(playButton);
			softButtons.add(endTextButton);
			break;
		case 23:
			softButtons.add(playButton);
			softButtons.add(recordButton);
			break;
		case 31:
			softButtons.add(playButton);
			softButtons.add(recordButton);
			softButtons.add(recordTextButton);
			break;
		case 32:
			softButtons.add(playButton);
			softButtons.add(recordButton);
			softButtons.add(endTextButton);
			break;
		case 33:
			softButtons.add(playButton);
			softButtons.add(recordButton);
			softButtons.add(nextButton);
			break;
		case 41:
			softButtons.add(playButton);
			softButtons.add(nextButton);
			softButtons.add(recordButton);
			softButtons.add(recordTextButton);
			break;
		case 42:
			softButtons.add(playButton);
			softButtons.add(nextButton);
			softButtons.add(recordButton);
			softButtons.add(endTextButton);
			break;
		default:
			softButtons.add(playButton);
			break;
		}
		// The out button (57) is added only when a playlist exists and the play-music button (56)
		// is not shown, which lets the 57 handler read currentPlaylist.
		if (currentPlaylist != null && !currentPlaylist.isEmpty()) {
			if (!softButtons.contains(playTextButton)) {
				softButtons.add(outTextButton);
			}
		}
		return softButtons;
	}
	/**
	 * The flag is set before the calls, so it stays true even if a subscription throws. SEEKLEFT,
	 * SEEKRIGHT and OK are the buttons handled in the button-press callback.
	 */
	public void subscribeButtons() {
		try {
			buttonsSubscribed = true;
			sdlProxy.a(ButtonName.SEEKLEFT, uiRequestId++);
			sdlProxy.a(ButtonName.SEEKRIGHT, uiRequestId++);
			sdlProxy.a(ButtonName.OK, uiRequestId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * With a non-empty playlist, music is stopped, the three buttons unsubscribed and the progress
	 * bar cleared; the album art is cleared in every case.
	 */
	public void unsubscribeButtons() {
		if ( currentPlaylist != null && !currentPlaylist.isEmpty()) {
			stopMusic();
			try {
				buttonsSubscribed = false;
				sdlProxy.b(ButtonName.SEEKLEFT, uiRequestId++);
				sdlProxy.b(ButtonName.SEEKRIGHT, uiRequestId++);
				sdlProxy.b(ButtonName.OK, uiRequestId++);
				Log.d("SDLService", "clear progress bar");
				sdlProxy.a(null, null, null, UpdateMode.CLEAR, progressBarId);
				progressBarShown = false;
			} catch (SdlException e) {
				e.printStackTrace();
			}
		}
		clearAlbumArt();	
	}
	/**
	 * Adds one command per quick query, using the query as both its menu label and its single
	 * voice phrase, with ids 1 to 6 from commandIds.
	 */
	public void sendChoiceSet() {
		for (int i = 0; i < quickQueries.length; i++) {
			com.smartdevicelink.proxy.rpc.a_2 addCMD = new com.smartdevicelink.proxy.rpc.a_2();
			ae mi = new ae();
			mi.a(quickQueries[i]);
			addCMD.b(commandIds[i]);
			addCMD.a(mi);
			addCMD.a(Arrays.asList(new String[] { quickQueries[i] }));
			addCMD.a(nextCorrelationId++);
			sendRequest(addCMD);
		}
	}
	
	/**
	 * contactList must be non-null, and contactPhones must already exist from onStartCommand. A
	 * duplicate contactId keeps two choices, but contactPhones keeps only the last phone put for
	 * it.
	 */
	public void setContacts(List<ContactBean> contactList) {
			if (contactItems != null) {
				contactItems.clear();
			}
			if (contactPhones != null) {
				contactPhones.clear();
			}
			contactItems = new Vector<com.smartdevicelink.proxy.rpc.j>();
			for (int i = 0; i < contactList.size(); i++) {
				com.smartdevicelink.proxy.rpc.j choice = new com.smartdevicelink.proxy.rpc.j();
				choice.a(contactList.get(i).contactId);
				choice.a(contactList.get(i).displayName + ": " + contactList.get(i).phoneNum);
				choice.a(new Vector(Arrays.asList(new String[] {contactList.get(i).displayName + ": " + contactList.get(i).phoneNum })));
				contactItems.add(choice);
				contactPhones.put(contactList.get(i).contactId, contactList.get(i).phoneNum);
			}
			if (!contactItems.isEmpty()) {
				com.smartdevicelink.proxy.rpc.k csc = new com.smartdevicelink.proxy.rpc.k();
				csc.a(nextCorrelationId++);
				// choiceSetId is read after the increment; for example with the counter at 10, csc
				// gets 10 and the set id is 11.
				choiceSetId = nextCorrelationId;
				csc.b(choiceSetId);
				csc.a(contactItems);
				try {
					sdlProxy.a(csc);
				} catch (Exception e) {
					Log.e("SDLService", "Error sending message: ");
				}
			}			
	}
	
	/**
	 * Most callbacks in this class only log that they were called and change no state.
	 */
	@Override
	public void a(com.smartdevicelink.proxy.rpc.b addCommandResponse) {
		Log.d("SDLService", "---onAddCommandResponse ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.rpc.c addSubMenuResponse) {
		Log.d("SDLService", "---onAddSubMenuResponse ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.rpc.e alertManeuverResponse) {
		Log.d("SDLService", "---onAlertManeuverResponse ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.rpc.f alertResponse) {
		Log.d("SDLService", "---onAlertResponse ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.rpc.i changeRegistrationResponse) {
		Log.d("SDLService", "---onChangeRegistrationResponse ");
	}
	@Override
	public void a(l createInteractionChoiceSetResponse) {
		Log.d("SDLService", "---onCreateInteractionChoiceSetResponse ");
		Vector<Integer> choiceSetIds = new Vector<Integer>();
		choiceSetIds.add(choiceSetId);
		ay performInteraction = new ay();
		performInteraction.a(choiceSetIds);
		performInteraction.a(nextCorrelationId++);
		performInteraction.a(appContext.getResources().getString(R.string.perform_interaction_initial_text));
		performInteraction.a(InteractionMode.MANUAL_ONLY);
		performInteraction.b(10000);
		performInteraction.a(LayoutMode.LIST_ONLY);
		try {
			sdlProxy.a(performInteraction);
		} catch (Exception e) {
			Log.e("SDLService", "Error sending message");
		}
	}
	@Override
	public void a(az performInteractionResponse) {
		callNumber(contactPhones.get(performInteractionResponse.i()));
	}
	@Override
	public void a(m deleteCommandResponse) {
		Log.d("SDLService", "---onDeleteCommandResponse ");
	}
	@Override
	public void a(n deleteFileResponse) {
		Log.d("SDLService", "---onDeleteFileResponse ");
	}
	@Override
	public void a(o deleteInteractionChoiceSetResponse) {
		Log.d("SDLService", "---onDeleteInteractionChoiceSetResponse ");
	}
	@Override
	public void a(p deleteSubMenuResponse) {
		Log.d("SDLService", "---onDeleteSubMenuResponse ");
	}
	@Override
	public void a(r diagnosticMessageResponse) {
		Log.d("SDLService", "---onDiagnosticMessageResponse ");
	}
	@Override
	public void a(t dialNumberResponse) {
		Log.d("SDLService", "---onDialNumberResponse " + dialNumberResponse.e());
	}
	@Override
	public void a(w endAudioPassThruResponse) {
		Log.d("SDLService", "---onEndAudioPassThruResponse " + endAudioPassThruResponse.e());
	}
	@Override
	public void a(String info, Exception e) {
		Log.d("SDLService", "---onError ");
	}
	@Override
	public void a(x genericResponse) {
		Log.d("SDLService", "---onGenericResponse ");
	}
	@Override
	public void a(y getDTCsResponse) {
		Log.d("SDLService", "---onGetDTCsResponse ");
	}
	@Override
	public void a(z getVehicleDataResponse) {
		Log.d("SDLService", "---onGetVehicleDataResponse ");
	}
	@Override
	public void a(ad listFilesResponse) {
		Log.d("SDLService", "---onListFilesResponse ");
	}
	@Override
	public void a(ah buttonEvent) {
		Log.d("SDLService", "---onOnButtonEvent ");
	}
	@Override
	public void a(ai buttonEvent) {
		ButtonName name = buttonEvent.c();
		if (name.equals(ButtonName.CUSTOM_BUTTON)) {          		
    		switch (buttonEvent.d()) {
        		case (51): 
            		startVoiceRecord();                                  	
            		break;
				case (52):
					callSelectedPhone();
					break;
				case (53):
                	voiceController.navigateCurrent();
					break;
				case (54):
					voiceController.previous();
					break;
				case (55):
					voiceController.next();
					break;
				case (56):
					// An empty media library gives an alert instead of starting an empty playlist.
					if (mediaLibrary.size() > 0) {
						startPlaylist(mediaLibrary);	
					} else {
						showAlert(appContext.getResources().getString(R.string.empty_playlist), null);
					}
					break;
	            case (57):
					// Reached only when the out button was shown, which buildSoftButtons allows
					// only with a non-empty currentPlaylist.
					if (currentPlaylist.getCurrentTrack().getAlbumArt() != null) {
						speakInBackground(currentPlaylist.getCurrentTrack().getAlbumArt());
					} else {
						clearAlbumArt();
					}
					if (!buttonsSubscribed) {
						subscribeButtons();
					}
					playMusic();
					break;
        		case (58):
					Log.d("SDLService", "click go back app");
                    Log.d("SDLService", "execute record ");
					startVoiceRecord(); 
                    break;
                case (59):
					Log.d("SDLService", "click cancel get in car app");
            		break;
                default:
                	break;
    		}
    	} else if(name.equals(ButtonName.SEEKLEFT)){
    		playPreviousSong();
    	} else if (name.equals(ButtonName.SEEKRIGHT)){
    		playNextSong();
    	} else if (name.equals(ButtonName.OK)){
    		// OK toggles playback; a pause from here sets pauseClicked so later status changes do
    		// not restart music on their own.
    		if (paused) {
    			playMusic();
    		} else {
    			pauseClicked = true;
    			pauseMusic();
    		}
    	}
	}
	/**
	 * The spoken text is the title, followed by a comma and the second string when that is
	 * non-null; for example "A" and "B" give "A,B", while the screen gets both strings separately.
	 */
	public void showAlert(String title, String string) {
		try {
			String speakString = title;
			if (string != null) {
				speakString += "," + string;
			}
			sdlProxy.a(cf.a(speakString), title, string, false, 3000, uiRequestId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Keep app (59) and get in car (58) are text buttons; pressing 58 starts a recording through
	 * the button-press callback, while 59 only logs.
	 */
	public void showExitPrompt() {	
		Vector<bv> buttons = new Vector<bv>();
		bv keepApp = new bv();
		keepApp.a(59);
		keepApp.a(SoftButtonType.SBT_TEXT);
		keepApp.a(appContext.getResources().getString(R.string.keep_app));
		keepApp.a(SystemAction.DEFAULT_ACTION);
		keepApp.a(true);
		buttons.add(keepApp);
		bv getInCar = new bv();
		getInCar.a(58);
		getInCar.a(SoftButtonType.SBT_TEXT);
		getInCar.a(appContext.getResources().getString(R.string.get_in_car));
		getInCar.a(SystemAction.STEAL_FOCUS);
		getInCar.a(true);
		Log.d("SDLService", "add alert button");
		buttons.add(getInCar);
		try {
			sdlProxy.a(appContext.getResources().getString(R.string.exit_app_prompt), 
					appContext.getResources().getString(R.string.exit_app_text1), 
					appContext.getResources().getString(R.string.exit_app_text2), 
					null, true, 5000, buttons, uiRequestId++);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void a(aj commandEvent) {
		Log.d("SDLService", "---onOnCommand   " + commandEvent.d());
		pauseClicked = true;
		Integer cmdID = commandEvent.c();
		 
		if (cmdID != null) {
			switch (cmdID) {
			case 1:
				voiceController.sendQuery(quickQueries[0]);
				break;
			case 2:
				voiceController.sendQuery(quickQueries[1]);
				break;
			case 3:
				voiceController.sendQuery(quickQueries[2]);
				break;
			case 4:
				voiceController.sendQuery(quickQueries[3]);
				break;
			case 5:
				voiceController.sendQuery(quickQueries[4]);
				break;
			case 6:
				voiceController.sendQuery(quickQueries[5]);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void a(ak driverDistractionEvent) {
		Log.d("SDLService", "---onOnDriverDistraction ");
	}
	@Override
	public void a(al onHMIStatus) {
		AudioStreamingState audioState = onHMIStatus.d();
		Log.d("SDLService", "-- Hmilevel: " + onHMIStatus.c() + "  audio state: " + audioState  + "  isContinuePlay :" + continuePlay);
		Log.d("SDLService", "---isHaveProgressBar: " + progressBarShown + " isPaused: " + paused + " isClickPause: " + pauseClicked);
		// Runs once per connection: reads gen3 from the proxy and requests stopSelf when it is
		// false, yet still uploads the icon in the same pass. firstNonHmiNone is cleared even if
		// the read throws.
		if (firstNonHmiNone) {
			try {
				gen3 = sdlProxy.b().a();
				Log.d("SDLService", "isGen3 " + gen3);
				if (!gen3) {
					stopSelf();
				}
				sendAppIcon();				
			} catch (SdlException e) {
				e.printStackTrace();
			}
			firstNonHmiNone = false;
		}
		switch (audioState) {
		case ATTENUATED:
			break;
		case AUDIBLE:
			// Resumes only if the user did not pause, playback should continue, a progress bar was
			// shown, a playlist exists and music is paused.
			if (!pauseClicked && continuePlay && progressBarShown && currentPlaylist != null  && !currentPlaylist.isEmpty()) {
				Log.d("SDLService", "AUDIBLE play");
				if (paused) {
					playMusic();
				}
			}
			break;
		case NOT_AUDIBLE:
		// Sends pause without setting paused, so a later AUDIBLE status can resume.
		if (progressBarShown && currentPlaylist != null  && !currentPlaylist.isEmpty()) {
			sendPauseCommand();
		}
			break;
		default:break;
		}
		hmiLevel = onHMIStatus.c();
		switch (hmiLevel) {
		case HMI_BACKGROUND:
			hmiBackground = true;
			fullPlayStarted = false;
			break;
		case HMI_FULL:
			hmiNone = false;
			hmiBackground = false;
			// The lock screen opens only when it is not already shown and isAppNotInForeground is
			// false, that is, when the app process is foreground or not found.
			if (!lockScreenShown) {
				if (!isAppNotInForeground(appContext)) {
					Log.d("SDLService", "HMI_FULL  lock screen ");
					showLockScreen();
				}
			}
			// When onHMIStatus.e() returns true, the foreground notification, welcome screen and
			// quick-query commands are sent.
			if (onHMIStatus.e()) {
				startForegroundNotification();
				sendWelcomeMessage();
				sendChoiceSet();
			}
			// On entering HMI_FULL with a shown progress bar and a playlist, buttons are
			// subscribed, art refreshed, and playback resumed unless the user had paused.
			if (!fullPlayStarted && progressBarShown && currentPlaylist != null  && !currentPlaylist.isEmpty()) {
    			fullPlayStarted = true;
    			Log.d("SDLService", "HMI_FULL play stop");
    			if (!buttonsSubscribed) {
    				subscribeButtons();
    			}
    			clearAlbumArt();
				speakInBackground(currentPlaylist.getCurrentTrack().getAlbumArt());	
				if (pauseClicked) {
					sendPauseCommand();
				} else {
					playMusic();	
				}    			    			
    		}
			break;
		case HMI_LIMITED:
			hmiBackground = false;
			fullPlayStarted = false;
			break;
		// Entering HMI_NONE saves whether music was playing into continuePlay and then pauses
		// through sendPauseCommand so paused keeps its old value.
		case HMI_NONE:
			hmiNone = true;
			hmiBackground = false;
			if (lockScreenShown) {
				clearLockScreen();
			}
			if (currentPlaylist != null && !currentPlaylist.isEmpty()) {			
				if (paused) {
					continuePlay = false;
				} else {
					continuePlay = true;
				}
				sendPauseCommand();
			}
			fullPlayStarted = false;
		default:break;
		}
	}
	public boolean isHmiBackground() {
		return hmiBackground;
	}
	public boolean isHmiNone() {
		Log.d("SDLService", "isHMINone " + hmiNone);
		return hmiNone;
	}
	public boolean isFirstNonHmiNone() {
		Log.d("SDLService", "isFirstNonHmiNone " + firstNonHmiNone);
		return firstNonHmiNone;
	}
	/**
	 * True only when playback should continue, a progress bar was shown and the user did not
	 * pause.
	 */
	public boolean shouldAutoResume() {
		if (continuePlay && progressBarShown && !pauseClicked) {
			return true;
		} else {
			return false;
		}
	}	
	/**
	 * Finds the process whose name equals the package name and reports whether its importance is
	 * not foreground; if no process matches, it returns false.
	 */
	public boolean isAppNotInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfos) {
			if (runningAppProcessInfo.processName.equals(context
					.getPackageName())) {
				return (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
			}
		}
		return false;
	}	
	/**
	 * Returns false when capabilities are null or reading them throws.
	 */
	public boolean hasDisplayCapability() {
		boolean hasDisplay = false;
		try {
			Log.d("SDLService", "getHmiCapabilities : " + sdlProxy.c());
			if (sdlProxy.c() != null) {
				hasDisplay = sdlProxy.c().a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasDisplay;
	}
	/**
	 * Returns false when capabilities are null or reading them throws; callNumber and
	 * callSelectedPhone use it to choose between dialling on the unit and on the phone.
	 */
	private boolean hasSpeechCapability(){
		boolean hasSpeech = false;
		try {
			Log.d("SDLService", "getHmiCapabilities : " + sdlProxy.c());
			if (sdlProxy.c() != null) {
				hasSpeech = sdlProxy.c().b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasSpeech;
	}
	/**
	 * Apart from direct writes to the public field, this setter is the shown way to set
	 * lockScreenShown back to false.
	 */
	public void setLockScreenShown(boolean value) {
		Log.d("SDLService", "---setLockscreen " + value);
		lockScreenShown = value;
	}
	public boolean getLockScreenShown() {
		return lockScreenShown;
	}
	/**
	 * Layout 1 gives the single play button, plus the out button when a playlist exists; the
	 * welcome text is both shown and sent again with the next correlation id.
	 */
	private void sendWelcomeMessage() {
		try {
			sdlProxy.a(appName, welcomeMessage, null, null, null, null, null, null, buildSoftButtons(1), null, null, nextCorrelationId++);
			sdlProxy.a(welcomeMessage, nextCorrelationId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}    
	}
	@Override
	public void a(am onHashChangeNotification) {
		Log.d("SDLService", "---onOnHashChange ");
	}
	@Override
	public void a(an onKeyboardInputNotification) {
		Log.d("SDLService", "---onOnKeyboardInput ");
	}
	@Override
	public void a(ao onLanguageChangeNotification) {
		Log.d("SDLService", "---onOnLanguageChange ");
	}
	@Override
	public void a(ap onLockScreenNotification) {
	}
	@Override
	public void a(aq onPermissionsChangeNotification) {
		Log.d("SDLService", "---onOnPermissionsChange ");
	}
	@Override
	public void a(ar onStreamRPCNotification) {
		Log.d("SDLService", "---onOnStreamRPC ");
	}
	@Override
	public void a(as onSystemRequestNotification) {
		Log.d("SDLService", "---onOnSystemRequest ");
	}
	@Override
	public void a(at onTBTClientStateNotification) {
		Log.d("SDLService", "---onOnTBTClientState ");
	}
	@Override
	public void a(au onTouchEventNotification) {
		Log.d("SDLService", "---onOnTouchEvent ");
	}
	@Override
	public void a(av onVehicleDataNotification) {
		Log.d("SDLService", "---onOnVehicleData ");
	}
	/**
	 * Each chunk of recorded audio is passed straight to the speech manager, which must exist when
	 * recording runs.
	 */
	@Override
	public void a(ag onAudioPassThruNotification) {
		byte[] data = onAudioPassThruNotification.c();
		voiceController.enqueueAudio(data);
	}
	@Override
	public void a(ax onPerformAudioPassThruResponse) {
		Log.d("SDLService", "--onPerformAudioPassThruResponse  " +  onPerformAudioPassThruResponse.e());
		Result result = onPerformAudioPassThruResponse.e();
		switch (result) {
			case ABORTED:
            	if (pausedBeforeRecord) {
    				continuePlay = false;
    			} else {
    				continuePlay = true;
    			}
				voiceController.stopRecognition();  
				break;
			default:
				break;
			}
	}
	@Override
	public void a(String info, Exception e, SdlDisconnectedReason disconnectedReason) {
		if (e instanceof SdlException) {
			if (((SdlException) e).getSdlExceptionCause() != SdlExceptionCause.SDL_PROXY_CYCLED
					&& ((SdlException) e).getSdlExceptionCause() != SdlExceptionCause.BLUETOOTH_DISABLED) {
				Log.v("SDLService", "reset proxy in onproxy closed");
				resetProxy();
			}
		} else {
			Log.d("SDLService", "---SdlException  reset");
			resetProxy();
		}	
		Log.d("SDLService", "---onProxyClosed ");
		clearLockScreen();
		instance = null;
		firstNonHmiNone = true;
		stopForeground(true);
		stopSelf();
	}
	
    /**
     * With an existing proxy, calls its a() and replaces the speech manager; on failure the
     * service stops only if sdlProxy is null. Without a proxy, startProxy builds a new one.
     */
    public void resetProxy() {
    	if (sdlProxy != null) {				
			try {	
				sdlProxy.a();  
				voiceController = null;
				voiceController = new FordSpeechManager(appContext);
				Log.d("SDLService", "--resetProxy---");
				firstNonHmiNone = true;
			} catch (SdlException e) {
				e.printStackTrace();
				if (sdlProxy == null) {
					instance = null;
					firstNonHmiNone = true;
					stopSelf();
				} 
			}
		} else {
			startProxy();
		}
	}

	
	/**
	 * The flag is set before the activity starts, so repeated calls open one activity;
	 * FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a service.
	 */
	public void showLockScreen() {
		if (!lockScreenShown) {
			Log.d("SDLService", "lock screen");
			Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			lockScreenShown = true;
			startActivity(intent);
		}
	}
	
	/**
	 * Only broadcasts COM_TORSAZO_CAR_CLEAR_LOCK_SCREEN; lockScreenShown is not changed here.
	 */
	public void clearLockScreen() {
		if (lockScreenShown) {
			Log.d("SDLService", "clear lock screen");
			Intent intent = new Intent();
			intent.setAction("COM_TORSAZO_CAR_CLEAR_LOCK_SCREEN");
			sendBroadcast(intent);
		}
	}
	
	@Override
	public void a(bc putFileResponse) {
		if (putFileResponse.c() == iconCorrelationId) {
			try {
				sdlProxy.b(iconFileName, nextCorrelationId++);
			} catch (SdlException e) {
				e.printStackTrace();
			}
		} else if (artUploading && putFileResponse.c().equals(imageCorrelationId)  && putFileResponse.d()) {
			br showAlbumArt = new br();
			ac albumArt = new ac();
			albumArt.a("wen.png");
			albumArt.a(ImageType.DYNAMIC);
			showAlbumArt.a(albumArt);
			showAlbumArt.a(nextCorrelationId++);
			try {				
				sdlProxy.a(showAlbumArt);
			} catch (SdlException e) {
				e.printStackTrace();
			}
			artUploading = false;
		}
	}
	@Override
	public void a(bd readDIDResponse) {
		Log.d("SDLService", "---onReadDIDResponse ");
	}
	@Override
	public void a(bg resetGlobalPropertiesResponse) {
		Log.d("SDLService", "---onResetGlobalPropertiesResponse ");
	}
	@Override
	public void a(bh scrollableMessageResponse) {
		Log.d("SDLService", "---onScrollableMessageResponse ");
	}
	@Override
	public void a(bk sendLocationResponse) {
		Log.d("SDLService", "---onSendLocationResponse ");
		try {
			sdlProxy.a(appContext.getResources().getString(R.string.checkout_sending_location), nextCorrelationId++);
		} catch (SdlException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void B() {
		Log.d("SDLService", "---onServiceDataACK ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.a.d serviceEnded) {
		Log.d("SDLService", "---onServiceEnded ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.a.e serviceNacked) {
		Log.d("SDLService", "---onServiceNACKed ");
	}
	@Override
	public void a(bm setAppIconResponse) {
		Log.d("SDLService", "---onSetAppIconResponse ");
	}
	@Override
	public void a(bn setDisplayLayoutResponse) {
		Log.d("SDLService", "---onSetDisplayLayoutResponse ");
	}
	@Override
	public void a(bo setGlobalPropertiesResponse) {
		Log.d("SDLService", "---onSetGlobalPropertiesResponse ");
	}
	@Override
	public void a(bq setMediaClockTimerResponse) {
		Log.d("SDLService", "---onSetMediaClockTimerResponse " + setMediaClockTimerResponse.e());
	}
	@Override
	public void a(bs showConstantTbtResponse) {
		Log.d("SDLService", "---onShowConstantTbtResponse ");
	}
	@Override
	public void a(bt showResponse) {
		Log.d("SDLService", "---onShowResponse " + showResponse.e());
	}
	@Override
	public void a(bu sliderResponse) {
		Log.d("SDLService", "---onSliderResponse ");
	}
	@Override
	public void a(by speakResponse) {
		Log.d("SDLService", "---onSpeakResponse " + speakResponse.toString() + " " + speakResponse.e());
	}
	@Override
	public void a(ca streamRPCResponse) {
		Log.d("SDLService", "---onStreamRPCResponse ");
	}
	@Override
	public void a(cc subscribeButtonResponse) {
		Log.d("SDLService", "---onSubscribeButtonResponse ");
	}
	@Override
	public void a(cd subscribeVehicleDataResponse) {
		Log.d("SDLService", "---onSubscribeVehicleDataResponse ");
	}
	@Override
	public void a(com.smartdevicelink.proxy.rpc.cf systemRequestResponse) {
		Log.d("SDLService", "---onSystemRequestResponse ");
	}
	@Override
	public void a(ck unsubscribeButtonResponse) {
		Log.d("SDLService", "---onUnsubscribeButtonResponse ");
	}
	@Override
	public void a(cl unsubscribeVehicleDataResponse) {
		Log.d("SDLService", "---onUnsubscribeVehicleDataResponse ");
	}
	@Override
	public void a(cm updateTurnListResponse) {
		Log.d("SDLService", "---onUpdateTurnListResponse ");
	}

}
