// Stand-in for the SmartDeviceLink proxy library (enum FileType); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum FileType { GRAPHIC_PNG }
