// Stand-in for the SmartDeviceLink proxy library (Choice struct); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import java.util.Vector;

public class j extends RPCStruct {
    public void a(Integer v) { set("choiceID", v); }
    public void a(String v) { set("menuName", v); }
    public void a(Vector<String> v) { set("vrCommands", v); }
}
