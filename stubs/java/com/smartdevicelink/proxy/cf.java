// Stand-in for the SmartDeviceLink proxy library (TTSChunkFactory, shortened name proxy.cf); see
// com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.TTSChunk;

import java.util.Vector;

public class cf {
    /** One text chunk holding the whole text. */
    public static Vector<TTSChunk> a(String text) {
        Vector<TTSChunk> chunks = new Vector<TTSChunk>();
        // Null text still yields a one-chunk vector here, while the library returns null.
        chunks.add(new TTSChunk(text));
        return chunks;
    }
}
