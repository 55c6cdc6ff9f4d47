// Stand-in for the SmartDeviceLink proxy library (SoftButton struct); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;
import com.smartdevicelink.proxy.rpc.enums.SystemAction;

public class bv extends RPCStruct {
    public void a(String v) { set("text", v); }
    public void a(ac v) { set("image", v); }
    public void a(SoftButtonType v) { set("type", v); }
    public void a(Integer v) { set("softButtonID", v); }
    public void a(SystemAction v) { set("systemAction", v); }
    public void a(Boolean v) { set("isHighlighted", v); }
}
