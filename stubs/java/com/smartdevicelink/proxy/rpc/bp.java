// Stand-in for the SmartDeviceLink proxy library (SetMediaClockTimer request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.UpdateMode;

public class bp extends com.smartdevicelink.proxy.e {
    public bp() { super("SetMediaClockTimer"); }

    public void a(bz v) { set("startTime", v); }
    public void b(bz v) { set("endTime", v); }
    public void a(UpdateMode v) { set("updateMode", v); }
}
