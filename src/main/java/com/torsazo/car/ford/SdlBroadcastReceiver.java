/*
 * Handles two broadcasts for the service it is given. A playing-content broadcast passes the song
 * status and lengths to the service's handler. A connectivity change switches the service's TTS
 * flag and speaks a network message. Both paths write straight into fields of the shared service
 * object.
 */
package com.torsazo.car.ford;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.torsazo.car.R;

class SdlBroadcastReceiver extends BroadcastReceiver {
    /**
     * The service whose handler, fields and speech method every broadcast acts on.
     */
    final SdlService service;

    SdlBroadcastReceiver(SdlService sdlService) {
        super();
        this.service = sdlService;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("COM_TORSAZO_CAR_FORD_PLAYING_CONTENT")) {
            String songStatus = intent.getStringExtra("song_status");
            int songLength = intent.getIntExtra("song_length", 0);
            int songTotalLength = intent.getIntExtra("song_total_length", 0);
            // Each broadcast overwrites this, so only the latest status stays on the service.
            service.pendingMessage = songStatus;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = songLength;
            msg.arg2 = songTotalLength;
            // Any what=1 message still queued is dropped before a new one is posted with a 200 ms
            // delay, so a burst of broadcasts within 200 ms yields one message carrying the last
            // lengths.
            service.handler.removeMessages(1);
            service.handler.sendMessageDelayed(msg, 200L);
            return;
        }
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) 
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) 
            {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A missing or disconnected network falls to the else branch; both branches do
                // nothing while sdlProxy is null.
                if (networkInfo != null && networkInfo.isConnected()) 
                {
                    if (networkInfo != null && networkInfo.isConnected() && service.sdlProxy != null) 
                    {
                        service.ttsEnabled = true;
                        service.speakInBackground(service.getResources().getString(R.string.tts_network_available));
                    }
                } 
                else if (service.sdlProxy != null) 
                {
                    service.ttsEnabled = false;
                    service.speakInBackground(service.getResources().getString(R.string.tts_no_network));
                }
            }

        }
    }
}
