// Stand-in for the Baidu navigation SDK's BNOuterTTSPlayerCallback (an app-side voice player the
// navigator can use).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int getTTSState();

    void initTTSPlayer();

    void pauseTTS();

    void phoneCalling();

    void phoneHangUp();

    int playTTSText(String speech, int preempt);

    void releaseTTSPlayer();

    void resumeTTS();

    void stopTTS();
}
