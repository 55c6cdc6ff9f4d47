// Stand-in for the SmartDeviceLink proxy library (enum ImageType); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

public enum ImageType { DYNAMIC, STATIC }
