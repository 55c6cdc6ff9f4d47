/*
 * Holds thirteen integer constants: dtmf0 through dtmf12 with no dtmf10, plus open at 2131034124.
 */
package com.torsazo.car;

public final class R$raw {
    public static final int dtmf0 = 2131034112;
    public static final int dtmf1 = 2131034113;
    /**
     * Values do not follow the numeric suffix. dtmf11 and dtmf12 take 2131034114 and 2131034115,
     * so for digit d from 2 to 9 the value is dtmf0 + d + 2; for example, dtmf9 is 2131034112 + 11
     * = 2131034123.
     */
    public static final int dtmf12 = 2131034115;
    public static final int dtmf11 = 2131034114;
    public static final int dtmf2 = 2131034116;
    public static final int dtmf3 = 2131034117;
    public static final int dtmf4 = 2131034118;
    public static final int dtmf5 = 2131034119;
    public static final int dtmf6 = 2131034120;
    public static final int dtmf7 = 2131034121;
    public static final int dtmf8 = 2131034122;
    public static final int dtmf9 = 2131034123;
    public static final int open = 2131034124;
}
