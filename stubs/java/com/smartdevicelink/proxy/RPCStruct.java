// Stand-in for the SmartDeviceLink proxy library (base of its structs and requests); see
// com.smartdevicelink.proxy.i. The setters of the shortened-name classes store their values here
// under the field's name, so a run or test can read what the app sent.
package com.smartdevicelink.proxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class RPCStruct {
    public final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public RPCStruct set(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
