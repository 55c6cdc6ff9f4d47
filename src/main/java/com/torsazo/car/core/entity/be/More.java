/*
 * A "more" control: whether it is needed, a count to show, and an action string defaulting to
 * "jump".
 */
package com.torsazo.car.core.entity.be;

public class More {
    public boolean is_need = false;
    public int show_number = 0;
    public String action = "jump";
}
