/*
 * Application singleton that sets up shared services in onCreate: the Baidu map manager, the audio
 * manager, cache directories, a Volley request queue with a bitmap cache, and a ForegroundCounter
 * that reports back to this class. Other classes reach it through the static getInstance, which is
 * null until onCreate runs. Going to the foreground registers and starts hotword listening and
 * resumes BaiduLbsManager. Going to the background stops hotword listening and puts
 * BaiduLbsManager in low power only when no SdlService exists.
 */
package com.torsazo.car;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.util.CacheDirs;
import com.torsazo.car.ford.SdlService;
import com.torsazo.car.ui.activity.SpeechActivity;
import com.torsazo.streaming.HotwordCallback;
import com.torsazo.streaming.SpeechClient;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torsazo.car.util.BitmapLruCache;

public class WenwenInCarApp extends Application
  implements AppLifecycleListener {
  static String TAG = "WenWenInCarApp";

  /**
   * Written by MapErrorListener from the map key check. It starts out true.
   */
  public boolean keyValid = true;

  private AudioManager audioManager;
  private RequestQueue requestQueue;
  private ImageLoader imageLoader;
  private ImageLoader.ImageCache
      imageCache;

  private BMapManager mapManager;
  private static WenwenInCarApp instance = null;

  public BEResponse beResponse;

  /**
   * Built at field initialisation, before onCreate. It only stores this reference.
   */
  HotwordCallback hotwordListener = new HotwordListener(this);

  /**
   * Created in onCreate, so it is null before then. Its transitions drive this class's
   * onForeground and onBackground.
   */
  public ForegroundCounter foregroundCounter;

  public AudioManager getAudioManager() {
    return audioManager;
  }

  public BMapManager getBMapManager() {
    return mapManager;
  }

  public ImageLoader getImageLoader() {
    return imageLoader;
  }

  /**
   * NEW_TASK is needed to start an activity from an application context. CLEAR_TOP brings back an
   * existing SpeechActivity in the task instead of stacking another one.
   */
  public void startSpeechActivity() {
    Intent intent = new Intent(getInstance(), SpeechActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("startSpeech", true);
    startActivity(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first so that getInstance works inside initBaiduMap, whose failure toast and
    // MapErrorListener both call it.
    instance = this;
    initBaiduMap(this);

    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    CacheDirs.createCacheDirs(getApplicationContext());

    initVolley();

    foregroundCounter = new ForegroundCounter(this);
    Log.d(TAG, "onCreate  ");
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
  }

  private void initVolley() {
    requestQueue = Volley.newRequestQueue(this);
    imageCache =
        new BitmapLruCache();
    imageLoader = new ImageLoader(
        requestQueue, imageCache);
  }

  public RequestQueue getRequestQueue() {
    return requestQueue;
  }

  /**
   * The manager is created only once and then reused, but init runs again on every call.
   */
  public void initBaiduMap(Context context) {
    if (mapManager == null) {
    mapManager = new BMapManager(context);
    }
    if (!mapManager.init(new MapErrorListener())) {
      Toast.makeText(getInstance().getApplicationContext(),
          "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
    }
  }

  public static WenwenInCarApp getInstance() {
    return instance;
  }

  @Override
  public void onBackground() {
    Log.d(TAG, "onAppBackground");

    if (SdlService.getInstance() == null) {
      SpeechClient.getInstance().stopHotword();
      BaiduLbsManager.getInstance().setLowPower();
    }
    Log.d(TAG, "onAppBackground " + SdlService.getInstance() + " this " + this);
  }

  @Override
  public void onForeground() {
    // Shows the lock screen only when an SdlService exists, the lock screen is not already shown,
    // and the service is neither in HMI none nor at its first non-none state.
    if (SdlService.getInstance() != null
      && (!SdlService.getInstance().getLockScreenShown())
      && (!SdlService.getInstance().isHmiNone())
      && (!SdlService.getInstance().isFirstNonHmiNone())) {
      SdlService.getInstance().showLockScreen();
    }

    // The listener is registered before startHotword, so a hotword detected right after starting
    // reaches HotwordListener.
    SpeechClient.getInstance().setHotwordListener(hotwordListener);

    SpeechClient.getInstance().startHotword();

    BaiduLbsManager.getInstance().resume();

    Log.d(TAG, "onAppForeground " + SdlService.getInstance() + " this " + this);
  }
}
