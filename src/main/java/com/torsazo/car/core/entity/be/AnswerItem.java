/*
 * One displayable item with title, image, resource and link strings, lines of text and its own
 * action, plus child items that nest into a tree.
 */
package com.torsazo.car.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class AnswerItem {
    public String title = "";
    public String img_url = "";
    public String res_url = "";
    public String link_url = "";
    public List<String> content = new ArrayList<String>();
    public List<AnswerItem> children = new ArrayList<AnswerItem>();
    public Action action = new Action();
}
