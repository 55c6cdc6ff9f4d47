// Stand-in for the SmartDeviceLink proxy library (enum AudioStreamingState); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

public enum AudioStreamingState { ATTENUATED, AUDIBLE, NOT_AUDIBLE }
