// Stand-in for the Baidu map SDK's BMapManager. The stand-in map needs no engine, so init always
// succeeds; no key is checked, so the listener gets no permission report.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
