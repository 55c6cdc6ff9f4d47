// Stand-in for the SmartDeviceLink proxy library (StartTime struct); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class bz extends RPCStruct {
    public void a(Integer v) { set("hours", v); }
    public void b(Integer v) { set("minutes", v); }
    public void c(Integer v) { set("seconds", v); }
}
