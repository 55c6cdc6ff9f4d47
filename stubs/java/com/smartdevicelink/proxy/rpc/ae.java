// Stand-in for the SmartDeviceLink proxy library (MenuParams struct); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class ae extends RPCStruct {
    public void a(String v) { set("menuName", v); }
}
