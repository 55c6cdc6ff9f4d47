package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Class YesNoRules provides the facility to help you implement yes/no rules.
 * <p>
 * Yes/No rule contains the utility function to process user's yes/no response,
 * if your rules are all about processing yes/no response, you can choose to use
 * this class to help you implement the rules.
 * </p>
 */

public class YesNoRules {

    protected static Logger log = Logger.forTag(YesNoRules.class.getName());

    /**
     * Replies match only when the whole event name equals a listed word; there is no trimming or
     * substring search.
     */
    protected static final List<String> yesWords = Arrays.asList("是", "是的", "确定",
            "好", "好的", "确认");
    protected static final List<String> noWords = Arrays.asList("否", "不是", "不要",
            "错误", "取消");

    /**
     * Add YesRule and NoRule to the controlled state.
     *
     * @param yesNoState state to be controlled.
     */
    public static void addRules(YesNoState yesNoState) {
        // Both rules use priority 6 and the yes rule is added first, so which rule wins when both
        // match depends on how equal priorities are ordered.
        YesRule yesRule = new YesRule();
        yesRule.state = yesNoState.getYesState();
        yesRule.yesNoState = yesNoState;
        yesRule.priority = 6;
        NoRule noRule = new NoRule();
        noRule.state = yesNoState.getNoState();
        noRule.yesNoState = yesNoState;
        noRule.priority = 6;

        List<Rule> rules = yesNoState.getRules();
        rules.add(yesRule);
        rules.add(noRule);

        log.debug("Successfully add YesRule and NoRule for state: " + yesNoState);
    }

    /** 
     * Try to classify if user respond yes, respond no, or neither.
     *
     * @param session      dialog session.
     * @return classification result.
     */
    protected static String classifyReply(DialogSession session) {
        // Returns "n/a" for a null session or an unnamed event. Yes-words are checked before
        // no-words.
        if (session == null || session.getCurEvent().name == null) return "n/a";
        String userReply = session.getCurEvent().name;
        String result = "n/a";
        if (yesWords.contains(userReply)) {
            result = "yes";
        } else {
            if (noWords.contains(userReply)) {
                result = "no";
            }
        }
        return result;
    }

}
