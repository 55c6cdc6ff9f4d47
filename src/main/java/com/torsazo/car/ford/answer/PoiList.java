/*
 * Parses an Answer into PoiCardItems holding navigation endpoints, phone, distance and price, then
 * serves them by clamped index. The header type picks the content layout. POI_ONE entries read
 * distance from content index 5 and price from index 3, while others use indexes 3 and 0. The
 * phone text also acts as state, since getButtonState compares it with the no-phone placeholder.
 * An entry that throws while parsing is printed and skipped.
 */
package com.torsazo.car.ford.answer;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiList {
    private List<PoiCardItem> items      = null;

    public PoiList(Answer body) {
        // Upper-cased with the root locale, so the POI_ONE match ignores case and does not depend
        // on the device language.
        String type = body.header.type.toUpperCase(Locale.ROOT);

        items = new ArrayList<PoiCardItem>(body.body.size());
        for (int i = 0; i < body.body.size(); i++) {
            try {
                AnswerItem ai = body.body.get(i);
                PoiCardItem pi = new PoiCardItem(this);
                pi.title = ai.title;
                pi.navStart = ai.action.navigation.start;
                pi.navEnd = ai.action.navigation.end;
                pi.imgUrl = ai.img_url;
                pi.startPoint = ai.action.navigation.start_point;
                pi.endPoint = ai.action.navigation.end_point;
                // A null or empty phone stores the placeholder that getButtonState checks for; any
                // other value gets a label prefix.
                if (ai.action.phone != null && !ai.action.phone.isEmpty()) 
                {
                    pi.phone = "电话: " + ai.action.phone;
                } 
                else 
                {
                    pi.phone = "暂无电话";
                }

                if (type.equals("POI_ONE"))
                {
                    pi.distance = "距离: " + ai.content.get(5);
                    // Price is kept only when the string is longer than three characters, its
                    // first two characters equal the fixed label and characters 3 to 4 are not a
                    // zero amount. A four-character string throws at substring(3, 5) and the entry
                    // is dropped. Three or fewer characters leave price null.
                    if (ai.content.get(3).length() > 3)
                    {
                        String tag1 = ai.content.get(3).substring(0, 2);
                        String tag2 = ai.content.get(3).substring(3, 5);
                        if (tag1.equals("人均") && !tag2.equals("￥0"))
                        {
                            pi.price = ai.content.get(3);
                        }
                        else 
                        {
                            pi.price = "";
                        }
                    }

                } 
                else 
                {
                    pi.distance = "距离: " + ai.content.get(3);
                    if (ai.content.get(0) != null) 
                    {
                        // Keeps only the text before the first space: "35 avg" gives "35".
                        pi.price = ai.content.get(0).split(" ")[0];
                    } 
                    else 
                    {
                        pi.price = " ";
                    }
                }

                items.add(pi);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public PoiCardItem get(int index) {
        PoiCardItem item = null;
        // With two items, an index of 1 or more gives item 1 and 0 or below gives item 0. An empty
        // list throws.
        if (index >= items.size() - 1) {
            item = items.get(items.size() - 1);
        } else if (index <= 0) {
            item = items.get(0);
        } else {
            item = items.get(index);
        }

        return item;
    }

    /**
     * Codes by position are 23/33 for a single item, 31/41 for last, 32/42 for first and 4/5 for
     * middle. The first of each pair is used when the shown item's phone is the no-phone
     * placeholder.
     */
    public int getButtonState(int index) {
        int state = 0;
        if (items.size() == 1) {
            if (get(index).phone.equals("暂无电话")) {
                state = 23;
            } else {
                state = 33;
            }
        } else {
            if (index >= items.size() - 1) {
                if (get(index).phone.equals("暂无电话")) {
                    state = 31;
                } else {
                    state = 41;
                }
            } else if (index <= 0) {
                if (get(index).phone.equals("暂无电话")) {
                    state = 32;
                } else {
                    state = 42;
                }
            } else {
                if (get(index).phone.equals("暂无电话")) {
                    state = 4;
                } else {
                    state = 5;
                }
            }
        }

        return state;
    }

    public int normalizeIndex(int index) {
        if (index >= items.size() - 1) {
            index = items.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }

        return index;
    }

}
