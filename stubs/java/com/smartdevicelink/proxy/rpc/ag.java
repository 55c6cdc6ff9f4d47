// Stand-in for the SmartDeviceLink proxy library (OnAudioPassThru notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;

public class ag extends RPCMessage {
    private final byte[] audio;

    public ag(byte[] audio) {
        this.audio = audio;
    }

    public byte[] c() { return audio; }

    @Override public void to(a listener) { listener.a(this); }
}
