// Stand-in for the SmartDeviceLink proxy library (the proxy's listener interface, shortened name
// proxy.b.a): one method per response and notification the head unit sends, plus onError (String,
// Exception), onProxyClosed (with SdlDisconnectedReason) and B() for onServiceDataACK. See
// com.smartdevicelink.proxy.i.
package com.smartdevicelink.proxy.b;

import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;

public interface a {
    void a(com.smartdevicelink.proxy.rpc.b message);
    void a(com.smartdevicelink.proxy.rpc.c message);
    void a(com.smartdevicelink.proxy.rpc.e message);
    void a(com.smartdevicelink.proxy.rpc.f message);
    void a(com.smartdevicelink.proxy.rpc.i message);
    void a(com.smartdevicelink.proxy.rpc.l message);
    void a(com.smartdevicelink.proxy.rpc.az message);
    void a(com.smartdevicelink.proxy.rpc.m message);
    void a(com.smartdevicelink.proxy.rpc.n message);
    void a(com.smartdevicelink.proxy.rpc.o message);
    void a(com.smartdevicelink.proxy.rpc.p message);
    void a(com.smartdevicelink.proxy.rpc.r message);
    void a(com.smartdevicelink.proxy.rpc.t message);
    void a(com.smartdevicelink.proxy.rpc.w message);
    void a(String info, Exception e);
    void a(com.smartdevicelink.proxy.rpc.x message);
    void a(com.smartdevicelink.proxy.rpc.y message);
    void a(com.smartdevicelink.proxy.rpc.z message);
    void a(com.smartdevicelink.proxy.rpc.ad message);
    void a(com.smartdevicelink.proxy.rpc.ah message);
    void a(com.smartdevicelink.proxy.rpc.ai message);
    void a(com.smartdevicelink.proxy.rpc.aj message);
    void a(com.smartdevicelink.proxy.rpc.ak message);
    void a(com.smartdevicelink.proxy.rpc.al message);
    void a(com.smartdevicelink.proxy.rpc.am message);
    void a(com.smartdevicelink.proxy.rpc.an message);
    void a(com.smartdevicelink.proxy.rpc.ao message);
    void a(com.smartdevicelink.proxy.rpc.ap message);
    void a(com.smartdevicelink.proxy.rpc.aq message);
    void a(com.smartdevicelink.proxy.rpc.ar message);
    void a(com.smartdevicelink.proxy.rpc.as message);
    void a(com.smartdevicelink.proxy.rpc.at message);
    void a(com.smartdevicelink.proxy.rpc.au message);
    void a(com.smartdevicelink.proxy.rpc.av message);
    void a(com.smartdevicelink.proxy.rpc.ag message);
    void a(com.smartdevicelink.proxy.rpc.ax message);
    void a(String info, Exception e, SdlDisconnectedReason reason);
    void a(com.smartdevicelink.proxy.rpc.bc message);
    void a(com.smartdevicelink.proxy.rpc.bd message);
    void a(com.smartdevicelink.proxy.rpc.bg message);
    void a(com.smartdevicelink.proxy.rpc.bh message);
    void a(com.smartdevicelink.proxy.rpc.bk message);
    void B();
    void a(com.smartdevicelink.proxy.a.d notification);
    void a(com.smartdevicelink.proxy.a.e notification);
    void a(com.smartdevicelink.proxy.rpc.bm message);
    void a(com.smartdevicelink.proxy.rpc.bn message);
    void a(com.smartdevicelink.proxy.rpc.bo message);
    void a(com.smartdevicelink.proxy.rpc.bq message);
    void a(com.smartdevicelink.proxy.rpc.bs message);
    void a(com.smartdevicelink.proxy.rpc.bt message);
    void a(com.smartdevicelink.proxy.rpc.bu message);
    void a(com.smartdevicelink.proxy.rpc.by message);
    void a(com.smartdevicelink.proxy.rpc.ca message);
    void a(com.smartdevicelink.proxy.rpc.cc message);
    void a(com.smartdevicelink.proxy.rpc.cd message);
    void a(com.smartdevicelink.proxy.rpc.cf message);
    void a(com.smartdevicelink.proxy.rpc.ck message);
    void a(com.smartdevicelink.proxy.rpc.cl message);
    void a(com.smartdevicelink.proxy.rpc.cm message);
}
