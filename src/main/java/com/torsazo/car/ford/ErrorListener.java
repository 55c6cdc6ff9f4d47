package com.torsazo.car.ford;

import android.util.Log;

import com.torsazo.volley.VolleyError;
import com.torsazo.volley.o;

class ErrorListener implements o {

    final FordSpeechManager manager;

    ErrorListener(FordSpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Log.d("FordSpeechManager", error.toString());
    }
}
