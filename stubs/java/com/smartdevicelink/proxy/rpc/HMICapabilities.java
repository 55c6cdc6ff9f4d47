// Stand-in for the SmartDeviceLink proxy library (HMICapabilities, from proxy.i.c()); see
// com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class HMICapabilities {
    private final boolean navigation;
    private final boolean phoneCall;

    public HMICapabilities(boolean navigation, boolean phoneCall) {
        this.navigation = navigation;
        this.phoneCall = phoneCall;
    }

    public boolean a() {
        return navigation;
    }

    public boolean b() {
        return phoneCall;
    }
}
