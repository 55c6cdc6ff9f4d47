// Stand-in for the SmartDeviceLink proxy library (RPCResponse base); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.enums.Result;

public abstract class RPCResponse extends RPCMessage {
    private Integer correlationId;
    private Result result;

    /** Answers the request with this correlation id; success follows from the result code. */
    public RPCResponse answer(Integer correlationId, Result result) {
        this.correlationId = correlationId;
        this.result = result;
        return this;
    }

    public Integer c() {
        return correlationId;
    }

    public Boolean d() {
        return result == Result.SUCCESS;
    }

    public Result e() {
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + correlationId + " " + result;
    }
}
