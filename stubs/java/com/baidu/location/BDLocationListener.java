// Stand-in for the Baidu location SDK's BDLocationListener (called members only).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
