// Stand-in for the SmartDeviceLink proxy library (PerformInteraction request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.InteractionMode;
import com.smartdevicelink.proxy.rpc.enums.LayoutMode;
import java.util.Vector;

public class ay extends com.smartdevicelink.proxy.e {
    public ay() { super("PerformInteraction"); }

    public void a(Vector<Integer> v) { set("interactionChoiceSetIDList", v); }
    public void a(String v) { set("initialText", v); }
    public void a(InteractionMode v) { set("interactionMode", v); }
    public void b(Integer v) { set("timeout", v); }
    public void a(LayoutMode v) { set("interactionLayout", v); }
}
