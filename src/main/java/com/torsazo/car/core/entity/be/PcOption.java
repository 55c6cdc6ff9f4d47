/*
 * Holds the selectable item groups that a Header carries.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcOption {
    public List<PcItemOption> options = new ArrayList<PcItemOption>();
}
