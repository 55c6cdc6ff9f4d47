// Stand-in for the SmartDeviceLink proxy library (Show request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class br extends com.smartdevicelink.proxy.e {
    public br() { super("Show"); }

    public void a(ac v) { set("graphic", v); }
}
