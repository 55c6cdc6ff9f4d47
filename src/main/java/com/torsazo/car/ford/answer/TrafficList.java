/*
 * Builds TrafficItems from Answer entries, labelling the start as the current position and
 * formatting a distance, then serves them by clamped index with position codes. An entry that
 * throws while parsing, such as one with no action, is logged and skipped.
 */
package com.torsazo.car.ford.answer;

import android.util.Log;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrafficList {
    private List<TrafficItem> items = null;

    public TrafficList(Answer body) {
        items = new ArrayList<TrafficItem>(body.body.size());
        for (int i = 0; i < body.body.size(); i++) {
            try {
                AnswerItem ai = body.body.get(i);
                TrafficItem ti = new TrafficItem(this);

                ti.title = "当前位置: " + ai.action.navigation.start;
                ti.startPoint = ai.action.navigation.start_point;
                ti.navEnd = ai.action.navigation.end;
                ti.endPoint = ai.action.navigation.end_point;
                // With five or more content values, index 4 is parsed as an integer and formatted
                // by TextFormatter; non-numeric text leaves distance null, but the item is still
                // added. With fewer values, index 2 is used as it is, and fewer than three throws
                // and drops the entry.
                if (ai.content.size() >= 5) {
                    try {
                        ti.distance = "距离: "
                                + TextFormatter.formatDistance(Integer.parseInt(ai.content.get(4)));
                    } catch (NumberFormatException e) {
                        // distance stays unset
                    }
                } else {
                    ti.distance = "距离: " + ai.content.get(2);
                }

                items.add(ti);
            } catch (Exception e) {
                Log.e(this.getClass().getName(),
                        "parse trafficItem from anwser exception", e);
            }
        }
    }

    public void reset() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public TrafficItem get(int index) {
        TrafficItem item = null;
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
        // A single item returns 23 for any index. Otherwise the list returns 31 at or past the
        // last, 32 at or below the first and 4 in between, the same codes PoiList gives when no
        // phone is present.
        if (items.size() == 1) {
            state = 23;
        } else {
            if (index >= items.size() - 1) {
                state = 31;
            } else if (index <= 0) {
                state = 32;
            } else {
                state = 4;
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
