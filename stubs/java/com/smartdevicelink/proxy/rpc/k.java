// Stand-in for the SmartDeviceLink proxy library (CreateInteractionChoiceSet request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import java.util.Vector;

public class k extends com.smartdevicelink.proxy.e {
    public k() { super("CreateInteractionChoiceSet"); }

    public void b(Integer v) { set("interactionChoiceSetID", v); }
    public void a(Vector<j> v) { set("choiceSet", v); }
}
