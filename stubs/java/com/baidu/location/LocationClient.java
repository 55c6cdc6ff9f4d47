// Stand-in for the Baidu location SDK's LocationClient. It reports the position the run sets in
// the system property "baidu.location" = "lat,lng,province,city,district,street,number" (nothing
// while it is unset), on the main thread: at requestLocation() and every scan span (>= 1000 ms)
// while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String position = System.getProperty("baidu.location");
            if (started && position != null) {
                BDLocation location = new BDLocation(position.split(",", -1));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report.run();
            schedule();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // Unlike the Baidu SDK, which locates once on start when the span is under 1000 ms, this
        // start posts no report in that case; a report then waits for requestLocation.
        if (!started) {
            started = true;
            schedule();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        handler.post(report);
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(tick, option.scanSpan);
        }
    }
}
