/*
 * Parses Answer entries into RouteItems of date, temperature, weather and air values, with an icon
 * chosen by WeatherIconMap from each entry's image URL. Entries with three or fewer content values
 * are still added, with only iconRes set. Items are then served by clamped index with position
 * codes.
 */
package com.torsazo.car.ford.answer;

import android.util.Log;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.ArrayList;
import java.util.List;

public class RouteList {
    private List<RouteItem> items = null;

    public RouteList(Answer body) {
        items = new ArrayList<RouteItem>(body.body.size());
        for (int i = 0; i < body.body.size(); i++) {
            try {
                AnswerItem ai = body.body.get(i);
                List<String> content = ai.content;
                RouteItem ri = new RouteItem(this);
                // This is set before any content check, so it is -1 for an unmapped URL even on
                // items whose text fields stay null.
                ri.iconRes = WeatherIconMap.getIconRes(ai.img_url);

                if (content != null && content.size() > 2) {
                    // Index 2 is printed before index 1, so 30 at index 1 and 20 at index 2 show
                    // as 20℃~30℃ after the label.
                    ri.temperature = "气温: " + content.get(2) + "℃~"
                            + content.get(1) + "℃";

                    // Weather and date need at least seven values: a shorter entry throws here and
                    // is skipped.
                    ri.weather = "天气: " + content.get(4) + " "
                            + content.get(3);
                    ri.date = "日期: " + content.get(5) + " " + content.get(6);

                    String pm25 = "";
                    if (content.size() > 7 && content.get(7) != null && !content.get(7).isEmpty()) {
                        pm25 = "PM2.5: " + content.get(7);
                    }

                    // An empty or missing value at index 8 leaves airQuality null, while pm25
                    // falls back to an empty string.
                    if (content.size() > 8 && content.get(8) != null && !content.get(8).isEmpty()) {
                        ri.airQuality = content.get(8);
                    }

                    if (pm25 != null && !pm25.isEmpty()) {
                        ri.pm25 = pm25;
                    } else {
                        ri.pm25 = "";
                    }
                }

                items.add(ri);
            } catch (Exception e) {
                Log.e(this.getClass().getName(),
                        "parse specialItem from anwser exception", e);
            }
        }
    }

    public void reset() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    public RouteItem get(int index) {
        RouteItem item = null;
        // Clamps like normalizeIndex; an empty list throws.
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
        // Unlike the other lists, a single item is not handled on its own: with one item, index 0
        // meets the first check and returns 21.
        if (index >= items.size() - 1) {
            state = 21;
        } else if (index <= 0) {
            state = 22;
        } else {
            state = 3;
        }

        return state;
    }

    public int normalizeIndex(int index) {
        // With five items, 7 becomes 4, -3 becomes 0 and 2 stays 2. With an empty list, size-1 is
        // -1, so any index of -1 or more becomes -1.
        if (index >= items.size() - 1) {
            index = items.size() - 1;
        } else if (index <= 0) {
            index = 0;
        }

        return index;
    }
}
