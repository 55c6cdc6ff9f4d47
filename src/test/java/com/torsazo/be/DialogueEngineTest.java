/*
 * Drives the real DialogueManager and ContactManager singletons under Robolectric, so every test
 * starts by loading four contacts and resetting user FAKE_UID_TODO to the default scene. Each
 * say() is one turn. Tests check the reply's type, the chosen phone and the tts or msg text, then
 * send the next turn from that state. Prompt sets are static, so tearDown puts the text ones back.
 */
package com.torsazo.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.be.a.contacts.ContactManager;
import com.torsazo.be.a.converter.ConverterChain;
import com.torsazo.be.a.converter.DialogueManager;
import com.torsazo.be.call.state.Prompts;
import com.torsazo.be.common.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dialogue engine, driven as SpeechClient drives it (processDialogue, notifyDialogueStart/End). */
@RunWith(RobolectricTestRunner.class)
public class DialogueEngineTest {
    /**
     * A singleton, so dialogue state carries over from turn to turn and test to test unless
     * resetState runs.
     */
    private final DialogueManager dm = DialogueManager.getInstance();

    /**
     * Uses the same keys as ContactBean.toJsonObject; every test contact has phone_type 2.
     */
    private static JSONObject contact(String name, String pinyin, String number, int id) throws Exception {
        return new JSONObject().put("name", name).put("pinyin", pinyin).put("number", number)
                .put("contact_id", id).put("phone_type", 2);
    }

    private JSONObject say(String code, String data) throws Exception {
        // Every turn uses the user id given to resetState, so replies continue that user's
        // dialogue.
        return dm.process(new JSONObject().put("code", code).put("data", data), "FAKE_UID_TODO");
    }

    private JSONObject say(String data) throws Exception {
        // Follow-up answers inside a dialogue are sent as VOICE_ACTIONS.
        return say("VOICE_ACTIONS", data);
    }

    private static String type(JSONObject result) {
        return result.optString("type");
    }

    private static JSONObject params(JSONObject result) throws Exception {
        return result.getJSONObject("params");
    }

    private static String phone(JSONObject result, int i) throws Exception {
        // Replies call the number "phone", while the loaded contacts call it "number".
        return params(result).getJSONArray("contacts").getJSONObject(i).getString("phone");
    }

    @Before
    public void setUp() throws Exception {
        // 张三 has one number, 李四 has two under different ids so the name matches twice, and the
        // last entry has only a name.
        ContactManager.getInstance().updateContacts(Arrays.asList(
                contact("张三", "zhangsan", "13800000001", 1),
                contact("李四", "lisi", "13800000002", 2),
                contact("李四", "lisi", "13800000003", 3),
                new JSONObject().put("name", "缺号码")));
        dm.resetState("FAKE_UID_TODO", "default");
    }

    @After
    public void tearDown() {
        com.torsazo.be.call.state.Prompts.initTexts();
        com.torsazo.be.sms.flow.Prompts.initTextPrompts();
    }

    @Test
    public void callOneContactConfirmOrDeny() throws Exception {
        // One matching number gives call_one; a yes answer gives call_calling with the same
        // number.
        JSONObject r = say("CALL", "张三");
        assertEquals("call_one", type(r));
        assertEquals("13800000001", phone(r, 0));
        r = say("确认");
        assertEquals("call_calling", type(r));
        assertEquals("13800000001", phone(r, 0));

        dm.resetState("FAKE_UID_TODO", "default");
        // The pinyin form of the name matches too.
        assertEquals("call_one", type(say("CALL", "zhangsan")));
        r = say("不是");
        assertEquals("default", type(r));
        // A no answer returns to the default scene with the cancel message as tts.
        assertEquals("通话取消", params(r).getString("tts"));
    }

    @Test
    public void callSeveralContactsPicksByOrdinal() throws Exception {
        JSONObject r = say("CALL", "李四");
        assertEquals("call_multi", type(r));
        assertEquals(2, params(r).getJSONArray("contacts").length());
        // Ordinals count from 1, so 第2个 takes the second of 李四's numbers.
        r = say("第2个");
        assertEquals("call_calling", type(r));
        assertEquals("13800000003", phone(r, 0));
    }

    @Test
    public void callNoMatchThenNewNameRestartsMatching() throws Exception {
        JSONObject r = say("CALL", "王五");
        assertEquals("call_none", type(r));
        // No match keeps the dialogue going with the retry prompt, and a new CALL name is matched
        // afresh.
        assertEquals(Prompts.noMatchRetryPrompt, params(r).getString("tts"));
        assertEquals("call_one", type(say("CALL", "张三")));
        assertEquals("call_multi", type(say("CALL", "李四")));
    }

    @Test
    public void retriesStopSpeakingPastTheLimit() throws Exception {
        say("CALL", "张三");
        // The first two off-topic turns keep call_one and still speak a prompt.
        for (int i = 0; i < 2; i++) {
            JSONObject r = say("今天天气");
            assertEquals("call_one", type(r));
            assertFalse(params(r).getString("tts").isEmpty());
        }
        JSONObject r = say("今天天气");
        assertEquals("call_one", type(r));
        // The third keeps call_one as well but with an empty tts.
        assertEquals("", params(r).getString("tts"));
        // an ordinal past the list is a retry, not a call
        say("CALL", "李四");
        r = say("第5个");
        assertEquals("call_multi", type(r));
        // The reply stays call_multi, and its msg starts with 输入不正确.
        assertTrue(params(r).getString("msg").startsWith("输入不正确"));
    }

