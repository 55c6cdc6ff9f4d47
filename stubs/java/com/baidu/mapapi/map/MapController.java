// Stand-in for the Baidu map SDK's MapController: keeps the centre and zoom of a map that draws
// nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center;
    int zoom;

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void setZoom(int level) {
        zoom = level;
    }
}
