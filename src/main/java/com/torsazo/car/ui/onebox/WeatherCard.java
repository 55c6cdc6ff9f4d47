/*
 * Shows a weather answer as a full-screen card and reads a summary aloud. onCreate runs a fixed
 * order: findShowItem picks the main day and gathers the other days, and checkWhichDay decides
 * from field 8 whether that day lacks air-quality data. Then initView binds the layout's views,
 * updateViewWithData fills them and hands the whole answer to WeatherAdapter for the forecast
 * list, and the generateTTS text is spoken. Voice replies then go to onPageVoiceAction, which
 * closes the card on the back word and otherwise re-prompts while the ttsCount budget lasts.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.bean.NaviTextItem;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherCard extends AbstractOneboxCard implements View.OnClickListener {

    private static final String TAG = "WeatherCard";

    /**
     * Set in onCreate. The content view and every view lookup go through it.
     */
    private BaseActivity activity = null;

    private TextView resultTextView;

    private TextView zone, date, week, realTemp, weather_wind, weather_pm_num, weather_pm_tips,
            weather_pm_title;

    private TextView weatherNull;
    private NetworkImageView icon;

    private WeatherAdapter weatherAdapter = null;

    /**
     * The day shown in the card's header, chosen by findShowItem. When it is null, the card shows
     * its empty state and the spoken summary is empty.
     */
    private AnswerItem answerItem = null;

    private LinearLayout weather_pm_layout;

    private LinearLayout sunnyWeatherLayout, windPmLayout;

    private View cardParent;

    private ListView weather_future_list;

    /**
     * Holds one entry per valid day other than the shown one. The icon URL goes in value, the high
     * and low in extra and hint, and the date and weekday in label.
     */
    private List<NaviTextItem> broadcastList;

    private Answer answer;

    /**
     * Re-prompt budget shared by empty and not-understood replies. It is decremented before the
     * check, so starting from 3 the card re-prompts twice, and later misses return false.
     */
    private int ttsCount = 3;

    /**
     * True when the shown day has fewer than nine fields or an empty field 8. Only checkWhichDay
     * sets it, so it stays false when there is no shown item or its content is empty.
     */
    private boolean isFutureDay;

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {
        this.activity = (BaseActivity) activity;
        answer = (Answer) data;
        // Order matters here. checkWhichDay reads answerItem, and initView reads isFutureDay, so
        // both must run after findShowItem.
        answerItem = findShowItem(answer);
        checkWhichDay();
        initView();
        updateViewWithData();
        TtsManager.getInstance().startSpeaking(generateTTS(), null);
    }

    /**
     * Picks the item to display and puts every other valid item into broadcastList. Null items and
     * items with empty content are skipped; only an item with at least seven content fields (up to
     * the weekday) is shown. broadcastList stays null when the answer or its body is empty.
     */
    private AnswerItem findShowItem(Answer answer) {
        AnswerItem showItem = null;
        if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
            broadcastList = new ArrayList<NaviTextItem>(answer.body.size());
            for (int i = 0; i < answer.body.size(); i++) {
                AnswerItem item = answer.body.get(i);
                if (item != null && CollectionUtils.isNotEmpty(item.content)) {
                    // The first full item, or any later full one whose first entry is "success", becomes the shown item
                    if (item.content.size() > 6 && (showItem == null || item.content.get(0).equals("success"))) {
                        // For example, take full items A then B, where B's first entry is
                        // "success". A is shown first, then B replaces it. Both took the continue,
                        // so A ends up neither shown nor in broadcastList.
                        showItem = item;
                        continue;
                    }
                    List<String> content = item.content;
                    NaviTextItem txt = new NaviTextItem();
                    txt.value = item.img_url;
                    // An item with three to six fields gets only the high and low. One with seven
                    // or more also gets the date and weekday. Fewer than three fields gives an
                    // entry holding only the icon URL.
                    if (content != null && content.size() > 2) {
                        txt.extra = content.get(1) + "℃";
                        txt.hint = content.get(2) + "℃";
                        if (content.size() > 6) {
                            txt.label = content.get(5) + " " + content.get(6);
                        }
                    }
                    broadcastList.add(txt);
                }

            }
        }
        return showItem;
    }

    /**
     * Speaks an optional day prefix, then the title, "的天气，", fields 4 and 3, the current
     * temperature (10), the air quality (8), the high (1) and the low (2). Indexes up to 5 are read
     * unconditionally; findShowItem only shows items that have them.
     */
    @Override
    public String generateTTS() {
        String ttsText = "";
        if (answerItem != null && CollectionUtils.isNotEmpty(answerItem.content)) {
            List<String> content = answerItem.content;
            StringBuffer ttsBuffer = new StringBuffer();
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Calendar months are zero-based, hence the + 1 to match the one-based month in the
            // date field.
            int month = c.get(Calendar.MONTH) + 1;
            String date = content.get(5);
            if (!TextUtils.isEmpty(date))
            {
                // The date is read as "M-D". For example, on the 3rd of month 5, "5-3" gives 今天
                // (today), "5-4" gives 明天 (tomorrow), and "6-1" is spelled out as month and day. A
                // date without a dash gives no prefix.
                String[] dates = date.split("-");
                try {
                    if (dates.length > 1) {
                        if (month == Integer.parseInt(dates[0]) && day == Integer.parseInt(dates[1]))
                        {
                            ttsBuffer.append("今天");
                        } else if (month == Integer.parseInt(dates[0]) && day+1 == Integer.parseInt(dates[1]))
                        {
                            ttsBuffer.append("明天");
                        } else
                        {
                            ttsBuffer.append(dates[0]).append("月").append(dates[1]).append("号");
                        }

                    }
                } catch (NumberFormatException e) {

                }
            }
            ttsBuffer.append(answerItem.title);
            ttsBuffer.append("的天气，");
            ttsBuffer.append(content.get(4));
            ttsBuffer.append("，");
            ttsBuffer.append(content.get(3));
            if (content.size()>10 && !TextUtils.isEmpty(content.get(10)))
            {
                ttsBuffer.append("，当前气温").append(content.get(10)).append("摄氏度");
            }
            if (content.size()>8 && !TextUtils.isEmpty(content.get(8)))
            {
                ttsBuffer.append("，空气质量为").append(content.get(8)).append('。');
            }
            if (!TextUtils.isEmpty(content.get(1))) {
                ttsBuffer.append("最高温度，");
                ttsBuffer.append(content.get(1)).append("摄氏度");
            }
            if (!TextUtils.isEmpty(content.get(2))) {
                ttsBuffer.append("，最低温度，");
                ttsBuffer.append(content.get(2));
                ttsBuffer.append("摄氏度");
            }

            ttsText = ttsBuffer.toString();

        }
        return ttsText;
    }

    private void initView() {
        // The result text in the activity's custom title view is set to the quoted back word, the
        // command onPageVoiceAction listens for.
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(
                R.id.resultTextView);
        resultTextView.setText("\"返回\"");
        if (isFutureDay) {
            activity.setContentView(R.layout.card_weather_fu);
        } else {
            activity.setContentView(R.layout.card_weather_fu);
        }

        // These lookups must follow setContentView, because they search the layout just set.
        cardParent = activity.findViewById(R.id.card_parent);
        weatherNull = (TextView) activity.findViewById(R.id.weather_null);
        sunnyWeatherLayout = (LinearLayout) activity.findViewById(R.id.sunny_weather_layout);
        windPmLayout = (LinearLayout) activity.findViewById(R.id.weather_wind_pm);
        cardParent.setOnClickListener(this);

        date = (TextView) activity.findViewById(R.id.weather_details_date);
        week = (TextView) activity.findViewById(R.id.weather_details_week);
        icon = (NetworkImageView) activity.findViewById(R.id.weather_state_icon);
        zone = (TextView) activity.findViewById(R.id.weather_text);
        weather_future_list = (ListView) activity.findViewById(R.id.weather_hsvl);
        weather_pm_layout = (LinearLayout) activity.findViewById(R.id.weather_pm_layout);
        weather_pm_num = (TextView) activity.findViewById(R.id.weather_pm_num);
        weather_pm_tips = (TextView) activity.findViewById(R.id.weather_pm_tip);
        weather_pm_title = (TextView) activity.findViewById(R.id.weather_pm);
        // Only the future-day case hides the air-quality number, tip and title. The wind and
        // current-temperature views are looked up in both cases.
        if (isFutureDay) {
            weather_wind = (TextView) activity.findViewById(R.id.weather_wind);
            realTemp = (TextView) activity.findViewById(R.id.weather_real_temp);
            weather_pm_tips.setVisibility(View.GONE);
            weather_pm_title.setVisibility(View.GONE);
            weather_pm_num.setVisibility(View.GONE);
            weather_pm_tips.setVisibility(View.GONE);
        } else {
            realTemp = (TextView) activity.findViewById(R.id.weather_real_temp);
            weather_wind = (TextView) activity.findViewById(R.id.weather_wind);
        }
    }

    /**
     * Fields 7 and 8 (air quality) are shown only when the item has them; a future day has not.
     * With no shown item, only the empty-state text stays visible.
     */
    private void updateViewWithData() {
        if (answerItem != null) {
            zone.setText(answerItem.title);
            icon.setImageUrl(answerItem.img_url, WenwenInCarApp.getInstance().getImageLoader());
            List<String> content = answerItem.content;
            if (CollectionUtils.isNotEmpty(content)) {
                // Fields 5 and 6 are read without a size check. findShowItem only shows items with
                // at least seven fields.
                date.setText(processDate(content.get(5)));
                week.setText(content.get(6));
                if (content.size() > 8) {
                    weather_pm_num.setText(content.get(7));
                    weather_pm_tips.setText(content.get(8));
                }
                if (weather_wind != null && TextFormatter.isNonEmpty(content.get(3)))
                {
                    weather_wind.setText(content.get(3));
                }
                if (realTemp != null && content.size()>10 && TextFormatter.isNonEmpty(content.get(10)))
                {
                    realTemp.setText(content.get(10)+"℃");
                }else
                {
                    // No current temperature: show the average of the high and low, if both are
                    // numbers
                    try {
                        // For example, a high of "30" and a low of "21" give 51 / 2 = 25 with
                        // integer division, shown as "25℃". A non-number leaves the view
                        // unchanged.
                        realTemp.setText((Integer.parseInt(content.get(1))+Integer.parseInt(content.get(2)))/2+"℃");
                    } catch (NumberFormatException e) {

                    }
                }
            }
            // The adapter skips the first body entry on its own, and that entry need not be the
            // shown item.
            if (answer != null) {
                weatherAdapter = new WeatherAdapter(this, activity, answer);
                weather_future_list.setAdapter(weatherAdapter);
            }
        } else {
            weatherNull.setVisibility(View.VISIBLE);
            sunnyWeatherLayout.setVisibility(View.GONE);
            windPmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A field 8 other than the empty string marks the shown day as today; a null field 8 also
     * counts, since only "" is tested. For example, nine fields with text in field 8 give false,
     * while eight fields or an empty field 8 give true.
     */
    private void checkWhichDay() {
        if (answerItem == null) {
            return;
        }
        List<String> content = answerItem.content;
        if (CollectionUtils.isNotEmpty(content)) {
            if (content.size() > 8 && !"".equals(content.get(8))) {
                isFutureDay = false;
            } else {
                isFutureDay = true;
            }
        }
    }

    private String processDate(String date) {
        // Turns "M-D" into the M月D日 form, so "5-3" becomes "5月3日". Every dash is replaced, and
        // null passes through.
        return date != null ? date.replace("-", "月") + "日" : null;
    }

    private String processDay(String day) {
        String ret = null;
        return ret;
    }

    private void updateAirQuality(String quality, TextView img, String pmText, TextView pm) {

        if (TextFormatter.isNonEmpty(quality) && img != null) {
            if ("优".equals(quality)) {
                img.setBackgroundResource(R.drawable.v137);
                pm.setTextColor(0xFF5FE33C);
            } else if ("良".equals(quality)) {
                img.setBackgroundResource(R.drawable.v139);
                pm.setTextColor(0xFFF1D711);
            } else if ("轻度污染".equals(quality)) {
                img.setBackgroundResource(R.drawable.v140);
                pm.setTextColor(0xFFFF8228);
            } else if ("中度污染".equals(quality)) {
                img.setBackgroundResource(R.drawable.v141);
                pm.setTextColor(0xFFD52726);
            } else if ("重度污染".equals(quality)) {
                img.setBackgroundResource(R.drawable.v138);
                pm.setTextColor(0xFF601986);
            } else if ("严重污染".equals(quality)) {
                img.setBackgroundResource(R.drawable.v142);
                pm.setTextColor(0xFF7F2D00);
            }
        }
        img.setText(quality);
        pm.setText(pmText);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getRecognizeType() {
        return 2;
    }

    /**
     * A reply containing the back word closes the activity and returns true, and a null reply
     * returns false. An empty reply and any other text each speak their own re-prompt and spend
     * from ttsCount. Once the budget is used up, they return false and nothing is spoken.
     */
    @Override
    public boolean onPageVoiceAction(String words) {
        boolean ret = false;
        if (words != null) {
            if (words.contains("返回")) {
                activity.finish();
                ret = true;
            } else if ("".equals(words)) {
                if (--ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("我没听清，您可以说返回",
                            activity);
                    ret = true;
                }
            } else {
                if (--ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("我不明白您的意思，您可以说返回",
                            activity);
                    ret = true;
                }
            }
        }
        return ret;
    }

}
