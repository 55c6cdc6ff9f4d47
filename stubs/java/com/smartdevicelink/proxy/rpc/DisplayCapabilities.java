// Stand-in for the SmartDeviceLink proxy library (DisplayCapabilities, from proxy.i.b()); see
// com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class DisplayCapabilities {
    private final boolean graphicSupported;

    public DisplayCapabilities(boolean graphicSupported) {
        this.graphicSupported = graphicSupported;
    }

    /**
     * Never null here, while the library's getter returns a Boolean that is null when not
     * reported.
     */
    public boolean a() {
        return graphicSupported;
    }
}
