// Stand-in for the SmartDeviceLink proxy library (PerformInteractionResponse); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCResponse;
import com.smartdevicelink.proxy.b.a;

public class az extends RPCResponse {
    private Integer choiceId;

    /** The choice the driver picked. */
    public az choice(Integer choiceId) {
        this.choiceId = choiceId;
        return this;
    }

    public Integer i() {
        return choiceId;
    }

    @Override public void to(a listener) { listener.a(this); }
}
