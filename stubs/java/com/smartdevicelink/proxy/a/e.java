// Stand-in for the SmartDeviceLink proxy library (OnServiceNACKed notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.a;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;

public class e extends RPCMessage {
    @Override public void to(a listener) { listener.a(this); }
}
