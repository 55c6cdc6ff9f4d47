/*
 * Carries version, device and user ids along with the list of recommended apps.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppResponse {
    public String version = "";
    public String device_id = "";
    public String user_id = "";
    public List<RecommendAppItem> apps = new ArrayList<RecommendAppItem>();
}
