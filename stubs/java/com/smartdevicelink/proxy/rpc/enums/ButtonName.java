// Stand-in for the SmartDeviceLink proxy library (enum ButtonName); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum ButtonName { SEEKLEFT, SEEKRIGHT, OK, CUSTOM_BUTTON }
