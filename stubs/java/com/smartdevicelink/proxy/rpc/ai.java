// Stand-in for the SmartDeviceLink proxy library (OnButtonPress notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;

/**
 * Lacks the SHORT or LONG press mode that SDL's OnButtonPress carries.
 */
public class ai extends RPCMessage {
    private final ButtonName buttonName;
    private final Integer customButtonId;

    public ai(ButtonName buttonName, Integer customButtonId) {
        this.buttonName = buttonName;
        this.customButtonId = customButtonId;
    }

    public ButtonName c() { return buttonName; }
    public Integer d() { return customButtonId; }

    @Override public void to(a listener) { listener.a(this); }
}
