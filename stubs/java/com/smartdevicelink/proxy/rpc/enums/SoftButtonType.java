// Stand-in for the SmartDeviceLink proxy library (enum SoftButtonType); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum SoftButtonType { SBT_BOTH, SBT_TEXT }
