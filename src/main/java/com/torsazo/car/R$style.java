/*
 * Ten integer style constants with values from 2131165184 (AppBaseTheme) to 2131165193
 * (Dialog_Anim), each inlined by javac wherever it is used.
 */
package com.torsazo.car;

public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    /**
     * The three Dialog_ values are declared out of order: Dialog_Fullscreen is 2131165191,
     * Dialog_Fullscreen2 is 2131165192, and Dialog_Anim is 2131165193.
     */
    public static final int Dialog_Anim = 2131165193;
    public static final int Dialog_Fullscreen = 2131165191;
    public static final int Dialog_Fullscreen2 = 2131165192;
    public static final int TextAppearance_TabPageIndicator = 2131165189;
    public static final int Theme_PageIndicatorDefaults = 2131165186;
    public static final int Widget = 2131165187;
    public static final int Widget_IconPageIndicator = 2131165190;
    public static final int Widget_TabPageIndicator = 2131165188;
}
