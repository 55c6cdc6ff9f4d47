/*
 * Volley error callback for sendQuery requests: it logs the error under the FordSpeechManager tag
 * and changes no screen or state.
 */
package com.torsazo.car.ford;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {

    final FordSpeechManager manager;

    ErrorListener(FordSpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Log.d("FordSpeechManager", error.toString());
    }
}
