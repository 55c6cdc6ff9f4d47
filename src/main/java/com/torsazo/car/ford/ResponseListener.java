/*
 * Volley success callback for sendQuery. It casts the body to String, logs it and passes it to
 * handleResponse, but only while an SdlService instance exists, since handling draws through it.
 */
package com.torsazo.car.ford;

import android.util.Log;

import com.android.volley.Response;

class ResponseListener implements Response.Listener {

    final FordSpeechManager manager;

    ResponseListener(FordSpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        deliverResponse(((String) response));
    }

    public void deliverResponse(String response) {
        Log.d("FordSpeechManager", response);
        if (SdlService.getInstance() != null) {
            manager.handleResponse(response);
        }
    }
}
