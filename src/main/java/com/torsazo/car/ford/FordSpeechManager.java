/*
 * Runs a voice query session. start hands a shared audio queue to SpeechClient, and enqueueAudio
 * fills it with 16-bit samples. Both the recognizer's callbacks and typed queries sent through
 * sendQuery and the Volley listeners end in handleResponse. handleResponse parses the JSON answer,
 * records its type and routes it to a show method that speaks and displays it through SdlService.
 * Answers with several items are kept in list fields with a cursor, count, so previous, next,
 * navigateCurrent and getCurrentText can revisit them. resetState clears them before each new
 * answer, and most paths use SdlService.getInstance() unchecked, relying on their entry point's
 * null check.
 */
package com.torsazo.car.ford;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.cons.OneboxType;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ford.answer.InfoItem;
import com.torsazo.car.ford.answer.InfoList;
import com.torsazo.car.ford.answer.ListCardItem;
import com.torsazo.car.ford.answer.ListCardList;
import com.torsazo.car.ford.answer.MusicPlaylist;
import com.torsazo.car.ford.answer.MusicTrack;
import com.torsazo.car.ford.answer.PoiCardItem;
import com.torsazo.car.ford.answer.PoiList;
import com.torsazo.car.ford.answer.RouteItem;
import com.torsazo.car.ford.answer.RouteList;
import com.torsazo.car.ford.answer.TrafficItem;
import com.torsazo.car.ford.answer.TrafficList;
import com.torsazo.car.ui.onebox.OneboxCardsManager;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.RecognitionListener;
import com.torsazo.streaming.SpeechClient;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class FordSpeechManager implements RecognitionListener {

    private final static String TAG = "FordSpeechManager";
    /**
     * Refreshed by resetState from hasDisplayCapability. When true, targets go to
     * SdlService.sendLocation; otherwise NavigatorHelpActivity is opened.
     */
    private boolean isSupportCarNavigation = false;
    private Context context = null;
    private RequestQueue requestQueue = null;
    /**
     * sendQuery appends the URL-encoded query text, then &address= and the URL-encoded last
     * location.
     */
    private static final String searchUrl = "https://search.example/search/qa?appkey=YOUR_APP_KEY&version=20000&output=app&query=";
    /**
     * Unbounded queue shared with SpeechClient through startWearableOnebox. enqueueAudio adds
     * converted chunks and start clears it.
     */
    private BlockingQueue<short[]> audioQueue = null;
    /**
     * Item lists of the latest answer of each kind. They stay after display so later previous,
     * next and navigation calls can read them, and resetState resets them.
     */
    private PoiList poiCards = null;
    private TrafficList trafficCards = null;
    private RouteList routeCards = null;
    private InfoList infoCards = null;
    private ListCardList listCards = null;
    /**
     * Cleared only when showMusic builds a new playlist; resetState leaves it alone.
     */
    private MusicPlaylist playlist = null;

    /**
     * Matches from the last showCall name search, emptied by resetState.
     */
    private List<ContactBean> contacts = null;
    /**
     * Index of the item on screen in the current list. It is 0 after resetState and moves by one
     * in previous and next, and each show…Item call stores the list's normalizeIndex of it.
     */
    private int count = 0;
    /**
     * Set only in handleResponse, for a recognized type with a non-empty body, and not cleared by
     * resetState. speakCurrent and navigateCurrent therefore act on the last such type.
     */
    private OneboxType oneboxType = null;

    public FordSpeechManager(Context context) {
        this.context = context;
        // sendQuery requests go on the application's shared Volley queue.
        requestQueue = WenwenInCarApp.getInstance().getRequestQueue();
        // Created here so start always has a queue to clear and hand over.
        audioQueue = new LinkedBlockingDeque<short[]>();
        SpeechClient.getInstance().startHotword();
        Log.d(TAG, TAG + "  onCreate");
    }

    public void start() {
        // The listener is set before the session starts so its first callbacks reach this object.
        SpeechClient.getInstance().setClientListener(this);
        // SpeechClient holds the same queue, so clearing it before the start drops audio enqueued
        // before this session began.
        audioQueue.clear();
        SpeechClient.getInstance().startWearableOnebox(null, audioQueue);
    }

    public void sendQuery(String queryText) {

        // The last known location travels as the address parameter alongside the query.
        String address = BaiduLbsManager.getInstance().getLastLocation();
        String url = null;
        try {
            String query = URLEncoder.encode(queryText, "utf-8");
            address = URLEncoder.encode(address, "utf-8");
            url = searchUrl + query + "&address=" + address;

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected.
            e.printStackTrace();
        }

        Log.d(TAG, "original  " + url);

        // Success goes to ResponseListener, which calls handleResponse; failures go to
        // ErrorListener, which only logs.
        StringRequest request = new StringRequest(
                url, new ResponseListener(this), new ErrorListener(this));
        requestQueue.add(request);
    }


    public void enqueueAudio(byte[] audio) {
        if (audio == null)
            return;
        try {
            // The queue is unbounded, so put does not wait for space. If the thread is
            // interrupted, the stack trace is printed and the chunk is dropped.
            audioQueue.put(toShortArray(audio));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回short型的数组
     *
     * @param array byte[]
     * @return short[]
     */
    public short[] toShortArray(byte[] array) {
        // Reads pairs of bytes as little-endian 16-bit samples, so bytes 0x01, 0x02 become 0x0201
        // = 513. The length is halved by integer division, so a 5-byte array gives 2 samples and
        // its last byte is dropped.
        ShortBuffer buffer = ByteBuffer.wrap(array)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer();
        short[] dest = new short[array.length / 2];
        buffer.get(dest);
        return dest;
    }

    public void stopRecognition() {
        SpeechClient.getInstance().cancelRecognition();
    }

    /**
     * onVolumn, onVoiceAction, onStartRecord, onStopRecord, onReady and onPartialResult only log.
     * The screen is driven by onSpeechEnd, onResult, onCancel and onError.
     */
    @Override
    public void onVolumn(double v) {

        Log.d(TAG, "onVolumn()");
    }

    @Override
    public void onVoiceAction(String s) {
        Log.d(TAG, "onVoiceAction()");
    }

    @Override
    public void onStartRecord() {

        Log.d(TAG, "onStartRecord()");
    }

    @Override
    public void onStopRecord() {

        Log.d(TAG, "onStopRecord()");
    }

    @Override
    public void onSpeechEnd(String query) {
        Log.d(TAG, "onSpeechEnd() " + query);
        // Stops recording, clears the previous answer, then shows the recognized text on the first
        // line.
        if (SdlService.getInstance() != null) {
            SdlService.getInstance().stopVoiceRecord();
            resetState();
            SdlService.getInstance().showTextScreen(query, "", "", "", "", 1);
        }
    }

    /**
     * 没有匹配到
     */
    private void handleNoResult() {
        Log.d(TAG, "noResult()");
        if (SdlService.getInstance() != null) {
            // Drops the button subscriptions before speaking and showing the no-result string.
            SdlService.getInstance().unsubscribeButtons();
            SdlService.getInstance().showSpeechText(context.getResources().getString(R.string.speech_text_no_result));
            SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.speech_text_no_result), "", "", "", "", 1);
        }
    }

    /**
     * Precondition: SdlService.getInstance() is non-null, since it is used here without a check.
     * Every caller runs inside such a check, directly or through onResult or ResponseListener.
     */
    private void resetState() {

        // Read again for every answer, so a change in display capability takes effect on the next
        // one.
        isSupportCarNavigation = SdlService.getInstance().hasDisplayCapability();
        Log.d(TAG, "isSupportCarNavigation : " + isSupportCarNavigation);
        // The next answer starts from its first item.
        count = 0;
        if (poiCards != null) {
            poiCards.reset();
        }
        if (trafficCards != null) {
            trafficCards.reset();
        }
        if (infoCards != null) {
            infoCards.reset();
        }
        if (routeCards != null) {
            routeCards.reset();
        }
        if (listCards != null) {
            listCards.reset();
        }
        if (contacts != null) {
            contacts.clear();
        }
        SdlService.getInstance().unsubscribeButtons();
    }

    @Override
    public void onResult(String result) {
        Log.d(TAG, "onResult()" + result);
        if (SdlService.getInstance() != null) {
            // Recognized JSON goes through the same handleResponse as typed queries.
            handleResponse(result);
        }
    }

    @Override
    public void onReady() {
        Log.d(TAG, "onReady()");
    }

    @Override
    public void onPartialResult(String partialResult, boolean resultStable, String source) {
        Log.d(TAG, "onPartialResult()");
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel()");
        // Only stops recording; no state is reset and nothing is shown.
        if (SdlService.getInstance() != null) {
            SdlService.getInstance().stopVoiceRecord();
        }
    }

    @Override
    public void onError(ErrorCode error) {
        Log.d(TAG, "onError() " + error.toString());
        if (SdlService.getInstance() != null) {
            // Stops recording, clears the last answer, then both speaks and shows
            // error.toString().
            SdlService.getInstance().stopVoiceRecord();
            resetState();
            SdlService.getInstance().showSpeechText(error.toString());
            SdlService.getInstance().showTextScreen(error.toString(), "", "", "", "", 1);
        }
    }

    /**
     * 处理返回结果
     *
     * @param response String
     */
    void handleResponse(String response) {

        // Cleared first so items, contacts, count and buttons of the previous answer never mix
        // with this one.
        resetState();
        BEResponse beResponse = null;
        try {
            // A parse failure is logged, and beResponse stays null, which shows no result.
            beResponse = GsonUtils.fromJson(response, BEResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Answer answer = OneboxCardsManager.getInstance().getAnswer(beResponse);
        if (answer != null) {
            String type = answer.header.type.toUpperCase(Locale.ROOT);
            // Both checks come before valueOf, which throws IllegalArgumentException for a name
            // with no constant. They also come before the show methods read answer.body.get(0).
            if (OneboxType.isBelongOneboxType(type) && CollectionUtils.isNotEmpty(answer.body)) {
                oneboxType = OneboxType.valueOf(type);
                Log.d(TAG, "type : " + oneboxType);
                switch (oneboxType) {
                    case SPECIAL_ONE:

                        showRoute(answer);
                        break;
                    case POI_TWO:

                        showPoi(answer);
                        break;
                    case POI_ONE:

                        showPoi(answer);
                        break;
                    case TRAFFIC_SIX:

                        showTraffic(answer);
                        break;
                    case TRAFFIC_EIGHT:

                        showRoadNotice(answer);
                        break;
                    case POI_THREE:

                        showInfo(answer);
                        break;
                    case MAP_THREE:

                        // Needs at least one content string in the first body item. It is shown as
                        // is and not spoken.
                        SdlService.getInstance().showTextScreen(answer.body.get(0).content.get(0), "", "", "", "", 1);
                        break;
                    case MAP_TWO:

                        showMap(answer);
                        break;
                    case TRAFFIC_FOUR:

                        showTrafficList(answer);
                        break;
                    case CALL_TWO:

                        showCall(answer);
                        break;
                    case MUSIC_ONE:

                        showMusic(answer);
                        break;
                    // Enum types without a handler here share the fallback used for unknown types.
                    // With a query, speech_text_ask is spoken and shown under the query; without
                    // one, sdl_no_result is shown.
                    default:
                        if (answer.header.query != null) {
                            SdlService.getInstance().showSpeechText(context.getResources().getString(R.string.speech_text_ask));
                            SdlService.getInstance().showTextScreen(answer.header.query, context.getResources().getString(R.string.speech_text_ask), "", "", "", 1);
                        } else {
                            SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.sdl_no_result), "", "", "", "", 1);
                        }
                        break;
                }
            } else {
                if (answer.header.query != null) {
                    SdlService.getInstance().showSpeechText(context.getResources().getString(R.string.speech_text_ask));
                    SdlService.getInstance().showTextScreen(answer.header.query, context.getResources().getString(R.string.speech_text_ask), "", "", "", 1);
                } else {
                    SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.sdl_no_result), "", "", "", "", 1);
                }
            }
        } else {
            // Only a null answer reaches handleNoResult; unknown types use the ask or no-result
            // text above.
            handleNoResult();
        }
    }

    /**
     * The query is searched for the route_fastest string first, then route_shortest. A match shows
     * item 1 or item 2 and sets count to match; otherwise item 0 is shown with count left at 0.
     */
    private void showRoute(Answer answer) {
        routeCards = new RouteList(answer);
        if (routeCards != null) {
            if (answer.header.query != null && answer.header.query.indexOf(context.getResources().getString(R.string.route_fastest)) != -1) {
                count = 1;
                showRouteItem(routeCards, 1);
            } else if (answer.header.query != null && answer.header.query.indexOf(context.getResources().getString(R.string.route_shortest)) != -1) {
                count = 2;
                showRouteItem(routeCards, 2);
            } else {
                showRouteItem(routeCards, 0);
            }
        } else {
            handleNoResult();
        }
    }

    /**
     * Like showTraffic, showInfo and showTrafficList, this replaces the stored list and shows item
     * 0, leaving count at the 0 set by resetState.
     */
    private void showPoi(Answer answer) {
        poiCards = new PoiList(answer);
        if (poiCards != null) {
            showPoiItem(poiCards, 0);
        } else {
            handleNoResult();
        }
    }

    private void showTraffic(Answer answer) {
        trafficCards = new TrafficList(answer);
        if (trafficCards != null) {
            showTrafficItem(trafficCards, 0);
        } else {
            handleNoResult();
        }
    }

    private void showRoadNotice(Answer answer) {
        // Needs at least two content strings in the first body item. Speech joins content[0],
        // speech_road_notice_text and content[1], and the screen splits the same text over two
        // lines. Nothing is stored, so previous and next do nothing for this type.
        SdlService.getInstance().showSpeechText(answer.body.get(0).content.get(0) + context.getResources().getString(R.string.speech_road_notice_text) + answer.body.get(0).content.get(1));
        SdlService.getInstance().showTextScreen(answer.body.get(0).content.get(0), context.getResources().getString(R.string.speech_road_notice_text) + answer.body.get(0).content.get(1), "", "", "", 1);
    }

    private void showInfo(Answer answer) {
        infoCards = new InfoList(answer);
        if (infoCards != null) {
            showInfoItem(infoCards, 0);
        } else {
            handleNoResult();
        }
    }

    private void showMap(Answer answer) {
        List<String> content = answer.body.get(0).content;
        // content must hold at least 7 entries. Index 6 is a pair such as "1.5 , 2.5", which the
        // split turns into "1.5" and "2.5" by dropping the spaces around the comma. An empty pair
        // shows and speaks nothing.
        if (content.get(6) != null && !content.get(6).isEmpty()) {
            List<String> loc = Arrays.asList(content.get(6).split("\\s*,\\s*"));
            double[] locations = convertBdToGcj(Double.parseDouble(loc.get(0)), Double.parseDouble(loc.get(1)));
            if (isSupportCarNavigation) {
                // The first header param's value is sent as both the name and the address.
                SdlService.getInstance().sendLocation(answer.header.params.get(0).value, answer.header.params.get(0).value, locations[0], locations[1]);
            } else {
                // Without display capability, content 5, 2, 6 and 3 are passed as start point,
                // start address, end point and end address.
                openNavigatorHelp(content.get(5), content.get(2), content.get(6), content.get(3));
            }
        }
    }

    private void showTrafficList(Answer answer) {
        listCards = new ListCardList(answer);
        if (listCards != null) {
            showListCardItem(listCards, 0);
        } else {
            handleNoResult();
        }
    }

    private void showCall(Answer answer) {
        List<String> content = answer.body.get(0).content;
        // A number in content[2] wins. Otherwise the name in content[0] is searched among
        // contacts: one match is called, several go to setContacts, and none shows
        // sdl_call_failed_text. content needs at least three entries, because index 2 is read
        // first.
        if (content.get(2) != null && !content.get(2).isEmpty()) {
            SdlService.getInstance().callNumber(content.get(2));
        } else if (content.get(0) != null && !content.get(0).isEmpty()) {
            contacts = ContactManager.getInstance().search(content.get(0));
            if (contacts != null && !contacts.isEmpty()) {
                if (contacts.size() == 1) {
                    SdlService.getInstance().callNumber(contacts.get(0).phoneNum);
                } else {
                    SdlService.getInstance().setContacts(contacts);
                }
            } else {
                SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.sdl_call_failed_text), "", "", "", "", 1);
            }
        } else {
            SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.sdl_call_failed_text), "", "", "", "", 1);
        }
    }

    private void showMusic(Answer answer) {
        if (playlist != null) {
            playlist.clear();
        }
        playlist = new MusicPlaylist(answer.header.query);

        for (int i = 0; i < answer.body.size(); i++) {
            // Items without res_url are skipped, so 3 items with one missing res_url give a
            // 2-track playlist. Each track takes title, content[0], an empty string, img_url and
            // res_url.
            if (answer.body.get(i).res_url != null && !answer.body.get(i).res_url.isEmpty())
                playlist.add(new MusicTrack(answer.body.get(i).title, answer.body.get(i).content.get(0), "", answer.body.get(i).img_url, answer.body.get(i).res_url));
        }
        // If every item lacks res_url, sdl_no_result is shown instead of playing.
        if(playlist.size() > 0) {
            SdlService.getInstance().startPlaylist(playlist);
        } else {
            SdlService.getInstance().showTextScreen(context.getResources().getString(R.string.sdl_no_result), "", "", "", "", 1);
        }
    }

    private void openNavigatorHelp(String start, String startAddress, String end, String endAddress) {
        // Speaks the help prompt first, then opens NavigatorHelpActivity with the two points and
        // addresses.
        SdlService.getInstance().showSpeechText(context.getResources().getString(R.string.speech_help_navigation_text));
        Intent intent = new Intent(context, NavigatorHelpActivity.class);
        Bundle bundle = new Bundle();
        // Extra keys are used verbatim, including endAdressToLock, so whatever reads these extras
        // must use the same spelling.
        bundle.putBoolean("isStartNavigationToLock", true);
        bundle.putString("startPointToLock", start);
        bundle.putString("startAddressToLock", startAddress);
        bundle.putString("endPointToLock", end);
        bundle.putString("endAdressToLock", endAddress);
        intent.putExtras(bundle);
        // Required when context is not an Activity, since startActivity from a non-Activity
        // context throws without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void previous() {

        // count may become -1 or one past the end here. The show…Item method passes it as is to
        // the list's get, then stores normalizeIndex of it.
        count--;
        speakCurrent();
    }

    public void next() {
        count++;
        speakCurrent();
    }

    /**
     * Re-shows the item at count for types that keep a list. Map, call, music and road-notice
     * answers have none, so previous and next do nothing for them.
     */
    private void speakCurrent() {
        Log.d(TAG, "mCount :" + count);
        if (oneboxType != null) {
            switch (oneboxType) {
                case SPECIAL_ONE:
                    showRouteItem(routeCards, count);
                    break;
                case POI_TWO:
                    showPoiItem(poiCards, count);
                    break;
                case POI_ONE:
                    showPoiItem(poiCards, count);
                    break;
                case TRAFFIC_SIX:
                    showTrafficItem(trafficCards, count);
                    break;
                case POI_THREE:
                    showInfoItem(infoCards, count);
                    break;
                case TRAFFIC_FOUR:
                    showListCardItem(listCards, count);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows an image, iconRes, with date, temperature, weather and, when present, PM2.5 plus air
     * quality on the fourth line.
     */
    private void showRouteItem(RouteList routes, int currentNumber) {

        RouteItem route = routes.get(currentNumber);
        // date, temperature and weather must contain a colon. The speech uses the part after the
        // first one, so "气温: 20℃~30℃" is spoken as " 20℃~30℃". PM2.5 and air quality are added
        // only when pm25 is longer than 2 characters and airQuality is set.
        if (route.pm25.length() > 2 && route.airQuality != null) {
            SdlService.getInstance().showSpeechText(route.date.split(":")[1] + "," + route.temperature.split(":")[1] + "," + route.weather.split(":")[1] + "," + route.pm25 + "," + route.airQuality);
            SdlService.getInstance().showTextScreenWithImage(route.date, route.temperature, route.weather, route.pm25 + " " + route.airQuality, route.iconRes, routes.getButtonState(currentNumber));
        } else {
            SdlService.getInstance().showSpeechText(route.date.split(":")[1] + "," + route.temperature.split(":")[1] + "," + route.weather.split(":")[1]);
            SdlService.getInstance().showTextScreenWithImage(route.date, route.temperature, route.weather, "", route.iconRes, routes.getButtonState(currentNumber));
        }
        // Stored after display so the next previous or next starts from the normalized index.
        count = routes.normalizeIndex(count);
    }

    private void showPoiItem(PoiList poiList, int currentNumber) {

        PoiCardItem poi = poiList.get(currentNumber);
        // Speech joins title, distance and price with commas. The screen also carries navEnd,
        // phone and imgUrl, plus getButtonState for this position.
        SdlService.getInstance().showSpeechText(poi.title + "," + poi.distance + "," + poi.price);
        SdlService.getInstance().showTextScreen(poi.title, poi.navEnd, poi.phone, poi.distance + "  " + poi.price, poi.imgUrl, poiList.getButtonState(currentNumber));
        count = poiList.normalizeIndex(count);
    }

    private void showTrafficItem(TrafficList trafficList, int currentNumber) {

        TrafficItem trafficItem = trafficList.get(currentNumber);
        SdlService.getInstance().showSpeechText(trafficItem.navEnd + "," + trafficItem.distance);
        SdlService.getInstance().showTextScreen(trafficItem.navEnd, trafficItem.title, trafficItem.distance, "", "", trafficList.getButtonState(currentNumber));
        count = trafficList.normalizeIndex(count);
    }

    private void showInfoItem(InfoList infos, int currentNumber) {

        InfoItem info = infos.get(currentNumber);
        SdlService.getInstance().showSpeechText(info.title);
        SdlService.getInstance().showTextScreen(info.title, info.subtitle, info.value, info.extra, info.imgUrl, infos.getButtonState(currentNumber));
        count = infos.normalizeIndex(count);
    }

    private void showListCardItem(ListCardList listCardList, int currentNumber) {

        ListCardItem listCardItem = listCardList.get(currentNumber);
        // Only the first two lines are used. Speech joins title and lines with no separator, so
        // title "A" with lines "B" and "C" speaks "ABC".
        if (listCardItem.lines.size() > 1) {
            SdlService.getInstance().showSpeechText(listCardItem.title + listCardItem.lines.get(0) + listCardItem.lines.get(1));
            SdlService.getInstance().showTextScreen(listCardItem.title, listCardItem.lines.get(0), listCardItem.lines.get(1), "", listCardItem.imgUrl, listCardList.getButtonState(currentNumber));
        } else if (listCardItem.lines.size() > 0) {
            SdlService.getInstance().showSpeechText(listCardItem.title + listCardItem.lines.get(0));
            SdlService.getInstance().showTextScreen(listCardItem.title, listCardItem.lines.get(0), "", "", listCardItem.imgUrl, listCardList.getButtonState(currentNumber));
        } else {
            SdlService.getInstance().showSpeechText(listCardItem.title);
            SdlService.getInstance().showTextScreen(listCardItem.title, "", "", "", listCardItem.imgUrl, listCardList.getButtonState(currentNumber));
        }
        count = listCardList.normalizeIndex(count);
    }

    public String getCurrentText() {
        // Reads poiCards whatever oneboxType is, so a POI answer must have been handled first;
        // poiCards is null until then.
        return poiCards.get(count).phone;
    }

    public void navigateCurrent() {
        // Only POI and TRAFFIC_SIX answers can be navigated; other types do nothing.
        if (oneboxType != null) {
            switch (oneboxType) {
                case POI_TWO:
                case POI_ONE:
                    PoiCardItem poiCardItem = poiCards.get(count);
                    if (isSupportCarNavigation) {
                        // endPoint is "a, b". The first part is passed as bd_lat and the second as
                        // bd_lon.
                        List<String> loc = Arrays.asList(poiCardItem.endPoint.split("\\s*,\\s*"));
                        double[] locations = convertBdToGcj(Double.parseDouble(loc.get(0)), Double.parseDouble(loc.get(1)));
                        SdlService.getInstance().sendLocation(poiCards.get(count).title, poiCards.get(count).navEnd, locations[0], locations[1]);
                    } else {
                        openNavigatorHelp(poiCardItem.startPoint, poiCardItem.navStart, poiCardItem.endPoint, poiCardItem.navEnd);
                    }
                    break;
                case TRAFFIC_SIX:
                    TrafficItem trafficItem = trafficCards.get(count);
                    if (isSupportCarNavigation) {
                        // Same split as the POI branch. navEnd serves as both name and address for
                        // sendLocation, and title as the start address for the help screen.
                        List<String> loc = Arrays.asList(trafficItem.endPoint.split("\\s*,\\s*"));
                        double[] locations = convertBdToGcj(Double.parseDouble(loc.get(0)), Double.parseDouble(loc.get(1)));
                        SdlService.getInstance().sendLocation(trafficCards.get(count).navEnd, trafficCards.get(count).navEnd, locations[0], locations[1]);
                    } else {
                        openNavigatorHelp(trafficItem.startPoint, trafficItem.title, trafficItem.endPoint, trafficItem.navEnd);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //百度经纬度坐标转国测局坐标
    public double[] convertBdToGcj(double bd_lat, double bd_lon) {
        // Shifts the input by fixed offsets and converts the shifted point to a radius and an
        // angle. Each is nudged by a small sine or cosine term, then the point is converted back
        // to x and y. The result is ordered [longitude, latitude], the reverse of the parameters,
        // and callers pass it to sendLocation in that order.
        double[] point = new double[2];
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gg_lon = radius * Math.cos(theta);
        double gg_lat = radius * Math.sin(theta);
        point[0] = gg_lon;
        point[1] = gg_lat;
        return point;
    }
}
