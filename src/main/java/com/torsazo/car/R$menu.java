/*
 * Two constants with consecutive values: home is 2131558400 and poi_menu is 2131558401.
 */
package com.torsazo.car;

public final class R$menu {
    public static final int home = 2131558400;
    public static final int poi_menu = 2131558401;
}
