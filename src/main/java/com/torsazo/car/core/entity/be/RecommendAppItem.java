/*
 * One recommended app entry: icon, name, description and link strings.
 */
package com.torsazo.car.core.entity.be;

public class RecommendAppItem {
    public String icon = "";
    public String name = "";
    public String desc = "";
    public String link_url = "";
}
