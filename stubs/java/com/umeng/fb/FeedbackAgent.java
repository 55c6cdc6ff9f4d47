// Stand-in for the Umeng feedback SDK's FeedbackAgent: there is no feedback server here, so there
// are no replies to sync and no feedback screen; both calls are only logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    /**
     * The context is ignored; the real agent uses it.
     */
    public FeedbackAgent(Context context) {
    }

    public void sync() {
        Log.d("FeedbackAgent", "sync");
    }

    public void startFeedbackActivity() {
        Log.d("FeedbackAgent", "startFeedbackActivity");
    }
}
