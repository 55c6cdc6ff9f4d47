/*
 * Holds the prompt strings shared by every SMS state as mutable statics. Class loading fills them
 * with text through initTextPrompts. useVoicePrompts then swaps six of them for audio file names,
 * and calling initTextPrompts again restores the text. Because the fields are static, a switch
 * applies to every session in the same class loader.
 */
package com.torsazo.be.sms.flow;

public class Prompts {
    public static String confirmPrompt;
    public static String confirmReplyPrompt;
    public static String confirmContactPrompt;
    public static String sendingPrompt;
    public static String askRecipientPrompt;
    public static String notFoundPrompt;
    public static String inputContactPrompt;
    public static String restateRecipientPrompt;
    public static String multipleMatchPrompt;
    public static String multipleMatchSelectPrompt;
    public static String invalidIndexPrompt;

    public static String smsContentInputPrompt;
    public static String askContentPrompt;
    public static String askContentRetryPrompt;
    public static String sendCancelRetryPrompt;

    static {
        initTextPrompts();
    }

    public static void useVoicePrompts() {
        // Each field replaced here is used only as tts in the shown states, so the displayed msg
        // and title text stays as text.
        askRecipientPrompt = "v110.mp3";
        notFoundPrompt = "v111.mp3";
        confirmReplyPrompt = "v112.mp3";
        multipleMatchSelectPrompt = "v113.mp3";

        askContentRetryPrompt = "v114.mp3";
        sendCancelRetryPrompt = "v116.mp3";
    }

    public static void initTextPrompts() {
        // Takes the name first, then the number: a contact named A with number 123 gives 请确认A，123.
        confirmPrompt = "请确认%s，%s";
        confirmReplyPrompt = "请确认";
        confirmContactPrompt = "确认联系人";
        sendingPrompt = "短信发送中";

        askRecipientPrompt = "请说，发短信给谁";
        notFoundPrompt = "抱歉，没有找到。请重说";
        inputContactPrompt = "请重新输入联系人";
        restateRecipientPrompt = "请重新说出要发送短信的的号码或联系人";
        multipleMatchPrompt = "找到多条记录，请选择";
        multipleMatchSelectPrompt = "找到多条记录，请选择";
        invalidIndexPrompt = "编号选择不正确";

        smsContentInputPrompt = "短信内容输入";
        askContentPrompt = "您要发什么内容";
        askContentRetryPrompt = "您要发什么内容";
        sendCancelRetryPrompt = "请选择发送，取消或重新说";
    }

}
