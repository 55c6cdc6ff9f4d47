// Stand-in for the SmartDeviceLink proxy (shortened name proxy.i) through which the app talks to
// the car's head unit. No head unit is attached; what it does comes from the run or test:
// - every request the app sends is recorded in {@link #requests};
// - a request the app waits on (PutFile, CreateInteractionChoiceSet, PerformInteraction,
//   PerformAudioPassThru, SendLocation) is answered, with its correlation id, only after the run
//   said how through {@link #answer};
// - the head unit's notifications (HMI status, button press, command, audio chunk, proxy closed)
//   are sent by the run through the event methods;
// - the capabilities the app reads are null until the run sets them.
// Everything reaches the listener on the main looper, in the order sent.
package com.smartdevicelink.proxy;

import android.os.Handler;
import android.os.Looper;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.exception.SdlExceptionCause;
import com.smartdevicelink.proxy.b.a;
import com.smartdevicelink.proxy.rpc.DisplayCapabilities;
import com.smartdevicelink.proxy.rpc.HMICapabilities;
import com.smartdevicelink.proxy.rpc.TTSChunk;
import com.smartdevicelink.proxy.rpc.ac;
import com.smartdevicelink.proxy.rpc.ag;
import com.smartdevicelink.proxy.rpc.ai;
import com.smartdevicelink.proxy.rpc.aj;
import com.smartdevicelink.proxy.rpc.al;
import com.smartdevicelink.proxy.rpc.aw;
import com.smartdevicelink.proxy.rpc.ax;
import com.smartdevicelink.proxy.rpc.ay;
import com.smartdevicelink.proxy.rpc.az;
import com.smartdevicelink.proxy.rpc.bb;
import com.smartdevicelink.proxy.rpc.bc;
import com.smartdevicelink.proxy.rpc.bj;
import com.smartdevicelink.proxy.rpc.bk;
import com.smartdevicelink.proxy.rpc.bv;
import com.smartdevicelink.proxy.rpc.k;
import com.smartdevicelink.proxy.rpc.l;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;
import com.smartdevicelink.proxy.rpc.enums.UpdateMode;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class i {
    /** Every request the app sent, oldest first, RegisterAppInterface included (the app also sends
     *  from its picture threads). */
    public final List<e> requests = new CopyOnWriteArrayList<e>();
    /** What the head unit reports, set by the run; b() fails and c() is null until then. */
    public DisplayCapabilities display;
    public HMICapabilities hmi;
    public boolean disposed;
    public int resets;

    private final a listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Class<?>, Object[]> answers = new ConcurrentHashMap<Class<?>, Object[]>();

    public i(a listener, String appName, Boolean isMediaApp, String appId) throws SdlException {
        this.listener = listener;
        send(new e("RegisterAppInterface").set("appName", appName).set("isMediaApp", isMediaApp)
                .set("appId", appId), null);
    }

    /** Makes the head unit answer every later request of this type with this result (and choice). */
    public void answer(Class<? extends e> request, Result result, Integer choiceId) {
        answers.put(request, new Object[] {result, choiceId});
    }

    public void hmiStatus(HMILevel level, AudioStreamingState audio, Boolean firstRun) {
        deliver(new al(level, audio, firstRun));
    }

    public void buttonPress(ButtonName name, Integer customButtonId) {
        deliver(new ai(name, customButtonId));
    }

    public void command(Integer cmdId, String triggerSource) {
        deliver(new aj(cmdId, triggerSource));
    }

    public void audioChunk(byte[] pcm) {
        deliver(new ag(pcm));
    }

    public void closed(final String info, final Exception e, final SdlDisconnectedReason reason) {
        main.post(new Runnable() {
            public void run() { listener.a(info, e, reason); }
        });
    }

    /** Sends any response or notification to the listener. */
    public void deliver(final RPCMessage message) {
        main.post(new Runnable() {
            public void run() { message.to(listener); }
        });
    }

    /**
     * Requests are still recorded after j() has set disposed, and a null request ends in a
     * NullPointerException at getClass. The library's sendRPCRequest throws SdlException in both
     * cases. Answers are looked up by the request's exact class, so a subclass of a registered
     * type is never answered.
     */
    public void a(e request) throws SdlException {
        requests.add(request);
        Object[] answer = answers.get(request.getClass());
        RPCResponse response = request instanceof bb ? new bc() : request instanceof k ? new l()
                : request instanceof ay ? new az().choice(answer == null ? null : (Integer) answer[1])
                : request instanceof aw ? new ax() : request instanceof bj ? new bk() : null;
        if (answer != null && response != null) {
            deliver(response.answer(request.c(), (Result) answer[0]));
        }
    }

    private void send(RPCStruct request, Integer correlationId) throws SdlException {
        ((e) request).a(correlationId);
        a((e) request);
    }

    public void j() throws SdlException {
        // Only raises the flag: later calls still record requests and the listener gets no closed
        // call, while the library's disposed proxy rejects further calls.
        disposed = true;
    }

    public void a() throws SdlException {
        // Only counts the call. The library's reset tears down and restarts the proxy connection,
        // but here no request or notification follows.
        resets++;
    }

    public DisplayCapabilities b() throws SdlException {
        if (display == null) {
            throw new SdlException("display capabilities not known", SdlExceptionCause.DATA_NOT_AVAILABLE);
        }
        return display;
    }

    public HMICapabilities c() throws SdlException {
        return hmi;
    }

    public void a(String alertText1, String alertText2, Boolean playTone, Integer duration, Integer id)
            throws SdlException {
        send(new e("Alert").set("alertText1", alertText1).set("alertText2", alertText2)
                .set("playTone", playTone).set("duration", duration), id);
    }

    public void a(Vector<TTSChunk> tts, String alertText1, String alertText2, Boolean playTone,
            Integer duration, Integer id) throws SdlException {
        send(new e("Alert").set("ttsChunks", tts).set("alertText1", alertText1)
                .set("alertText2", alertText2).set("playTone", playTone).set("duration", duration), id);
    }

    public void a(String ttsText, String alertText1, String alertText2, String alertText3, Boolean playTone,
            Integer duration, Vector<bv> softButtons, Integer id) throws SdlException {
        send(new e("Alert").set("ttsText", ttsText).set("alertText1", alertText1).set("alertText2", alertText2)
                .set("alertText3", alertText3).set("playTone", playTone).set("duration", duration)
                .set("softButtons", copy(softButtons)), id);
    }

    public void a(Integer hours, Integer minutes, Integer seconds, UpdateMode mode, Integer id)
            throws SdlException {
        // The library wraps hours, minutes and seconds in a startTime struct, while the stub
        // records them as separate top-level fields.
        send(new e("SetMediaClockTimer").set("hours", hours).set("minutes", minutes)
                .set("seconds", seconds).set("updateMode", mode), id);
    }

    public void a(String main1, String main2, String main3, String main4, String statusBar,
            String mediaClock, String mediaTrack, ac graphic, Vector<bv> softButtons,
            Vector<String> customPresets, TextAlignment alignment, Integer id) throws SdlException {
        send(new e("Show").set("mainField1", main1).set("mainField2", main2).set("mainField3", main3)
                .set("mainField4", main4).set("statusBar", statusBar).set("mediaClock", mediaClock)
                .set("mediaTrack", mediaTrack).set("graphic", graphic).set("softButtons", copy(softButtons))
                .set("customPresets", customPresets).set("alignment", alignment), id);
    }

    public void a(String ttsText, Integer id) throws SdlException {
        // The library turns this text into TTS chunks under ttsChunks, while the stub records the
        // plain string under ttsText.
        send(new e("Speak").set("ttsText", ttsText), id);
    }

    public void a(ButtonName button, Integer id) throws SdlException {
        send(new e("SubscribeButton").set("buttonName", button), id);
    }

    public void b(ButtonName button, Integer id) throws SdlException {
        send(new e("UnsubscribeButton").set("buttonName", button), id);
    }

    public void b(String sdlFileName, Integer id) throws SdlException {
        send(new e("SetAppIcon").set("sdlFileName", sdlFileName), id);
    }

    /** The app reuses its soft-button vector, so the record keeps a copy. */
    private static Vector<bv> copy(Vector<bv> buttons) {
        return buttons == null ? null : new Vector<bv>(buttons);
    }
}
