// Stand-in for the SmartDeviceLink proxy library (PerformAudioPassThru request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.AudioType;
import com.smartdevicelink.proxy.rpc.enums.BitsPerSample;
import com.smartdevicelink.proxy.rpc.enums.SamplingRate;
import java.util.Vector;

public class aw extends com.smartdevicelink.proxy.e {
    public aw() { super("PerformAudioPassThru"); }

    public void a(String v) { set("audioPassThruDisplayText1", v); }
    public void b(String v) { set("audioPassThruDisplayText2", v); }
    public void a(BitsPerSample v) { set("bitsPerSample", v); }
    public void a(AudioType v) { set("audioType", v); }
    public void a(Vector<TTSChunk> v) { set("initialPrompt", v); }
    public void b(Integer v) { set("maxDuration", v); }
    public void a(SamplingRate v) { set("samplingRate", v); }
    public void a(Boolean v) { set("muteAudio", v); }
}
