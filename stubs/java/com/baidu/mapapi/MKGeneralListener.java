// Stand-in for the Baidu map SDK's MKGeneralListener (network and key state reports).
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
