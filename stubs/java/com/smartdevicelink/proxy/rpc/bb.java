// Stand-in for the SmartDeviceLink proxy library (PutFile request); see com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.FileType;

public class bb extends com.smartdevicelink.proxy.e {
    public bb() { super("PutFile"); }

    public void a(FileType v) { set("fileType", v); }
    public void a(String v) { set("sdlFileName", v); }
    public void a(Boolean v) { set("persistentFile", v); }
    public void b(Boolean v) { set("systemFile", v); }
    /**
     * The stub stores the file bytes as an ordinary named parameter, whereas the real PutFile
     * carries them as separate bulk data.
     */
    public void a(byte[] v) { set("bulkData", v); }
}
