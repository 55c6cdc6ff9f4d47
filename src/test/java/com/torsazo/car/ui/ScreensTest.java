/*
 * Robolectric tests that start the app's detail screens, settings, menu, warning and navigation
 * screens with the same intent extras their callers set. Each test then checks views, started
 * intents, toasts, activity results and the audio sources handed to the MediaPlayer shadow. setUp
 * clears singleton and SDK state by reflection, so every test begins fresh, then loads settings,
 * TTS and voice actions in the order the app's start uses. Shared helpers build answers (item,
 * rc), start an activity and drain the main looper (start), find pager fragments (page), read text
 * and feed voice replies (say). The played list is shared state: every data source the screens
 * prepare is recorded there and compared with sources rebuilt by clip().
 */
package com.torsazo.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.torsazo.car.AppHost;
import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.setting.SettingsManager;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.GeneralMenuActivity;
import com.torsazo.car.ui.activity.HomeActivity;
import com.torsazo.car.ui.activity.SlashActivity;
import com.torsazo.car.ui.activity.WarningActivity;
import com.torsazo.car.ui.activity.setting.AboutUsActivity;
import com.torsazo.car.ui.activity.setting.BrowserActivity;
import com.torsazo.car.ui.activity.setting.SettingActivity;
import com.torsazo.car.ui.views.FadeTextView;
import com.torsazo.car.ui.views.WiperSwitch;
import com.torsazo.car.services.MusicService;
import com.torsazo.car.services.RemoteMusicService;
import com.torsazo.car.ui.activity.movie.MovieDetailActivity;
import com.torsazo.car.ui.activity.music.MusicDetailActivity;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;
import com.torsazo.car.ui.activity.roadcondition.RoadConditionDetailActivity;
import com.torsazo.car.ui.activity.weather.WeatherFutureActivity;
import com.torsazo.car.ui.views.HSVLayout;
import com.torsazo.car.util.WeatherIconMap;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechService;
import com.torsazo.streaming.location.Location;
import com.torsazo.car.ui.navi.BNaviGuideActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The detail screens, settings and navigation, each started with the extras its caller sets. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Robolectric creates a new application for each test, so this field and everything loaded
     * into it in setUp belong to the current test only.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** What MediaPlayer was asked to play: URLs, and asset clips as "asset@offset". */
    private final List<DataSource> played = new ArrayList<DataSource>();
    /**
     * Only bindSpeechService assigns this; the music test later reads host.played and relies on
     * host.mediaMs to time the songs.
     */
    private AppHost host;

    /**
     * Runs before every test; the reflection resets must happen before the init calls at its end,
     * or those calls would reuse objects built for an earlier test's application.
     */
    @Before
    public void setUp() throws Exception {
        // Asset clips reach MediaPlayer as file descriptors, which would never compare equal
        // between tests; mapping each one to "asset@" plus its offset makes it a plain string that
        // clip() can rebuild.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source a screen prepares is appended to played in order, and each reports a 3000
        // ms duration, so advancing the clock three seconds lets a song finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // The singletons outlive one test's application: start them afresh, as the app's start does.
        for (Class<?> c : new Class<?>[] {MapNavigator.class, VoiceActionManager.class}) {
            // Nulling the static field makes the next getInstance build a new object bound to this
            // test's application instead of one held over from an earlier test.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Likewise the navigator SDK: each test starts before its init.
        Field initialized = BaiduNaviManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The flag is cleared on the shared SDK instance, so route planning fails until something
        // initialises the navigator; the navigator test depends on this starting state.
        initialized.set(BaiduNaviManager.getInstance(), false);
        // Storage is mounted by default; the navigator test removes it to show that initialisation
        // needs it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Settings load before TTS init; the settings test shows that the chosen voice decides
        // which asset folder the prompts come from.
        SettingsManager.getInstance().load(app);
        TtsManager.getInstance().init(app);
        VoiceActionManager.getInstance().init(app);
    }

    /**
     * Opens the asset's descriptor and takes its start offset, giving the same "asset@offset"
     * string the transform produces when a screen plays that asset, so lists of sources compare
     * equal; a missing asset throws.
     */
    private DataSource clip(String folder, String name) throws Exception {
        return DataSource.toDataSource("asset@" + app.getAssets().openFd(folder + "/" + name).getStartOffset());
    }

    /**
     * Builds one answer row whose content is positional and is read by index on the detail screen;
     * the POI test shows index 3 as the price and index 5 as the distance. The navigation end is
     * title plus "路1号", which the traffic answer shows as the name. A new AnswerItem must already
     * hold non-null action and navigation objects.
     */
    private static AnswerItem item(String title, String phone, String start, String end, String... content) {
        AnswerItem item = new AnswerItem();
        item.title = title;
        item.action.phone = phone;
        item.action.navigation.start_point = start;
        item.action.navigation.end_point = end;
        item.action.navigation.end = title + "路1号";
        item.content = new ArrayList<String>(Arrays.asList(content));
        return item;
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idling the main looper
     * afterwards runs posted work such as fragment loading and prompt playback before any checks.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; if that page
     * has not been created yet, the lookup returns null and this throws.
     */
    private static View page(FragmentActivity activity, int pager, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    /**
     * Throws if the id is missing from the tree or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * With listIndex 1 the second item is shown. Its content gives "1200" at index 5, shown as
     * "1200米", and "人均 ￥0" at index 3, shown as "未知". The first item's phone "暂无电话" hides its call
     * button.
     */
    @Test
    public void poiDetailCallsAndNavigates() throws Exception {
        Answer answer = new Answer();
        answer.header.type = "poi_one";
        answer.body.add(item("老店", "暂无电话", "116.30,39.90", "116.40,39.91",
                "北京", "北京", "4.5", "人均 ￥45", "", "800", "116.40", "39.91"));
        answer.body.add(item("新店", "010-62345678", "116.30,39.90", "116.50,39.95",
                "北京", "北京", "3.7", "人均 ￥0", "", "1200", "116.50", "39.95"));
        Intent intent = new Intent(app, PoiDetailActivity.class)
                .putExtra("answerJson", GsonUtils.toJson(answer))
                .putExtra("needtts", true).putExtra("listIndex", 1);
        PoiDetailActivity activity = start(PoiDetailActivity.class, intent);

        // The title lists the voice commands this screen takes, each one quoted.
        assertEquals("\"打电话\" \"导航\" \"返回\"", text(activity.getCustomTitleView(), R.id.dialog_result_textview));
        // needtts true makes the screen play exactly one prompt clip from the default voice's
        // folder.
        assertEquals(Arrays.asList(clip("audio_woman_normal", "v131.mp3")), played);
        View page = page(activity, R.id.pager_poi_detail, 1);
        assertEquals("新店", text(page, R.id.poi_name));
        assertEquals("1200米", text(page, R.id.poi_distance));
        assertEquals("未知", text(page, R.id.poi_price));
        // Page 0 holds the first item, whose phone text "暂无电话" leaves no number to call.
        assertEquals(View.GONE, page(activity, R.id.pager_poi_detail, 0).findViewById(R.id.poi_btn_1).getVisibility());

        page.findViewById(R.id.poi_btn_1).performClick();
        ShadowLooper.idleMainLooper();
        // The call intent is recorded on the application shadow, while the guide screen below is
        // started from the activity and recorded on its shadow.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62345678", call.getDataString());

        page.findViewById(R.id.poi_btn_2).performClick();
        ShadowLooper.idleMainLooper();
        // The navigation button starts the guide screen and then finishes the detail screen.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(BNaviGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The route node comes from start_point "116.30,39.90": the first number is read as
        // longitude and the second as latitude.
        BNRoutePlanNode node = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
        assertEquals(116.30, node.getLongitude(), 1e-9);
        assertEquals(39.90, node.getLatitude(), 1e-9);
        assertTrue(activity.isFinishing());
    }

    /** A voice reply as the recognizer hands it to the screen, one utterance per recording. */
    private static void say(com.torsazo.car.core.action.VoiceListener screen, String text) {
        // The handled flag is cleared first so a flag left set by an earlier utterance does not
        // stop this one from being acted on. Screens extend one of two base classes, both with
        // onVoiceAction, hence the branch. Idling afterwards completes any navigation or finish
        // the reply causes.
        VoiceActionManager.getInstance().setHandled(false);
        if (screen instanceof com.torsazo.car.ui.activity.base.BaseActivity) {
            ((com.torsazo.car.ui.activity.base.BaseActivity) screen).onVoiceAction(text);
        } else {
            ((com.torsazo.car.ui.activity.base.BaseFragmentActivity) screen).onVoiceAction(text);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * On a traffic_six answer the name comes from the navigation end ("去公司路1号"), content[0]
     * becomes the route line, content[1] the time and content[2] the distance in metres. Start and
     * end differ by 0.0001 degrees, which is the too-close case for navigation.
     */
    @Test
    public void poiDetailVoiceAndTooCloseOnTrafficAnswer() throws Exception {
        Answer answer = new Answer();
        answer.header.type = "traffic_six";
        answer.body.add(item("去公司", "13800138000", "116.30,39.90", "116.3001,39.9001",
                "北京", "20分钟", "350"));
        PoiDetailActivity activity = start(PoiDetailActivity.class, new Intent(app, PoiDetailActivity.class)
                .putExtra("answerJson", GsonUtils.toJson(answer)).putExtra("needtts", true));
        View page = page(activity, R.id.pager_poi_detail, 0);
        assertEquals("去公司路1号", text(page, R.id.poi_name));
        assertEquals("路线: 北京", text(page, R.id.poi_addr));
        assertEquals("时间: 20分钟", text(page, R.id.poi_other_tips));
        assertEquals("350米", text(page, R.id.poi_distance));
        // Only the first item, with no bound phone to show, is on page 0 here, and the call button
        // stays hidden even though a phone is set.
        assertEquals(View.GONE, page.findViewById(R.id.poi_btn_1).getVisibility());

        // The reply here comes in the VOICE_ACTIONS JSON envelope and the next ones as plain
        // words; the screen accepts both forms.
        say(activity, "{\"type\":\"VOICE_ACTIONS\",\"params\":{\"speech_input\":{\"data\":\"导航\"}}}");
        // Navigating to a point this close gives a toast and leaves the screen open.
        assertEquals(app.getString(R.string.go_back_to_front_page), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        say(activity, "打电话");
        assertEquals("tel:13800138000", shadowOf(app).getNextStartedActivity().getDataString());
        say(activity, "返回");
        assertTrue(activity.isFinishing());
    }

    /**
     * Extras arrive as formatted text: "片长：120分钟" is shown as "120分钟" and "上映：2014-01-01" as
     * "2014-01-01", so the part up to the full-width colon is dropped.
     */
    @Test
    public void movieDetailShowsTheFilm() throws Exception {
        Intent intent = new Intent(app, MovieDetailActivity.class)
                .putExtra("movie_icon_url", "http://img.example/m.jpg").putExtra("movie_name", "大片")
                .putExtra("movie_actor", "甲, 乙").putExtra("movie_director", "丙")
                .putExtra("movie_score", "3.7").putExtra("movie_time", "片长：120分钟")
                .putExtra("movie_release_time", "上映：2014-01-01");
        MovieDetailActivity activity = start(MovieDetailActivity.class, intent);
        assertEquals("大片", text(activity.getWindow().getDecorView(), R.id.tv_movie_text1));
        assertEquals("丙", text(activity.getWindow().getDecorView(), R.id.tv_movie_text2));
        assertEquals("甲, 乙", text(activity.getWindow().getDecorView(), R.id.tv_movie_text3));
        assertEquals("120分钟", text(activity.getWindow().getDecorView(), R.id.tv_movie_text4));
        assertEquals("2014-01-01", text(activity.getWindow().getDecorView(), R.id.tv_movie_text5));
        // A score of "3.7" leaves the fourth star half filled and the fifth empty.
        assertEquals(R.drawable.ic_card_rating_half, star(activity, R.id.iv_bar_star4));
        assertEquals(R.drawable.ic_card_rating_none, star(activity, R.id.iv_bar_star5));
        assertEquals("\"返回\"", text(activity.getCustomTitleView(), R.id.tv_result_text));
        assertEquals(Arrays.asList(clip("audio_woman_normal", "v144.mp3")), played);
        say(activity, "返回");
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the resource id the star's drawable was created from, which identifies full, half or
     * empty stars.
     */
    private static int star(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A road-condition child: the title is the direction heading and each content line is one
     * "place，state" segment.
     */
    private static AnswerItem rc(String title, String... lines) {
        AnswerItem child = new AnswerItem();
        child.title = title;
        child.content = new ArrayList<String>(Arrays.asList(lines));
        return child;
    }

    /**
     * Two roads, each with two directions; the first direction has three segments and the second
     * has one. The pager shows one road per page and the change button toggles the direction on
     * the current page.
     */
    @Test
    public void roadConditionPagesAndDirections() throws Exception {
        Answer answer = new Answer();
        for (String road : new String[] {"北四环", "三环"}) {
            AnswerItem item = new AnswerItem();
            item.title = road;
            item.img_url = "http://img.example/" + road + ".png";
            item.children.add(rc(road + "东向西，拥堵", "中关村，拥堵", "学院桥，畅通", "健翔桥，缓行"));
            item.children.add(rc(road + "西向东，畅通", "望京，畅通"));
            answer.body.add(item);
        }
        RoadConditionDetailActivity activity = start(RoadConditionDetailActivity.class,
                new Intent(app, RoadConditionDetailActivity.class).putExtra("answerJson", GsonUtils.toJson(answer)));
        assertEquals("\"上一条\" \"下一条\" \"返回\"", text(activity.getCustomTitleView(), R.id.text_view));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mpager);
        View page = pager.getChildAt(0);
        assertEquals("北四环东向西，拥堵", text(page, R.id.rc_title));
        // The first page has no previous page, so its back arrow is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rc_pre_arrow).getVisibility());
        ListView list = (ListView) page.findViewById(R.id.rc_detail_list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(row, R.id.rc_num1));
        // A segment line "中关村，拥堵" is shown as "中关村：拥堵", and the coloured span is checked
        // separately below.
        CharSequence where = ((TextView) row.findViewById(R.id.rc_where1)).getText();
        assertTrue(where.toString(), where.toString().startsWith("中关村：拥堵"));
        ForegroundColorSpan[] colours = ((Spanned) where).getSpans(0, where.length(), ForegroundColorSpan.class);
        // The first span on the segment text carries this exact ARGB colour.
        assertEquals(0xffc13a3a, colours[0].getForegroundColor());

        // The change button switches the page to the other direction, so the title and the row
        // count follow the second child.
        page.findViewById(R.id.rc_change).performClick();
        assertEquals("北四环西向东，畅通", text(page, R.id.rc_title));
        assertEquals(1, list.getAdapter().getCount());

        say(activity, "上一条");
        say(activity, "下一条");
        // "下一条" moves from page 0 to page 1; a second "下一条" on the last page leaves it there.
        assertEquals(1, pager.getCurrentItem());
        say(activity, "下一条");
        assertEquals(1, pager.getCurrentItem());
        // The exact sequence of clips this screen has played up to here, all from the default
        // voice's folder.
        assertEquals(Arrays.asList(clip("audio_woman_normal", "v126.mp3"), clip("audio_woman_normal", "v142.mp3"),
                clip("audio_woman_normal", "v127.mp3"), clip("audio_woman_normal", "v143.mp3")), played);
        say(activity, "返回");
        assertTrue(activity.isFinishing());

        // Started without answerJson; the screen still takes "下一条" and plays the same clip that
        // ended the sequence above.
        RoadConditionDetailActivity none = start(RoadConditionDetailActivity.class,
                new Intent(app, RoadConditionDetailActivity.class));
        say(none, "下一条");
        assertEquals(clip("audio_woman_normal", "v143.mp3"), played.get(played.size() - 1));
    }

    /**
     * Each item's content is read by index: 0 the condition, 1 the high, 2 the low, 5 the date and
     * 6 the day name.
     */
    @Test
    public void weatherForecastListsTheComingDays() {
        Answer answer = new Answer();
        for (String day : new String[] {"今天", "周二", "周三"}) {
            AnswerItem item = new AnswerItem();
            item.img_url = "http://onebox.oss.aliyuncs.com/img/weather/sun_98_98.png";
            item.content = new ArrayList<String>(Arrays.asList("晴", "20", "8", "", "", "5月1日", day));
            answer.body.add(item);
        }
        WeatherFutureActivity activity = start(WeatherFutureActivity.class,
                new Intent(app, WeatherFutureActivity.class).putExtra("answer", GsonUtils.toJson(answer)));
        HSVLayout days = (HSVLayout) activity.findViewById(R.id.smsHsvlLayout);
        ViewGroup row = (ViewGroup) days.getChildAt(0);
        // Of three items the first is left out, so the row holds two day columns, starting with
        // "周二".
        assertEquals(2, row.getChildCount());
        assertEquals("周二", text(row.getChildAt(0), R.id.tv_day));
        assertEquals("5月1日", text(row.getChildAt(0), R.id.tv_date));
        // Temperatures get a "℃" suffix; all three items share the same values.
        assertEquals("20℃", text(row.getChildAt(1), R.id.te_max));
        assertEquals("8℃", text(row.getChildAt(1), R.id.te_min));
        // The icon is the drawable WeatherIconMap gives for the item's image URL.
        assertEquals(WeatherIconMap.getIconResId(answer.body.get(1).img_url), shadowOf(
                ((ImageView) row.getChildAt(0).findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
        // Tapping the day strip closes the screen.
        days.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The home screen's card as wide as the screen (eight characters a line), given a first text. */
    private static FadeTextView card(String text) {
        // A plain activity hosts the card, so it is laid out at the activity's width before any
        // text is set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FadeTextView card = new FadeTextView(activity);
        activity.setContentView(card);
        ShadowLooper.idleMainLooper();
        // Text is set only after the layout pass, when the card's width is known and lines can be
        // broken.
        card.setText(text);
        return card;
    }

    /**
     * Joins each child line's text with a '|' after it; a card without child lines gives "".
     */
    private static String lines(FadeTextView card) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < card.getChildCount(); i++) {
            shown.append(((TextView) card.getChildAt(i)).getText()).append('|');
        }
        return shown.toString();
    }

    /**
     * Native graphics give real text measurement, which line breaking needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void cardShowsEveryLineOfATextChangedWhileItsFirstLineReveals() {
        FadeTextView card = card("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("一二三四五六七八|", lines(card));
        card.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九X");
        ShadowLooper.idleMainLooper();
        assertEquals("一二三四五六七八|九十一二三四五六|七八九十一二三四|五六七八九X|", lines(card));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void cardEmptyTextClearsTheShownText() {
        FadeTextView card = card("附近的加油站");
        ShadowLooper.idleMainLooper();
        assertEquals("附近的加油站|", lines(card));
        card.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals("", lines(card));
    }

    /**
     * Content for a poi_two answer: index 0 the address, 1 the tips line, 3 the distance.
     */
    @Test
    public void navigatorInitAtStartAndFailedPlanToast() throws Exception {
        // Storage is removed before anything can initialise the navigator.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Answer answer = new Answer();
        answer.header.type = "poi_two";
        answer.header.task = "public.poi";
        answer.body.add(item("加油站", "", "116.30,39.90", "116.40,39.91",
                "北京", "小营路", "", "900米", "", "", "116.40", "39.91"));
        PoiDetailActivity poi = start(PoiDetailActivity.class, new Intent(app, PoiDetailActivity.class)
                .putExtra("answerJson", GsonUtils.toJson(answer)));
        View page = page(poi, R.id.pager_poi_detail, 0);
        assertEquals("北京", text(page, R.id.poi_addr));
        assertEquals("小营路", text(page, R.id.poi_other_tips));
        assertEquals("900米", text(page, R.id.poi_distance));
        // No storage: the navigator was never initialised, so the plan fails and the screen stays.
        page.findViewById(R.id.poi_btn_2).performClick();
        ShadowLooper.idleMainLooper();
        // Route planning fails without initialisation: the screen shows "算路失败" and stays open.
        assertEquals("算路失败", ShadowToast.getTextOfLatestToast());
        assertFalse(poi.isFinishing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted again, SlashActivity creates the "navi" folder and initialises the
        // navigator, after which the same button opens the guide screen.
        start(SlashActivity.class, new Intent(app, SlashActivity.class));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "navi").isDirectory());
        page.findViewById(R.id.poi_btn_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BNaviGuideActivity.class.getName(),
                shadowOf(poi).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Hands-free, map choice, voice choice and the update check on the settings screen, with the
     * chosen voice then deciding where prompts come from.
     */
    @Test
    public void settingsSaveHandsFreeAndVoiceAndCheckUpdate() throws Exception {
        // A map app is installed the way the code looks for one: its data folder exists.
        // The test removes every folder it makes, and only those.
        File amap = new File("/data/data/com.autonavi.minimap");
        // Walks up to the topmost missing ancestor, so cleanup deletes exactly the folders mkdirs
        // creates.
        File made = amap;
        while (!made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        assertTrue(amap.mkdirs());
        ActivityController<SettingActivity> controller;
        try {
            controller = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        } finally {
            // Deletes from the deepest folder upwards and stops at the first folder that existed
            // before; running in finally keeps the file system unchanged even if setup throws.
            for (File f = amap; !f.equals(made.getParentFile()); f = f.getParentFile()) {
                assertTrue(f.delete());
            }
        }
        SettingActivity settings = controller.get();
        WiperSwitch handsFree = (WiperSwitch) settings.findViewById(R.id.setting_handfree_wiper_switch);
        // Hands-free starts checked; clicking it shows a toast with the new state.
        assertTrue(handsFree.isChecked());
        handsFree.performClick();
        assertEquals("checkState false", ShadowToast.getTextOfLatestToast());
        Spinner maps = (Spinner) settings.findViewById(R.id.setting_map_spinner);
        // The installed map app is selected, and after idling its package is saved under
        // "navi_setting_map" in "setting_param".
        assertEquals("高德地图", maps.getSelectedItem());
        ShadowLooper.idleMainLooper();
        assertEquals("com.autonavi.minimap", app.getSharedPreferences("setting_param", 0).getString("navi_setting_map", ""));

        Spinner voices = (Spinner) settings.findViewById(R.id.voice_spinner);
        assertEquals("女生版", voices.getSelectedItem());
        // Position 1 picks the second voice; prompts then come from the "audio_man" folder.
        voices.setSelection(1);
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.setting_new_version).performClick();
        ShadowLooper.idleMainLooper();
        // The update check ends with the "没有更新" toast.
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
        // The hands-free value is written when the screen pauses, so it is only read back after
        // pause().
        controller.pause();
        assertFalse(app.getSharedPreferences("setting_param", 0).getBoolean("hand_free", true));

        // The prompts now come from the chosen voice's folder.
        start(MovieDetailActivity.class, new Intent(app, MovieDetailActivity.class)
                .putExtra("movie_time", "").putExtra("movie_release_time", ""));
        assertEquals(Arrays.asList(clip("audio_man", "v144.mp3")), played);
    }

    @Test
    public void aboutUsRowsOpenTheBrowser() {
        // Opening the about screen finishes the settings screen, and the next started intent is
        // used to start it.
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.setting_aboutus).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        AboutUsActivity about = start(AboutUsActivity.class, next);
        assertEquals("关于我们", text(about.getTitleView(), R.id.activity_right_tv));
        about.findViewById(R.id.item_weibo).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        // The browser takes its title and URL from the intent the about row builds.
        BrowserActivity browser = start(BrowserActivity.class, page);
        assertEquals("官方微博", browser.getTitle());
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://weibo.com/examplecompany", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void menuReturnsTheChosenItem() {
        // MENU_ITEMS is a '#'-separated list; the trailing '#' adds no empty item, so there are
        // two pages.
        GeneralMenuActivity menu = start(GeneralMenuActivity.class, new Intent(app, GeneralMenuActivity.class)
                .putExtra(GeneralMenuActivity.MENU_ITEMS, "导航#路况#"));
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount());
        View item = page(menu, R.id.pager, 1);
        assertEquals("路况", text(item, R.id.menu_item_name));
        ((View) item.findViewById(R.id.menu_item_name).getParent()).performClick();
        // The result is RESULT_OK with the chosen name under MENU_SELECTED, and the menu closes.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals("路况", shadowOf(menu).getResultIntent().getStringExtra(GeneralMenuActivity.MENU_SELECTED));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void warningShowsTipAndBackReturns20000() {
        // Only the tip is given, so the info view stays hidden.
        WarningActivity warning = start(WarningActivity.class, new Intent(app, WarningActivity.class)
                .putExtra("warningTip", "网络错误"));
        assertEquals("网络错误", text(warning.getWindow().getDecorView(), R.id.warning_tip_view));
        assertEquals(View.GONE, warning.findViewById(R.id.warning_info_view).getVisibility());
        // Back sets result code 20000 with resultType 1 and closes the screen.
        warning.onBackPressed();
        assertEquals(20000, shadowOf(warning).getResultCode());
        assertEquals(1, shadowOf(warning).getResultIntent().getIntExtra("resultType", 0));
        assertTrue(warning.isFinishing());

        // The home screen starts with a single child in its main content area.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        ViewGroup content = (ViewGroup) home.findViewById(R.id.main_base_content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void musicDetailPlaysThroughTheServiceAndMovesOn() throws Exception {
        Answer answer = new Answer();
        // Two songs whose content gives the singer and the length.
        for (int i = 1; i <= 2; i++) {
            AnswerItem song = new AnswerItem();
            song.title = "歌" + i;
            song.res_url = "http://music.example/" + i + ".mp3";
            song.content = new ArrayList<String>(Arrays.asList("歌手" + i, "03:0" + i));
            answer.body.add(song);
        }
        // The speech service must be ready and hotword running before the music screen opens,
        // since the screen is expected to stop hotword and start it again on exit.
        SpeechService speech = bindSpeechService();
        try {
            SpeechClient.getInstance().startHotword();
            assertTrue(hotwordRunning(speech));
            playMusic(answer, speech);
        } finally {
            SpeechClient.getInstance().release();
            speech.onDestroy();
        }
    }

    /**
     * The first play of a URL that throws during setup must not block the next play.
     */
    @Test
    public void musicServiceFirstPlayOfAnUnreachableSongLetsTheNextPlay() throws Exception {
        String bad = "http://music.example/gone.mp3";
        // Preparing this exact source throws IOException in the MediaPlayer shadow.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("unreachable"));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        RemoteMusicService binder = (RemoteMusicService) service.onBind(new Intent()
                .putStringArrayListExtra("audio_url", new ArrayList<String>(Arrays.asList(bad))));
        binder.play(bad);
        binder.play("http://music.example/1.mp3");
        ShadowLooper.idleMainLooper();
        assertTrue(binder.isPlaying());
    }

    /**
     * Starts the speech client through AppHost, with songs lasting 3 s, and waits until it reports
     * ready.
     */
    private SpeechService bindSpeechService() throws InterruptedException {
        // A quiet microphone at its real pace; songs of 3 s.
        host = new AppHost();
        host.mediaMs = 3000;
        SpeechService speech = host.speech.get();
        Bundle conf = new Bundle();
        conf.putString("params_filepath", app.getFilesDir().getPath());
        conf.putBoolean("params_enable_online", true);
        // The location is a comma-separated record, and the bundle gives the engine a file path
        // and turns on online recognition.
        SpeechClient.getInstance().start(app, Location.parse(",,北京,,,,39.9,116.4"), conf);
        // Ready (state 3) once the engines are set up off the main thread; release then unbinds.
        for (int i = 0; i < 500 && !ready(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(ready());
        // Forgets the speech service's start, so the first started service seen later is the music
        // service.
        shadowOf(app).clearStartedServices();
        return speech;
    }

    /**
     * Scans every broadcast sent so far; an intent without the STATE extra counts as 0.
     */
    private boolean ready() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getIntExtra("com.torsazo.streaming.speechclient.extra.STATE", 0) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the service's private flag directly, since the tests have no other view of it.
     */
    private static boolean hotwordRunning(SpeechService speech) throws Exception {
        Field running = SpeechService.class.getDeclaredField("hotwordRunning");
        running.setAccessible(true);
        return running.getBoolean(speech);
    }

    /**
     * Opens the music screen on the first song and drives pause, replay, the move to the next song
     * and back, checking hotword and the service along the way.
     */
    private void playMusic(Answer answer, SpeechService speech) throws Exception {
        // Robolectric hands a bind the last binder set up, without calling onBind: the test calls it
        // with the URL list the screen binds with.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent().putStringArrayListExtra("audio_url",
                        new ArrayList<String>(Arrays.asList(answer.body.get(0).res_url)))));
        WenwenInCarApp.getInstance().foregroundCounter.onForeground(); // the screen that opens it is in front
        MusicDetailActivity music = start(MusicDetailActivity.class, new Intent(app, MusicDetailActivity.class)
                .putExtra("music_current_position", 0).putExtra("music_all", GsonUtils.toJson(answer)));
        // Opening the music screen stops hotword.
        assertFalse(hotwordRunning(speech));
        View screen = music.getWindow().getDecorView();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The service played the first URL, recorded by the host.
        assertEquals(Arrays.asList("http://music.example/1.mp3"), host.played);
        assertEquals("歌1", text(screen, R.id.tv_music_text1));
        assertEquals("歌手1", text(screen, R.id.tv_music_text2));
        assertEquals("03:01", text(screen, R.id.tv_music_totle_time));
        assertEquals(View.VISIBLE, music.findViewById(R.id.iv_music_icon3).getVisibility());
        // After one second the clock shows "00:01/".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:01/", text(screen, R.id.tv_music_current_time));

        // Clicking the pause icon swaps it for the play icon; "重新播放" brings the pause icon back.
        music.findViewById(R.id.iv_music_icon3).performClick();
        assertEquals(View.VISIBLE, music.findViewById(R.id.iv_music_icon2).getVisibility());
        say(music, "重新播放");
        assertEquals(View.VISIBLE, music.findViewById(R.id.iv_music_icon3).getVisibility());
        // Three seconds exceed the 3000 ms song, so the screen moves to the second song and plays
        // its URL.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("歌2", text(screen, R.id.tv_music_text1));
        assertEquals("http://music.example/2.mp3", host.played.get(host.played.size() - 1));

        // Leaving the screen finishes it, starts hotword again and stops the music service.
        say(music, "返回");
        assertTrue(music.isFinishing());
        assertTrue(hotwordRunning(speech));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
