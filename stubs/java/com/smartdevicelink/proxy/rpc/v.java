// Stand-in for the SmartDeviceLink proxy library (EndAudioPassThru request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class v extends com.smartdevicelink.proxy.e {
    public v() { super("EndAudioPassThru"); }

}
