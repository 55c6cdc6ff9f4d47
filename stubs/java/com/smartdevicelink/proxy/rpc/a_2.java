// Stand-in for the SmartDeviceLink proxy library (AddCommand request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import java.util.List;

public class a_2 extends com.smartdevicelink.proxy.e {
    public a_2() { super("AddCommand"); }

    public void b(Integer v) { set("cmdID", v); }
    public void a(ae v) { set("menuParams", v); }
    public void a(List<String> v) { set("vrCommands", v); }
}
