/*
 * Robolectric tests that build answer JSON in the speech server's shape, put the parsed BEResponse
 * in WenwenInCarApp.beResponse and start OneboxCardActivity with an empty intent, so the card is
 * picked from the header's type and task. Checks cover rows, title hints, started intents,
 * finishing, toasts and the prompts TtsManager was asked to say, which spoken() reads back from
 * the TTSManager log tag. Voice replies always go through say(), which clears the handled flag and
 * idles the main looper, as open() and start() also idle it. Two home-button tests start the card
 * with oneBoxType and myLoc extras, and one of them runs the full speech client against a
 * SpeechServer.
 */
package com.torsazo.car.ui.onebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.AppHost;
import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.setting.SettingsManager;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.OneboxCardActivity;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.movie.MovieDetailActivity;
import com.torsazo.car.ui.activity.music.MusicDetailActivity;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;
import com.torsazo.car.ui.activity.roadcondition.RoadConditionDetailActivity;
import com.torsazo.car.ui.navi.BNaviGuideActivity;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.car.ui.views.StarBarView;
import com.torsazo.car.util.GeoUtils;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.location.Location;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import speechserver.SpeechServer;

/**
 * Each answer card from an answer JSON as the speech server sends it, through OneboxCardActivity as
 * SpeechActivity opens it (the answer in WenwenInCarApp.beResponse, no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class OneboxCardsTest {

    /**
     * Every media source lasts 10 ms, so a one-second idle always lets a prompt finish.
     */
    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        // As the app's start does (SlashActivity): the voice setting picks the prompt folder.
        SettingsManager.getInstance().load(RuntimeEnvironment.getApplication());
        TtsManager.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds one body item: more holds raw JSON fields ending in a comma and is pasted in front of
     * the title; the title is inserted as it is, while content goes through JSONArray, which
     * quotes each string.
     */
    static String item(String more, String title, String... content) {
        return "{" + more + "\"title\":\"" + title + "\",\"content\":" + new JSONArray(Arrays.asList(content)) + "}";
    }

    /**
     * Wraps header and items in the response shape; with no items the body is "[]", which the
     * no-results test swaps for null.
     */
    static String answer(String type, String task, String... items) {
        return "{\"status\":\"success\",\"content\":[{\"direct\":{\"header\":{\"type\":\"" + type
                + "\",\"task\":\"" + task + "\"},\"body\":[" + String.join(",", items) + "]}}]}";
    }

    /**
     * beResponse must be set before the activity is created, since the activity reads it instead
     * of extras.
     */
    static OneboxCardActivity open(String json) {
        WenwenInCarApp.getInstance().beResponse = GsonUtils.fromJson(json, BEResponse.class);
        return start(new Intent());
    }

    /**
     * Idling after setup lets posted work run, such as redirecting a single result or starting the
     * first prompt.
     */
    static OneboxCardActivity start(Intent intent) {
        OneboxCardActivity activity = Robolectric.buildActivity(OneboxCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A voice reply as the offline dialogue hands it to the screen. */
    static void say(OneboxCardActivity a, String words) {
        // Clears the handled flag so an earlier reply cannot block this one, then sends the words
        // inside the VOICE_ACTIONS envelope unescaped.
        VoiceActionManager.getInstance().setHandled(false);
        a.onVoiceAction("{\"type\":\"VOICE_ACTIONS\",\"params\":{\"speech_input\":{\"data\":\"" + words + "\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertOpens(Activity a, Class<?> screen) {
        Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    /**
     * Asks the adapter for a new view at the position, so rows off screen can be checked too.
     */
    static View row(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Throws if nothing was said yet.
     */
    static String lastSpoken() {
        List<String> said = spoken();
        return said.get(said.size() - 1);
    }

    static String titleText(BaseActivity a, int id) {
        return text(a.getCustomTitleView(), id);
    }

    /**
     * Clicks with a null view and the position used as the id, which reaches the list's item click
     * listener.
     */
    static void click(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /** Whether the speech client now reports to this screen (it starts listening after the prompt). */
    static boolean listening(Activity a) throws Exception {
        // Compares the client's private listener with the activity by reference.
        Field f = SpeechClient.class.getDeclaredField("clientListener");
        f.setAccessible(true);
        return f.get(SpeechClient.getInstance()) == a;
    }

    /** Lets prompts play out (the media player shadow completes them on the main looper). */
    static void finishSpeaking() {
        // Advances the main looper clock by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** What TtsManager was asked to say, in order. */
    static List<String> spoken() {
        List<String> said = new ArrayList<String>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TTSManager")) {
            if (log.msg.startsWith("tts startSpeaking :")) {
                said.add(log.msg.substring("tts startSpeaking :".length()));
            }
        }
        return said;
    }

    @Test
    public void weatherCardShowsTodayTheComingDaysAndSpeaks() {
        // Today's content by index: 1 high, 2 low, 3 wind, 4 condition, 5 date as "6-1", 6
        // weekday, 7 and 8 air quality, 10 the current temperature.
        String today = item("", "北京", "success", "30", "21", "北风3级", "晴", "6-1", "周一", "85", "良", "", "26");
        OneboxCardActivity a = open(answer("special_one", "public.weather", today,
                item("", "北京", "", "28", "19", "南风2级", "多云", "6-2", "周二"),
                item("", "北京", "", "25", "17", "东风1级", "小雨", "6-3", "周三")));
        assertEquals("北京", text(a.getWindow().getDecorView(), R.id.weather_text));
        View card = a.findViewById(R.id.card_parent);
        // The date "6-1" is shown on the panel as "6月1日", while the future rows keep the raw
        // "6-3".
        assertEquals("6月1日", text(card, R.id.weather_details_date));
        assertEquals("周一", text(card, R.id.weather_details_week));
        assertEquals("26℃", text(card, R.id.weather_real_temp));
        assertEquals("北风3级", text(card, R.id.weather_wind));
        assertEquals("85", text(card, R.id.weather_pm_num));
        assertEquals("良", text(card, R.id.weather_pm_tip));
        // The two following items fill the future list.
        assertEquals(2, ((ListView) a.findViewById(R.id.weather_hsvl)).getAdapter().getCount());
        View day = row(a, R.id.weather_hsvl, 1);
        assertEquals("6-3", text(day, R.id.weather_future_date_txtview));
        assertEquals("25℃", text(day, R.id.weather_max_temp_txtview));
        // The spoken line covers city, condition, wind, current temperature, air quality, high and
        // low, in that order.
        assertTrue(spoken().get(0).endsWith("北京的天气，晴，北风3级，当前气温26摄氏度，空气质量为良。最高温度，30摄氏度，最低温度，21摄氏度"));
        say(a, "返回");
        assertTrue(a.isFinishing());

        // A public.weather answer of another type shows its first relevant answer; a day without
        // air quality or current temperature shows the mean of high and low.
        String json = answer("web_one", "public.weather", item("", "x", "y"));
        // The replacement adds a relevant answer after the direct body; with no current
        // temperature the panel shows the mean, (30 + 21) / 2 = 25, as "25℃". With one item the
        // future list is empty.
        json = json.replace("]}}]}", "]},\"relevant\":[{\"header\":{\"type\":\"special_one\",\"task\":\"public.weather\"},\"body\":["
                + item("", "上海", "", "30", "21", "东风2级", "阴", "6-2", "周二") + "]}]}]}");
        a = open(json);
        assertEquals("上海", text(a.findViewById(R.id.card_parent), R.id.weather_text));
        assertEquals("25℃", text(a.findViewById(R.id.card_parent), R.id.weather_real_temp));
        assertEquals(0, ((ListView) a.findViewById(R.id.weather_hsvl)).getAdapter().getCount());
    }

    @Test
    public void weatherCardTakesShortEmptyOrNullItems() {
        // An item too short for the panel is not shown.
        OneboxCardActivity a = open(answer("special_one", "public.weather", item("", "北京", "success", "30")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.weather_null).getVisibility());
        // A day without high and low shows no mean; short and null days give blank rows.
        a = open(answer("special_one", "public.weather", item("", "北京", "", "", "", "北风3级", "晴", "6-2", "周二"),
                item("", "北京", "", "28"), "null"));
        assertEquals("", text(a.findViewById(R.id.card_parent), R.id.weather_real_temp));
        assertEquals("", text(row(a, R.id.weather_hsvl, 0), R.id.weather_max_temp_txtview));
        assertEquals("", text(row(a, R.id.weather_hsvl, 1), R.id.weather_future_date_txtview));
    }

    /**
     * A POI item: its navigation starts at "39.98,116.31" and is named "我的位置"; content index 5
     * holds the distance and 6 and 7 the coordinates.
     */
    static String poi(String name, String tel, String distance, String lat, String lng) {
        return item("\"action\":{\"phone\":\"" + tel + "\",\"navigation\":{\"start\":\"我的位置\",\"end\":\"" + name
                + "\",\"start_point\":\"39.98,116.31\"}},", name, "", "", "", "", "", distance, lat, lng);
    }

    @Test
    public void poiListShowsRowsAndOpensCallsOrNavigatesThem() {
        // The navigator is set up before the card opens.
        MapNavigator.getInstance().init(RuntimeEnvironment.getApplication());
        OneboxCardActivity a = open(answer("poi_one", "public.poi", poi("故宫", "01065131892", "5.2公里", "39.91", "116.39"),
                poi("天坛", "", "7.1公里", "39.88", "116.41")));
        // The title lists the list-paging commands.
        assertEquals("\"上一页\" \"下一页\" \"第几个\"", titleText(a, R.id.result_text));
        View first = row(a, R.id.listView, 0);
        assertEquals("1", text(first, R.id.tv_poiinfo_title_num));
        assertEquals("故宫", text(first, R.id.tv_poiinfo));
        assertEquals("5.2公里", text(first, R.id.tv_poi_distance));
        // The call icon shows only for a row with a phone; INVISIBLE keeps its space in the row.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imv_poiinfo2).getVisibility());
        assertEquals(View.INVISIBLE, row(a, R.id.listView, 1).findViewById(R.id.imv_poiinfo2).getVisibility());
        // The card's first prompt is a clip name.
        assertEquals("v113.mp3", spoken().get(0));

        // A tapped row opens the detail screen at that index, with needtts on and the whole answer
        // JSON.
        click(a, R.id.listView, 1);
        Intent detail = next(a);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("listIndex", -1));
        assertTrue(detail.getBooleanExtra("needtts", false));
        assertTrue(detail.getStringExtra("answerJson").contains("天坛"));
        // A spoken ordinal and a spoken POI name both pick a row.
        say(a, "第二个");
        assertEquals(1, next(a).getIntExtra("listIndex", -1));
        say(a, "故宫");
        assertEquals(0, next(a).getIntExtra("listIndex", -1));

        first.findViewById(R.id.imv_poiinfo2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call is started through the application, so it is read from the application's
        // shadow.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01065131892", call.getDataString());

        // Guidance needs the navigator initialised, as at app start.
        BNaviManager.getInstance().initBNavi(a); // as the app's start does
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.imv_poiinfo1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = next(a);
        assertEquals(BNaviGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The route node takes its name from the navigation start; the card then closes.
        assertEquals("我的位置", ((BNRoutePlanNode) guide.getSerializableExtra("routePlanNode")).getName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void poiListWithOneResultOpensItAtOnceAndWithNoneSaysSo() {
        // With a single result the card goes straight to the detail screen at index 0 and closes.
        OneboxCardActivity a = open(answer("poi_one", "public.poi", poi("故宫", "", "5.2公里", "39.91", "116.39")));
        Intent detail = next(a);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("listIndex", -1));
        assertTrue(a.isFinishing());

        a = open(answer("poi_one", "public.poi", poi("故宫", "", "5.2公里", "39.91", "116.39"), poi("天坛", "", "7.1公里", "39.88", "116.41")));
        say(a, "返回");
        assertTrue(a.isFinishing());

        // An empty body shows the help text and plays the no-results prompt.
        a = open(answer("poi_one", "public.poi"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_text).getVisibility());
        assertEquals("抱歉，没有找到相关结果", text(a.getWindow().getDecorView(), R.id.help_text));
        assertEquals("v15.mp3", lastSpoken());
    }

    @Test
    public void listCardsWithoutResultsSayNoneAndTakeAnyWord() {
        // Each list card type is opened with a null body.
        for (String[] card : new String[][] {{"poi_one", "public.poi"}, {"poi_two", "public.hotel"},
                {"traffic_six", "public.traffic"}, {"music_one", "public.music"}, {"poi_three", "public.movie"}}) {
            OneboxCardActivity a = open(answer(card[0], card[1]).replace("\"body\":[]", "\"body\":null"));
            assertEquals("v15.mp3", lastSpoken());
            say(a, "随便");
            // With no rows any word starts nothing.
            assertEquals(null, next(a));
        }
    }

    @Test
    public void poiListPagesByVoice() {
        // Twelve rows are more than one screen, so paging has room to move.
        String[] rows = new String[12];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = poi("加油站" + i, "", "1公里", "39.91", "116.39");
        }
        OneboxCardActivity a = open(answer("poi_one", "public.poi", rows));
        ListView list = a.findViewById(R.id.listView);
        say(a, "上一页");
        // Paging up at the top plays a prompt and does not move the list.
        assertEquals("v142.mp3", lastSpoken());
        int last = list.getLastVisiblePosition();
        say(a, "下一页");
        // Paging down makes the last visible row the first.
        assertEquals(last, list.getFirstVisiblePosition());
        assertEquals("v140.mp3", lastSpoken());
        // Pages down until the last row is visible; the bound stops the loop if the list never
        // moves.
        for (int i = 0; i < rows.length && list.getLastVisiblePosition() < rows.length - 1; i++) {
            say(a, "下一页");
        }
        say(a, "下一页");
        // Paging down at the end plays a different prompt.
        assertEquals("v143.mp3", lastSpoken());
        int first = list.getFirstVisiblePosition();
        int span = list.getLastVisiblePosition() - first;
        say(a, "上一页");
        // Paging up moves back by one screen span, last minus first visible, and never past row 0.
        assertEquals(Math.max(0, first - span), list.getFirstVisiblePosition());
        assertEquals("v141.mp3", lastSpoken());
    }

    @Test
    public void hotelListShowsRowsAndOpensTheTappedHotel() {
        // Hotel content index 3 is the distance, and indices 6 and 7 hold the coordinates.
        OneboxCardActivity a = open(answer("poi_two", "public.hotel",
                item("", "如家酒店", "", "", "", "1.5公里", "", "", "39.91", "116.39"),
                item("", "汉庭酒店", "", "", "", "2.4公里", "", "", "39.92", "116.38")));
        View second = row(a, R.id.listView, 1);
        assertEquals("汉庭酒店", text(second, R.id.tv_poiinfo));
        assertEquals("2.4公里", text(second, R.id.tv_poi_distance));
        assertEquals("v130.mp3", spoken().get(0));
        click(a, R.id.listView, 1);
        Intent detail = next(a);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("listIndex", -1));
        // "第1个" picks position 0, so spoken ordinals count from one.
        say(a, "第1个");
        assertEquals(0, next(a).getIntExtra("listIndex", -1));
    }

    /**
     * A station item with an empty title; the navigation end gives the station's name.
     */
    static String station(String name, String... content) {
        return item("\"action\":{\"navigation\":{\"end\":\"" + name + "\",\"start_point\":\"39.98,116.31\"}},", "", content);
    }

    @Test
    public void stationListShowsStationsWithDistancesAndOpensOne() {
        // Content index 3 is a distance text, 4 the coordinates and 5 a distance in metres.
        OneboxCardActivity a = open(answer("traffic_six", "public.traffic",
                station("西直门站", "", "", "", "39.94,116.35", "850"),
                station("积水潭站", "", "", "1.2公里", "39.95,116.37")));
        assertEquals(View.GONE, a.findViewById(R.id.poi_list_help).getVisibility());
        assertEquals("\"上一页\" \"下一页\" \"第几个\"", titleText(a, R.id.result_number));
        assertEquals("西直门站", text(row(a, R.id.subway_list, 0), R.id.tv_poiinfo));
        // Raw metres "850" at index 5 are shown as "850m"; a text distance at index 3 is shown as
        // it is.
        assertEquals("850m", text(row(a, R.id.subway_list, 0), R.id.tv_poi_distance));
        assertEquals("1.2公里", text(row(a, R.id.subway_list, 1), R.id.tv_poi_distance));
        say(a, "积水潭站");
        Intent detail = next(a);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("listIndex", -1));
    }

    /**
     * A song item carrying image and media URLs, then singer and length as content.
     */
    static String song(String title, String singer, String length) {
        return item("\"img_url\":\"http://img.example/" + title + ".jpg\",\"res_url\":\"http://music.example/" + title + ".mp3\",",
                title, singer, length);
    }

    @Test
    public void musicOpensTheSongOrTheListAtTheTappedRow() {
        // A single song goes straight to the music screen with its details as extras, and the card
        // closes.
        OneboxCardActivity a = open(answer("music_one", "public.music", song("青花瓷", "周杰伦", "3:59")));
        Intent one = next(a);
        assertEquals(MusicDetailActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("青花瓷", one.getStringExtra("music_name"));
        assertEquals("周杰伦", one.getStringExtra("music_singer"));
        assertEquals("3:59", one.getStringExtra("music_time"));
        assertEquals("http://music.example/青花瓷.mp3", one.getStringExtra("music_url"));
        assertEquals("http://img.example/青花瓷.jpg", one.getStringExtra("music_icon_url"));
        assertTrue(a.isFinishing());

        a = open(answer("music_one", "public.music", song("青花瓷", "周杰伦", "3:59"), song("稻香", "周杰伦", "3:43")));
        View second = row(a, R.id.list_lv, 1);
        assertEquals("2", text(second, R.id.music_number));
        assertEquals("稻香", text(second, R.id.title));
        // On a list row the music_time view holds the singer and music_extra holds the length.
        assertEquals("周杰伦", text(second, R.id.music_time));
        assertEquals("3:43", text(second, R.id.music_extra));
        assertEquals("v135.mp3", lastSpoken());
        // A tap or the song's name opens the music screen at that position, with every song passed
        // as JSON.
        click(a, R.id.list_lv, 1);
        Intent list = next(a);
        assertEquals(MusicDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("music_current_position", -1));
        assertTrue(list.getStringExtra("music_all").contains("稻香"));
        say(a, "稻香");
        assertEquals(1, next(a).getIntExtra("music_current_position", -1));
    }

    @Test
    public void movieListShowsPosterTitleStarsAndOpensTheMovie() {
        OneboxCardActivity a = open(answer("poi_three", "public.movie",
                item("\"img_url\":\"http://img.example/m.jpg\",", "流浪地球", "4.5", "125分钟", "郭帆", "吴京", "2019-02-05"),
                item("", "哪吒", "3", "110分钟", "饺子", "吕艳婷", "2019-07-26"), item("", "新片", "暂无")));
        View first = row(a, R.id.list_lv, 0);
        assertEquals("1", text(first, R.id.movie_number));
        assertEquals("流浪地球", text(first, R.id.title));
        StarBarView stars = first.findViewById(R.id.movie_starbar);
        // Score 4.5 fills four stars and half of the fifth; 3 leaves the fourth empty; "暂无" leaves
        // even the first empty.
        assertEquals(R.drawable.ic_card_rating_full, star(stars, R.id.iv_bar_star4));
        assertEquals(R.drawable.ic_card_rating_half, star(stars, R.id.iv_bar_star5));
        assertEquals(R.drawable.ic_card_rating_none, star(row(a, R.id.list_lv, 1).findViewById(R.id.movie_starbar), R.id.iv_bar_star4));
        assertEquals(R.drawable.ic_card_rating_none, star(row(a, R.id.list_lv, 2).findViewById(R.id.movie_starbar), R.id.iv_bar_star1));
        click(a, R.id.list_lv, 0);
        Intent movie = next(a);
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("流浪地球", movie.getStringExtra("movie_name"));
        assertEquals("http://img.example/m.jpg", movie.getStringExtra("movie_icon_url"));
        assertEquals("4.5", movie.getStringExtra("movie_score"));
        assertEquals("125分钟", movie.getStringExtra("movie_time"));
        assertEquals("郭帆", movie.getStringExtra("movie_director"));
        assertEquals("吴京", movie.getStringExtra("movie_actor"));
        assertEquals("2019-02-05", movie.getStringExtra("movie_release_time"));
    }

    /**
     * Returns the resource id the star's drawable was created from.
     */
    static int star(View bar, int id) {
        return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String route(String from, String to, String fromGeo, String toGeo) {
        // A route item has 18 content fields, all blank except 2 and 3 (the place names), 5 and 6
        // (the coordinates) and 10 and 11 (the cities).
        String[] c = new String[18];
        Arrays.fill(c, "");
        c[2] = from;
        c[3] = to;
        c[5] = fromGeo;
        c[6] = toGeo;
        c[10] = "北京";
        c[11] = "北京";
        return answer("map_two", "public.navigation", item("", "", c));
    }

    @Test
    public void routeCardShowsTheDrivingSearchAndNavigates() {
        OneboxCardActivity a = open(route("西直门", "国贸", "39.94,116.35", "39.90,116.46"));
        assertEquals("西直门—国贸", titleText(a, R.id.tv_routeName));
        // The card's distance is the GeoUtils distance between the two points, formatted the same
        // way.
        int metres = GeoUtils.getDistanceBetween("39.94,116.35", "39.90,116.46");
        assertEquals(TextFormatter.formatDistanceCn(metres), titleText(a, R.id.navi_dis));
        // Time takes 40000 m per hour, about 11.11 m/s, rounds to whole seconds and rounds the
        // minutes up: 10000 m gives 900 s, which gives 15 minutes.
        assertEquals(TextFormatter.formatDuration((int) Math.ceil(Math.round(metres / (40000 / 3600.0)) / 60.0)), titleText(a, R.id.navi_time));
        assertEquals("v120.mp3", spoken().get(0));
        // No overlay added to the map may be null.
        assertFalse(((MapView) a.findViewById(R.id.routemap)).getOverlays().contains(null));
        // The navigate button opens guidance and closes the card.
        a.findViewById(R.id.btn_navi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(a, BNaviGuideActivity.class);
        assertTrue(a.isFinishing());

        a = open(route("西直门", "国贸", "39.94,116.35", "39.90,116.46"));
        // "确认导航" opens guidance like the button; "取消" closes the card.
        say(a, "确认导航");
        assertOpens(a, BNaviGuideActivity.class);
        a = open(route("西直门", "国贸", "39.94,116.35", "39.90,116.46"));
        say(a, "取消");
        assertTrue(a.isFinishing());

        // Start and end at the same place: no navigation, a toast says so.
        a = open(route("西直门", "西直门", "39.94,116.35", "39.94,116.35"));
        a.findViewById(R.id.btn_navi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("起点和终点太近了", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));
    }

    /**
     * The home button's route: the card asks where to go, listens with the navigation query once
     * the prompt ends, and the spoken destination's answer opens the route card. The speech stack
     * runs as in SpeechStackTest: native stand-ins, the speech server stand-in, the mic fed here.
     */
    @Test
    public void routeFromTheHomeButtonAsksWhereToListensAndShowsTheRoute() throws Exception {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        SpeechClient client = SpeechClient.getInstance();
        SpeechServer server = new SpeechServer("speech.example", 55555, "去国贸",
                route("西直门", "国贸", "39.94,116.35", "39.90,116.46")).startFor(60000);
        try {
            Bundle conf = new Bundle();
            conf.putString("params_appkey", "appkey");
            conf.putString("params_partner", "partner");
            conf.putString("params_filepath", app.getFilesDir().getPath());
            conf.putBoolean("params_enable_online", true);
            // Starting the client starts the speech service; its start command is delivered here
            // by hand with the recorded intent.
            client.start(app, Location.parse(",,北京,,,,39.98,116.31"), conf);
            host.speech.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            // Waits up to 15 s for a broadcast reporting state 3.
            assertTrue(host.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                    i -> i.getIntExtra("com.torsazo.streaming.speechclient.extra.STATE", 0) == 3), 15000));

            // oneBoxType and myLoc open the route card without an answer; it asks where to go,
            // hides the navigate button and marks only the driver's position.
            Intent intent = new Intent().putExtra("oneBoxType", "MAP_TWO").putExtra("myLoc", "39.98,116.31");
            OneboxCardActivity a = start(intent);
            assertEquals("请问您要去哪里？", titleText(a, R.id.result));
            assertEquals(View.GONE, a.findViewById(R.id.btn_navi).getVisibility());
            assertEquals(1, ((MapView) a.findViewById(R.id.routemap)).getOverlays().size());
            assertEquals("v119.mp3", spoken().get(0));
            // Listening starts only after the prompt ends, so the prompt is played out before
            // audio is fed.
            finishSpeaking();
            // Feeds 30 audio frames; the recognised text then appears in the title.
            host.speak(30, 1000);
            assertTrue(host.await(() -> titleText(a, R.id.result).startsWith("去国贸"), 15000));
            assertTrue(host.await(() -> server.audioFrames.get() >= 30, 15000));
            // Ending recognition makes the server's route answer reach the card, which starts
            // another screen.
            client.stopRecognition();
            assertTrue(host.await(() -> shadowOf(a).peekNextStartedActivity() != null, 15000));
            // The request path carries the partner and the navigation query.
            assertEquals("/websocket/onebox?partner=partner&query=public.navigation", server.paths.get(0));

            // The started intent opens the route card for the answer.
            OneboxCardActivity routeCard = start(next(a));
            assertEquals("西直门—国贸", titleText(routeCard, R.id.tv_routeName));
        } finally {
            // Cleanup runs even when a wait fails, so no client, service or server is left
            // running.
            client.release();
            host.speech.destroy();
            server.shutdown();
        }
    }

    @Test
    public void roadConditionShowsTheGoalAndOpensDetailsOrAsksWhichRoad() throws Exception {
        // The replacement puts an address and a map_option item into the header, ahead of task.
        String json = answer("traffic_four", "public.roadcondition", item("", "西二环", "")).replace("\"task\"",
                "\"address\":\"北京,39.98,116.31\",\"map_option\":{\"items\":[" + item("", "西二环", "39.91,116.36") + "]},\"task\"");
        OneboxCardActivity a = open(json);
        assertEquals("\"查看详情\"", titleText(a, R.id.result_text));
        // The road is the only overlay on the map.
        assertEquals(1, ((MapView) a.findViewById(R.id.map_rc)).getOverlays().size());
        assertEquals("v123.mp3", spoken().get(0));
        // Tapping the map or saying "查看详情" opens the detail screen with the answer JSON.
        a.findViewById(R.id.map_rc_layout).performClick();
        Intent detail = next(a);
        assertEquals(RoadConditionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("answerJson").contains("西二环"));
        say(a, "查看详情");
        assertOpens(a, RoadConditionDetailActivity.class);

        // With no body the card asks which road and listens once the prompt ends.
        a = open(answer("traffic_four", "public.roadcondition"));
        assertEquals("请问您要询问哪里的路况？", titleText(a, R.id.result_text));
        assertEquals("v124.mp3", lastSpoken());
        finishSpeaking();
        assertTrue(listening(a));

        // From the home button: the map at the driver's position, and the same question.
        a = start(new Intent().putExtra("oneBoxType", "TRAFFIC_FOUR").putExtra("myLoc", "39.98,116.31"));
        assertEquals("请问您要询问哪里的路况？", titleText(a, R.id.result_text));
        assertEquals(1, ((MapView) a.findViewById(R.id.map_rc)).getOverlays().size());
        assertEquals("v122.mp3", lastSpoken());
        finishSpeaking();
        assertTrue(listening(a));
    }

    @Test
    public void whereAmIShowsThePositionAndBackCloses() {
        // Content index 7 holds "lat,lng"; a valid pair puts one overlay on the map.
        OneboxCardActivity a = open(answer("map_three", "public.location",
                item("", "我的位置", "北京市海淀区", "北京市海淀区中关村大街", "", "", "", "", "39.98,116.31")));
        assertEquals("\"返回\"", titleText(a, R.id.resultTextView));
        assertEquals(1, ((MapView) a.findViewById(R.id.locationMapView)).getOverlays().size());
        assertEquals("v147.mp3", spoken().get(0));
        say(a, "返回");
        assertTrue(a.isFinishing());

        // A one-field item, or coordinates without a comma, leave the map unmarked.
        a = open(answer("map_three", "public.location", item("", "我的位置", "北京市海淀区")));
        assertEquals(0, ((MapView) a.findViewById(R.id.locationMapView)).getOverlays().size());
        a = open(answer("map_three", "public.location", item("", "我的位置", "", "", "", "", "", "", "39.98")));
        assertEquals(0, ((MapView) a.findViewById(R.id.locationMapView)).getOverlays().size());
    }

    @Test
    public void answerTypesFindTheirCardsUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, case changes map 'i' to a dotted capital and 'I' to a
        // dotless small letter, so type matching that depends on the default locale would miss
        // "special_one".
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            String json = answer("special_one", "public.weather", item("", "北京", "success", "30", "21", "北风3级", "晴", "6-1", "周一"));
            assertTrue(OneboxCardsManager.getInstance().isSupport(GsonUtils.fromJson(json, BEResponse.class)));
            assertEquals("北京", text(open(json).findViewById(R.id.card_parent), R.id.weather_text));
        } finally {
            // The default locale is restored even if the check fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anAnswerNoCardSupportsShowsTheDefaultCard() {
        // Neither web_one with public.search nor poi_two with public.food has a card, so the
        // default card is shown; poi_two does have one with public.hotel, so both type and task
        // decide.
        OneboxCardActivity a = open(answer("web_one", "public.search", item("", "x", "y")));
        assertEquals("抱歉，我暂时不明白您的意思", text(a.getWindow().getDecorView(), R.id.card_content));
        a = open(answer("poi_two", "public.food", item("", "x", "y")));
        assertEquals("抱歉，我暂时不明白您的意思", text(a.getWindow().getDecorView(), R.id.card_content));
    }
}
