// Stand-in for the SmartDeviceLink proxy library (enum InteractionMode); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum InteractionMode { MANUAL_ONLY }
