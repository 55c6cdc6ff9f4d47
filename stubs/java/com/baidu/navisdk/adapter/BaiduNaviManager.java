// Stand-in for the Baidu navigation SDK's BaiduNaviManager. It has no engine and checks no key
// (so no auth result is reported): init reports start and success; launchNavigator plans nothing
// and hands on to the guide screen (onJumpToNavigator) when init has succeeded and it has a start
// and an end node, else reports the plan failed. Listeners run on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /**
     * The voice player, its handler and the play-state listener are ignored, so nothing here ever
     * speaks or reports playStart, unlike the SDK, whose guidance plays through them.
     */
    public void init(Activity activity, String sdcardPath, String appFolderName,
            final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback,
            Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.initStart();
                initialized = true;
                listener.initSuccess();
            }
        });
    }

    public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
            boolean realGuide, final RoutePlanListener listener) {
        final boolean planned = nodes != null && nodes.size() >= 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // runs after an init asked for before it
                if (planned && initialized) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return planned;
    }
}
