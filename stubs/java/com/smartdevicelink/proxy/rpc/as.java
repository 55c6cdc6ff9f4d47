// Stand-in for the SmartDeviceLink proxy library (OnSystemRequest notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;

public class as extends RPCMessage {
    @Override public void to(a listener) { listener.a(this); }
}
