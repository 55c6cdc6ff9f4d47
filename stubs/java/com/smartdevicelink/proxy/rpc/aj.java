// Stand-in for the SmartDeviceLink proxy library (OnCommand notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;

public class aj extends RPCMessage {
    private final Integer cmdId;
    /**
     * A String here, where SDL's OnCommand uses the TriggerSource enum.
     */
    private final String triggerSource;

    public aj(Integer cmdId, String triggerSource) {
        this.cmdId = cmdId;
        this.triggerSource = triggerSource;
    }

    public Integer c() { return cmdId; }
    public String d() { return triggerSource; }

    @Override public void to(a listener) { listener.a(this); }
}
