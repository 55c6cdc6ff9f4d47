/*
 * Share settings: enable and screen flags plus title, content, link, image and download strings.
 */
package com.torsazo.car.core.entity.be;

public class ShareOption {
    public Boolean is_enable = false;
    public Boolean is_screen = true;
    public String title = "";
    public String content = "";
    public String link_url = "";
    public String img_url = "";
    public String download_url = "";
}
