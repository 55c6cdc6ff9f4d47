// Stand-in for the SmartDeviceLink proxy library (SdlException); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.exception;

public class SdlException extends Exception {
    private final SdlExceptionCause cause;

    public SdlException(String message, SdlExceptionCause cause) {
        super(message);
        this.cause = cause;
    }

    public SdlExceptionCause getSdlExceptionCause() {
        return cause;
    }
}
