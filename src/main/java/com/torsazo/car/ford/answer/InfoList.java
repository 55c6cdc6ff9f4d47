/*
 * Builds InfoItems from an Answer's body, then serves them by clamped index along with a
 * button-state code for the current position. An entry whose content is too short throws inside
 * the loop and is only logged, so the list can hold fewer items than the body.
 */
package com.torsazo.car.ford.answer;

import android.util.Log;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.ArrayList;
import java.util.List;

public class InfoList {
    private List<InfoItem> items = null;

    public InfoList(Answer body) {
        items = new ArrayList<InfoItem>(body.body.size());
        for (int i = 0; i < body.body.size(); i++) {
            try {
                AnswerItem ai = body.body.get(i);
                InfoItem ti = new InfoItem(this);

                // Content indexes 1 to 4 are all read, so an entry with fewer than five values
                // throws and is skipped; the subtitle joins indexes 2 and 3 with a space.
                ti.subtitle = ai.content.get(2) + " "
                        + ai.content.get(3);
                ti.value = ai.content.get(1);
                ti.title = ai.title;
                ti.imgUrl = ai.img_url;

                ti.extra = ai.content.get(4);

                items.add(ti);
            } catch (Exception e) {
                Log.e(this.getClass().getName(),
                        "parse poiThreeItem from anwser exception", e);
            }
        }
    }

    public void reset() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public InfoItem get(int index) {
        InfoItem item = null;
        // Out-of-range indexes clamp to the ends: with three items, 5 returns item 2 and -1
        // returns item 0. An empty list throws here.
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
        // With one item the single-item code wins for any index, before the end checks are
        // reached.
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
