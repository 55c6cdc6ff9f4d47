// Stand-in for the SmartDeviceLink proxy library (SubscribeButtonResponse); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCResponse;
import com.smartdevicelink.proxy.b.a;

public class cc extends RPCResponse {
    @Override public void to(a listener) { listener.a(this); }
}
