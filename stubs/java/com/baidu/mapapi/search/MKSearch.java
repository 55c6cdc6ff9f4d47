// Stand-in for the Baidu map SDK's MKSearch. There is no route server here: a driving search
// answers, on the main thread, from its two end points alone (the straight-line distance and the
// time at 40 km/h); walking and transit searches are refused (-1) and answer nothing.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;

public class MKSearch {
    private static final int ERROR_NO_RESULT = 100;
    private static final double METRES_PER_SECOND = 40000 / 3600.0;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return listener != null;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKSearchListener current = listener;
        if (current == null) {
            return -1;
        }
        MKDrivingRouteResult result = null;
        // Cities and node names are ignored, so a node given only by name gets no route here,
        // while the SDK looks the name up in the given city.
        if (start != null && end != null && start.pt != null && end.pt != null) {
            int distance = (int) Math.round(DistanceUtil.getDistance(start.pt, end.pt));
            int time = (int) Math.round(distance / METRES_PER_SECOND);
            result = new MKDrivingRouteResult(start, end,
                    new MKRoutePlan(new MKRoute(start.pt, end.pt), distance, time));
        }
        final MKDrivingRouteResult answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onGetDrivingRouteResult(answer, answer == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return -1;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        return -1;
    }
}
