// Stand-in for the SmartDeviceLink proxy library (enum SystemAction); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum SystemAction { DEFAULT_ACTION, STEAL_FOCUS }
