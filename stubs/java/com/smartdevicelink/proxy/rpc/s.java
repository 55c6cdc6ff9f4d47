// Stand-in for the SmartDeviceLink proxy library (DialNumber request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class s extends com.smartdevicelink.proxy.e {
    public s() { super("DialNumber"); }

    public void a(String v) { set("number", v); }
}
