// Stand-in for the SmartDeviceLink proxy library (TTSChunk, made by proxy.cf); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

public class TTSChunk {
    public final String text;

    public TTSChunk(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
