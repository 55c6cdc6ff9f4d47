// Stand-in for the SmartDeviceLink proxy library (enum AudioType); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

public enum AudioType { PCM }
