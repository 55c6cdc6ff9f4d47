/*
 * One selectable choice: a name, the parameters it carries, and a selected flag.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcItem {
    public String name = "";
    public List<ParamItem> params = new ArrayList<ParamItem>();
    public boolean is_selected = false;
}
