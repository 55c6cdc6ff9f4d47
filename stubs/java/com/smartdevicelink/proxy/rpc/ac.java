// Stand-in for the SmartDeviceLink proxy library (Image struct); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import com.smartdevicelink.proxy.rpc.enums.ImageType;

public class ac extends RPCStruct {
    public void a(String v) { set("value", v); }
    public void a(ImageType v) { set("imageType", v); }
}
