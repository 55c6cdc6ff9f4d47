/*
 * Turns each Answer body entry into a ListCardItem whose lines come from the entry's children,
 * then serves items by clamped index with position codes. Title and image URL fall back to empty
 * strings, never null. An entry that throws while being parsed, for example one with null
 * children, is logged and left out.
 */
package com.torsazo.car.ford.answer;

import android.util.Log;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.ArrayList;
import java.util.List;

public class ListCardList {
    private List<ListCardItem> items = null;

    public ListCardList(Answer body) {
        items = new ArrayList<ListCardItem>(body.body.size());
        for (int i = 0; i < body.body.size(); i++) {
            try {
                AnswerItem ai = body.body.get(i);
                ListCardItem li = new ListCardItem(this);

                if (ai.title != null && !ai.title.isEmpty()) {
                    li.title = ai.title;
                } else {
                    li.title = "";
                }

                if (ai.img_url != null && !ai.img_url.isEmpty()) {
                    li.imgUrl = ai.img_url;
                } else {
                    li.imgUrl = "";
                }

                li.lines = new ArrayList<String>();
                // Each child gives one line: its title and a space, then a space and its first
                // content value when there is one. For example, title "A" with content ["B"] gives
                // "A  B" (two spaces), and with no content gives "A ".
                for (int n = 0; n < ai.children.size(); n++) {
                    String title = ai.children.get(n).title;
                    String subtitle = "";
                    if (ai.children.get(n).content.size() > 0) {
                        subtitle = " " + ai.children.get(n).content.get(0);
                    }
                    
                    if (subtitle == null || subtitle.isEmpty())
                    {
                        li.lines.add(title + " ");
                    }
                    else 
                    {
                        li.lines.add(title + " " + subtitle);
                    }
                }

                items.add(li);
            } catch (Exception e) {
                Log.e(this.getClass().getName(),
                        "parse trafficFourItem from anwser exception", e);
            }
        }
    }

    public void reset() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public ListCardItem get(int index) {
        ListCardItem item = null;
        // Indexes clamp like normalizeIndex: with four items, 9 gives item 3 and -2 gives item 0.
        // An empty list throws.
        if (index >= items.size() - 1) {
            item = items.get(items.size() - 1);
        } else if (index <= 0) {
            item = items.get(0);
        } else {
            item = items.get(index);
        }

        return item;
    }

    public int getButtonState(int index) {
        int state = 0;
        // A single item returns 1 for any index. Otherwise the last position or beyond gives 21,
        // the first or below gives 22, and any middle index gives 3.
        if (items.size() == 1) {
            state = 1;
        } else {
            if (index >= items.size() - 1) {
                state = 21;
            } else if (index <= 0) {
                state = 22;
            } else {
                state = 3;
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
