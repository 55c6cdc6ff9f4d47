/*
 * Holds one parsed info entry's display strings, plus the InfoList that created it.
 */
package com.torsazo.car.ford.answer;

public class InfoItem {
    public String subtitle;
    public String value;
    public String title;
    public String extra;
    public String imgUrl;

    final InfoList owner;

    public InfoItem(InfoList owner) {
        super();
        this.owner = owner;
    }

}
