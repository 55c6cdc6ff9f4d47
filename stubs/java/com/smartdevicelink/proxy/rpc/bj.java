// Stand-in for the SmartDeviceLink proxy library (SendLocation request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class bj extends com.smartdevicelink.proxy.e {
    public bj() { super("SendLocation"); }

    public void b(String v) { set("locationName", v); }
    public void a(String v) { set("locationDescription", v); }
    public void a(Double v) { set("latitudeDegrees", v); }
    public void b(Double v) { set("longitudeDegrees", v); }
}
