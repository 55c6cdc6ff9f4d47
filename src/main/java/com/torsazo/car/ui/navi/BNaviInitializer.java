/*
 * Starts the Baidu navigation engine for an Activity and reports its progress. initNavi first
 * makes sure a "navi" folder exists on mounted external storage. It then hands the Activity, the
 * storage root and that folder name to BaiduNaviManager.init, together with a listener and
 * ttsHandler, and on initSuccess the listener applies fixed engine settings through initSetting.
 * Messages go through showToastMsg and showError, which post to ttsHandler so toasts run on the
 * main thread. The constructor's Context must be an Activity, because initNavi casts it.
 */
package com.torsazo.car.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;

/**
 * 初始化导航软件
 */
public final class BNaviInitializer {

    private static final String APP_FOLDER_NAME = "navi";

    /**
     * While false, showToastMsg writes to logcat under TAG instead of showing a toast; showError
     * shows its toast either way.
     */
    private static boolean DEBUG = false;

    private static final String TAG = "BNaviInitializer";

    private String mSDCardPath = null;
    Context mContext;

    public BNaviInitializer(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 进行SDK的初始化。
     */
    public void initNavi() {
        // Nothing is initialised when initDirs returns false, and no message is shown in that
        // case.
        if (initDirs()) {
            BaiduNaviManager.getInstance().init((Activity) mContext, mSDCardPath, APP_FOLDER_NAME,
                    new BaiduNaviManager.NaviInitListener() {
                        @Override
                        public void onAuthResult(int status, String msg) {
                            // A status of 0 is the only value treated as a passed key check; any
                            // other status is shown as an error toast with the SDK's message
                            // appended.
                            if (0 == status) {
                                showToastMsg("key校验成功!");
                            } else {
                                showError("key校验失败, " + msg);
                            }
                        }

                        @Override
                        public void initSuccess() {
                            showToastMsg("百度导航引擎初始化成功");

                            // Settings are applied only here, after the engine reports success, so
                            // they are never applied on the initFailed path.
                            initSetting();
                        }

                        @Override
                        public void initStart() {
                            showToastMsg("百度导航引擎初始化开始");
                        }

                        @Override
                        public void initFailed() {
                            showToastMsg("百度导航引擎初始化失败");
                        }
                    }, null, ttsHandler,
                    null);
        }
    }
    /**
     * 初始化SDK 配置
     */
    final void initSetting() {
		// 设置SDK日夜间模式
		BNaviSettingManager.setDayNightMode(2);
		// 设置顶部路况条显示模式
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		// 设置voice模式
		BNaviSettingManager.setVoiceMode(1);
		// 设置省电模式
		BNaviSettingManager.setPowerSaveMode(2);
		// 设置实时路况
		BNaviSettingManager.setRealRoadCondition(1);
    }

    /**
     * 查看sdcard中是否建立应用目录，没有则尝试创建
     */
    private boolean initDirs() {
        // mSDCardPath is set here as a side effect and is the root that initNavi passes to the
        // SDK; it stays null when storage is not mounted.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        // An existing folder is accepted as is; otherwise the method returns false only if mkdir
        // throws, so true means storage was mounted and creation did not raise.
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    private String getSdcardDir() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED; a read-only or
        // removed card yields null, which makes initDirs return false.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    final void showError(final String errorMsg) {
        ttsHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void showToastMsg(final String msg) {
        if (DEBUG) {
            ttsHandler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.d(TAG, msg);
        }
    }

    /**
     * Bound to the main Looper, so Runnables posted by showError and showToastMsg run on the UI
     * thread whichever thread the SDK calls back on. As a field initialiser it exists before the
     * constructor body runs, and so before initNavi passes it to the SDK. Messages with what 1 and
     * 2 are logged as TTS start and end; other codes are ignored.
     */
    private Handler ttsHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    showToastMsg("Handler : TTS play start");
                    break;

                case 2:
                    showToastMsg("Handler : TTS play end");
                    break;

                default:
                    break;
            }
        }
    };

    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            showToastMsg("TTSPlayStateListener : TTS play end");
        }

        @Override
        public void playStart() {
            showToastMsg("TTSPlayStateListener : TTS play start");
        }
    };

    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

        @Override
        public void stopTTS() {
            Log.d("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Log.d("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.d("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            Log.d("test_TTS", "playTTSText_" + speech + "_" + bPreempt);

            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.d("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {

            Log.d("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Log.d("test_TTS", "pauseTTS");
        }

        @Override
        public void initTTSPlayer() {
            Log.d("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.d("test_TTS", "getTTSState");
            return 1;
        }
    };
}
