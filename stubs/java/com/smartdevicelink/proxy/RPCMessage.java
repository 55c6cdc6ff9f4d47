// Stand-in for the SmartDeviceLink proxy library (base of what the head unit sends: responses and
// notifications); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.b.a;

public abstract class RPCMessage {
    /** Hands this message to the listener method for its type. */
    public abstract void to(a listener);
}
