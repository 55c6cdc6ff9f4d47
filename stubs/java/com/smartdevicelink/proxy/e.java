// Stand-in for the SmartDeviceLink proxy library (RPCRequest, shortened name proxy.e); see
// com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy;

public class e extends RPCStruct {
    /** The request's function name, e.g. "PutFile". */
    public final String name;
    private Integer correlationId;

    public e(String name) {
        this.name = name;
    }

    public void a(Integer correlationId) {
        this.correlationId = correlationId;
    }

    public Integer c() {
        return correlationId;
    }

    @Override
    public String toString() {
        return name + "#" + correlationId + params;
    }
}
