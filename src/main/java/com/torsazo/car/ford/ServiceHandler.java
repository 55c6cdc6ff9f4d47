/*
 * Each message calls updatePlaybackState with the service's pendingMessage plus msg.arg1 and
 * msg.arg2; msg.what is ignored.
 */
package com.torsazo.car.ford;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

    final SdlService service;

    ServiceHandler(SdlService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.updatePlaybackState(service.pendingMessage, msg.arg1, msg.arg2);
    }

}
