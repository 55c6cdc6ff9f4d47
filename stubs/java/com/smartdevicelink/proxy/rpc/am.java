// Stand-in for the SmartDeviceLink proxy library (OnHashChange notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;

public class am extends RPCMessage {
    @Override public void to(a listener) { listener.a(this); }
}
