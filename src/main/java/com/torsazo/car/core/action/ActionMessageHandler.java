/*
 * Runs the phone actions that MapNavigator posts: sending an SMS, starting navigation in an
 * installed map app, and placing a call. Each message carries its payload in msg.obj. SMS and
 * navigation use a Bundle, and calls use a ContactBean. The handler holds its context only weakly,
 * so a queued message does not keep that context alive. When the context has been collected, the
 * action is skipped without notice. Each action that starts successfully is followed by a recorded
 * voice prompt played through TtsManager.
 */
package com.torsazo.car.core.action;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.util.PhoneNumberChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ActionMessageHandler extends Handler {

    /** The Constant MESSAGE_SMS_SENDING_INTENT. */
    public static final int MESSAGE_SMS_SENDING_INTENT = 1;
    
    public static final int MESSAGE_NAVI_START_INTENT = 2;
    
    public static final int MESSAGE_CALLING_INTENT = 3;

    /**
     * Each case reads this reference again when its message is handled, because the context may be
     * collected while the message waits in the queue.
     */
    private WeakReference<Context> contextRef = null;

    public ActionMessageHandler(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
        case MESSAGE_SMS_SENDING_INTENT:
            Context context = contextRef.get();

            if (null != context) {
                // The prompt is queued before any part is sent, so it plays even if sending later
                // fails.
                TtsManager.getInstance().speakSilently("v151.mp3");

                Bundle data = (Bundle)msg.obj;
                String phoneNum = data.getString("phone");
                String content = data.getString("content");
                SmsManager sms = SmsManager.getDefault();

                Intent sendintent = new Intent("com.torsazo.broadcast.sms");
                // A single one-shot broadcast with request code 0 is built here and passed as the
                // sent callback for every part below.
                PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sendintent,
                        PendingIntent.FLAG_ONE_SHOT);

                // divideMessage splits the text into pieces that each fit one SMS, and each piece
                // is sent as its own message. For example, 200 plain ASCII characters come back as
                // two pieces.
                ArrayList<String> divided = sms.divideMessage(content);
                for (String text : divided) {
                    sms.sendTextMessage(phoneNum, null, text, sentIntent, null);
                }
            }
            break;
            
        case MESSAGE_NAVI_START_INTENT:
            context = contextRef.get();

            Bundle extras = (Bundle)msg.obj;

            // Expected as "startLat,startLon;endLat,endLon". For example, "39.9,116.4;31.2,121.5"
            // gives ss = {"39.9","116.4"} and es = {"31.2","121.5"}.
            String locationStr = extras.getString("locationStr");
            
            String start_address = extras.getString("startAddressStr");
            String end_address = extras.getString("endAddressStr");
            if (null != context && !TextUtils.isEmpty(locationStr)) {
                String[] splits = locationStr.split(";");
                // If there are not exactly two non-empty halves, nothing happens. A half without a
                // comma makes ss[1] or es[1] throw inside the try blocks below, where the
                // exception is caught and logged.
                if (splits.length == 2 && !TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                    String[] ss = splits[0].split(",");
                    String[] es = splits[1].split(",");

                    // The choice depends on how many map apps are found. With none, a toast is
                    // shown. With one, that app is used. With several, the saved setting decides.
                    if (MapNavigator.getInstalledMapPackages().size() == 0) {
                        Toast.makeText(context, R.string.no_map_and_prompt, Toast.LENGTH_LONG).show();
                    } else if (MapNavigator.getInstalledMapPackages().size() == 1) {
                    	
                        // This catches URISyntaxException from building the intent and
                        // ActivityNotFoundException from starting it. The prompt is reached only
                        // when startActivity returns normally.
                        try {
                            Intent i = MapNavigator.buildNavigationIntent(ss[0], ss[1], es[0], es[1], start_address, end_address,
                                    MapNavigator.getInstalledMapPackages().get(0));
                            // NEW_TASK is required because the context may not be an Activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                            
                            TtsManager.getInstance().speakSilently("v149.mp3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            SharedPreferences pref = context.getSharedPreferences("setting_param",
                                    Context.MODE_PRIVATE);
                            // Holds a saved package name, and empty means no choice was made. A saved
                            // map that is no longer installed counts as no choice.
                            String customMap = pref.getString("navi_setting_map", "");
                            // Falls back to the first entry, which follows the fixed order of
                            // getInstalledMapPackages.
                            if (null == customMap || !MapNavigator.getInstalledMapPackages().contains(customMap)) {
                                Intent i = MapNavigator.buildNavigationIntent(ss[0], ss[1], es[0], es[1], start_address, end_address,
                                        MapNavigator.getInstalledMapPackages().get(0));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                                TtsManager.getInstance().speakSilently("v149.mp3");
                            } else {
                                Intent i = MapNavigator.buildNavigationIntent(ss[0], ss[1], es[0], es[1], start_address, end_address,
                                        customMap);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                                TtsManager.getInstance().speakSilently("v149.mp3");
                            }
                            Log.d("GeneralActionExecutor",
                                    "ss[0] -> " + ss[0] + " ss[1] -> " + ss[1] + " es[0] -> " + es[0]
                                            + " es[1] -> " + es[1]
                                            + " GeneralActionExecutor.getInstallMaps().get(0) -> "
                                            + MapNavigator.getInstalledMapPackages().get(0));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            
        case MESSAGE_CALLING_INTENT:
            context = contextRef.get();

            ContactBean contact = (ContactBean)msg.obj;

            if (null != context) {
                // An invalid number shows a toast containing the number instead of dialling.
                if (PhoneNumberChecker.isValidPhoneNumber(contact.phoneNum)) {
                    try {
                        // ACTION_CALL places the call directly, without the dialer's confirmation
                        // step.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + contact.phoneNum));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        // Shown when no activity can handle the tel: URI.
                        Toast.makeText(context, R.string.cloud_voice_no_call, Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(context, "电话格式不对：" + contact.phoneNum, Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
            
        default:
            break;
        }
    }

}
