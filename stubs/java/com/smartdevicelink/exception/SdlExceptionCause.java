// Stand-in for the SmartDeviceLink proxy library (enum SdlExceptionCause); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.exception;

public enum SdlExceptionCause { SDL_PROXY_CYCLED, BLUETOOTH_DISABLED, DATA_NOT_AVAILABLE }
