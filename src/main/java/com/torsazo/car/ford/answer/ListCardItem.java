/*
 * Holds one list card's title, image URL and text lines, plus the ListCardList that created it.
 */
package com.torsazo.car.ford.answer;

import java.util.List;

public class ListCardItem {
    public String      title;
    public List<String> lines;
    public String      imgUrl;
    final ListCardList owner;

    public ListCardItem(ListCardList owner) {
        super();
        this.owner = owner;
    }

}
