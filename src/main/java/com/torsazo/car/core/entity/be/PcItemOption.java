/*
 * A group of selectable items with an enable flag, type and query type; one type constant names
 * ranking conditions.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcItemOption {
    public static final String TYPE_RANKING_CONDITION = "ranking_condition";
    public boolean is_enable = false;
    public String type = "";
    public String query_type = "";
    public List<PcItem> pc_items = new ArrayList<PcItem>();
}
