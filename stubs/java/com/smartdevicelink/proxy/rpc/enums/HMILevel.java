// Stand-in for the SmartDeviceLink proxy library (enum HMILevel); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

public enum HMILevel { HMI_BACKGROUND, HMI_FULL, HMI_LIMITED, HMI_NONE }
