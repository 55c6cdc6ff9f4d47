/*
 * Prompt texts of the call states, held as mutable statics. The static block comes before the
 * field initializers in the source, so it runs first and the initializers then assign the same
 * values; the two lists must stay identical. useAudioPrompts swaps four prompts for audio file
 * names, and calling initTexts afterwards restores the text.
 */
package com.torsazo.be.call.state;

public class Prompts {
    static { initTexts(); }

    public static String confirmCallFormat = "请确认拨打或取消";
    public static String confirmOrCancelPrompt = "请确认拨打或取消";
    public static String confirmDialText = "确认拨打";
    public static String dialingText = "拨号中";
    public static String askWhomToCallPrompt = "请说，打电话给谁";
    public static String noMatchRetryPrompt = "抱歉，没有找到。请重说";
    public static String retryContactPrompt = "请重新输入联系人";
    public static String retryNumberPrompt = "请重新说出要拨打的号码或联系人";
    public static String multipleRecordsPrompt = "找到多条记录, 请选择";
    public static String multipleRecordsSelectPrompt = "找到多条记录，请选择";
    public static String invalidIndexPrompt = "编号选择不正确";

    public static void initTexts() {
        confirmCallFormat = "请确认拨打或取消";
        confirmOrCancelPrompt = "请确认拨打或取消";
        confirmDialText = "确认拨打";
        dialingText = "拨号中";
        askWhomToCallPrompt = "请说，打电话给谁";
        noMatchRetryPrompt = "抱歉，没有找到。请重说";
        retryContactPrompt = "请重新输入联系人";
        retryNumberPrompt = "请重新说出要拨打的号码或联系人";
        multipleRecordsPrompt = "找到多条记录, 请选择";
        multipleRecordsSelectPrompt = "找到多条记录，请选择";
        invalidIndexPrompt = "编号选择不正确";
    }

    public static void useAudioPrompts() {
        // Replaces some spoken prompts with audio file names.
        askWhomToCallPrompt = "v14.mp3";
        noMatchRetryPrompt = "v15.mp3";
        confirmOrCancelPrompt = "v16.mp3";
        multipleRecordsSelectPrompt = "v18.mp3";
    }
}
