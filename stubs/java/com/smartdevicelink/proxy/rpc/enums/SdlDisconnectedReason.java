// Stand-in for the SmartDeviceLink proxy library (enum SdlDisconnectedReason); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc.enums;

/**
 * Fewer constants than the library's enum.
 */
public enum SdlDisconnectedReason { TRANSPORT_ERROR }
