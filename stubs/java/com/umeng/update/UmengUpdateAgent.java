// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server here, so every
// check answers "no update" (status 1) to the listener, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /**
     * This is ignored here. In the real SDK it decides whether the agent pops up its own dialog.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onUpdateReturned(1, null);
                }
            });
        }
    }

    /**
     * This is empty here. The real one shows this update's dialog.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