    @Test
    public void smsToOneContactIsWrittenAndSent() throws Exception {
        JSONObject r = say("SMS", "张三");
        assertEquals("sms_one", type(r));
        // After yes, sms_writing carries the chosen number.
        r = say("是");
        assertEquals("sms_writing", type(r));
        assertEquals("13800000001", phone(r, 0));
        r = say("嗯");
        assertEquals("sms_writing", type(r));
        // A filler word keeps writing and sets is_retry to the string "true".
        assertEquals("true", params(r).getString("is_retry"));
        assertEquals("sms_writing", type(say("重新说")));
        r = say("发送");
        // 发送 moves on to sms_sending with the same number.
        assertEquals("sms_sending", type(r));
        assertEquals("13800000001", phone(r, 0));
    }

    @Test
    public void smsSeveralNoneAndCancel() throws Exception {
        assertEquals("sms_multi", type(say("SMS", "李四")));
        // Picking the first of 李四's numbers goes straight to writing with it; 取消 then cancels.
        JSONObject r = say("第1个");
        assertEquals("sms_writing", type(r));
        assertEquals("13800000002", phone(r, 0));
        assertEquals("default", type(say("取消")));

        dm.resetState("FAKE_UID_TODO", "default");
        // No match gives sms_none, and a no answer on sms_one ends in default.
        assertEquals("sms_none", type(say("SMS", "王五")));
        dm.resetState("FAKE_UID_TODO", "default");
        assertEquals("sms_one", type(say("SMS", "张三")));
        assertEquals("default", type(say("不是")));
    }

    @Test
    public void otherCommandsPassThroughInBothScenes() throws Exception {
        JSONObject r = say("OPEN_APP", "打开音乐");
        // Codes other than CALL and SMS come back with their own code as type and the input echoed
        // under speech_input.
        assertEquals("OPEN_APP", type(r));
        assertEquals("打开音乐", params(r).getJSONObject("speech_input").getString("data"));

        dm.resetState("FAKE_UID_TODO", "not_in_dialogue");
        r = say("CALL", "张三");
        // In not_in_dialogue even CALL passes through as type CALL, with an empty tts.
        assertEquals("CALL", type(r));
        assertEquals("", params(r).getString("tts"));
        // a voice command that names a call starts the call dialogue from the default scene
        dm.resetState("FAKE_UID_TODO", "default");
        assertEquals("call_one", type(say("CALL", "张三")));
        // a request the engine can't read answers an error and leaves the dialogue
        r = dm.process(new JSONObject(), "FAKE_UID_TODO");
        assertEquals("error", r.getString("status"));
        // After the error, a CALL is matched again as usual.
        assertEquals("call_one", type(say("CALL", "张三")));
    }

    @Test
    public void promptSetsSwitchBetweenTextAndAudio() throws Exception {
        com.torsazo.be.call.state.Prompts.useAudioPrompts();
        com.torsazo.be.sms.flow.Prompts.useVoicePrompts();
        // With audio prompts, tts carries a sound file name in place of the text.
        assertEquals("v15.mp3", params(say("CALL", "王五")).getString("tts"));
        dm.resetState("FAKE_UID_TODO", "default");
        assertEquals("v112.mp3", params(say("SMS", "张三")).getString("tts"));

        com.torsazo.be.call.state.Prompts.initTexts();
        com.torsazo.be.sms.flow.Prompts.initTextPrompts();
        dm.resetState("FAKE_UID_TODO", "default");
        // Switching back restores the text retry prompt.
        assertEquals(Prompts.noMatchRetryPrompt, params(say("CALL", "王五")).getString("tts"));
    }

    @Test
    public void selectionAndYesNoWords() throws Exception {
        JSONObject slot = ConverterChain.getInstance().convert(new JSONObject().put("code", "VOICE_ACTIONS")
                .put("data", "打第十二个")).getJSONObject("params").getJSONArray("selection_index").getJSONObject(0);
        // The Chinese numeral becomes norm_value "12", while raw_data keeps the whole utterance.
        assertEquals("12", slot.getString("norm_value"));
        assertEquals("打第十二个", slot.getString("raw_data"));
        // 第123项 yields no selection_index at all.
        assertFalse(ConverterChain.getInstance().convert(new JSONObject().put("code", "VOICE_ACTIONS")
                .put("data", "第123项")).getJSONObject("params").has("selection_index"));

        say("CALL", "张三");
        // 是的吗 is not taken as yes; 好的 is, and 不要 counts as no.
        assertEquals("call_one", type(say("是的吗")));
        assertEquals("call_calling", type(say("好的")));
        dm.resetState("FAKE_UID_TODO", "default");
        say("CALL", "张三");
        assertEquals("default", type(say("不要")));
    }

    @Test
    public void equalPairsFindEachOtherInAHashSet() {
        // Passes only if Pair's equals and hashCode agree for equal contents.
        assertTrue(new HashSet<Pair<Boolean, Byte>>(Collections.singleton(new Pair<Boolean, Byte>(true, (byte) 1)))
                .contains(new Pair<Boolean, Byte>(true, (byte) 1)));
    }
}
