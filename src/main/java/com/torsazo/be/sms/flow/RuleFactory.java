/*
 * Creates the package-private SMS rules for callers outside this package. Each call returns a new
 * instance, so a caller may change fields such as priority without affecting rules held elsewhere,
 * as SendingState does with SmsEndRule.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dm.rule.Rule;

public class RuleFactory {

    public static Rule createSmsTaskRule() {
        return new SmsTaskRule();
    }

    public static Rule createSingleContactRule() {
        return new SingleContactRule();
    }

    public static Rule createReenterContactRule() {
        return new ReenterContactRule();
    }

    public static Rule createMultipleContactRule() {
        return new MultipleContactRule();
    }

    public static Rule createNoContactRule() {
        return new NoContactRule();
    }

    public static Rule createNoSmsRecipientRule() {
        return new NoSmsRecipientRule();
    }

    public static Rule createSmsEndRule() {
        return new SmsEndRule();
    }


    public static Rule createRedialRule() {
        return new RedialRule();
    }

}
