// Stand-in for the SmartDeviceLink proxy library (OnHMIStatus notification); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCMessage;
import com.smartdevicelink.proxy.b.a;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;

/**
 * Lacks the systemContext that SDL's OnHMIStatus also carries.
 */
public class al extends RPCMessage {
    private final HMILevel hmiLevel;
    private final AudioStreamingState audioStreamingState;
    private final Boolean firstRun;

    public al(HMILevel hmiLevel, AudioStreamingState audioStreamingState, Boolean firstRun) {
        this.hmiLevel = hmiLevel;
        this.audioStreamingState = audioStreamingState;
        this.firstRun = firstRun;
    }

    public HMILevel c() { return hmiLevel; }
    public AudioStreamingState d() { return audioStreamingState; }
    public Boolean e() { return firstRun; }

    @Override public void to(a listener) { listener.a(this); }
}
