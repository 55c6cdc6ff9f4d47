/*
 * Map display flags for header map, markers, traffic and routing, plus the answer items that go
 * with the map.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class MapOption {
    public Boolean has_header_map = false;
    public Boolean has_map_marker = false;
    public Boolean enable_traffic = false;
    public Boolean is_route = false;
    public List<AnswerItem> items = new ArrayList<AnswerItem>();
}
