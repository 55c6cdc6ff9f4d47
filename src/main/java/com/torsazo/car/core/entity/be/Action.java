/*
 * Item action data: show flag, phone string, navigation and share settings.
 */
package com.torsazo.car.core.entity.be;

public class Action {
    public Boolean is_show = false;
    public String phone = "";
    public NavigationAction navigation = new NavigationAction();
    public ShareOption share = new ShareOption();
}
