/*
 * Shows a traffic map for a road-condition answer and speaks prompts around it. onCreate sets the
 * layout and map, then takes one of two paths. If the constructor was given a "lat,lng" string, it
 * marks and centers on that point; otherwise processData reads the answer's header and first body
 * item. onNewIntent repeats processData and updateUI for a later answer. markMyLocation marks the
 * user's position from header.address and centers on the first map_option item. recognizeType and
 * ttsCount are shared with onPageVoiceAction: 5 while the card asks for a place, 2 once a map is
 * shown. Lifecycle calls are forwarded to the MapView.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.car.R;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.entity.be.Header;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;

public class RoadConditionCard extends AbstractOneboxCard {

    private final static String TAG = "RoadConditionCard";
    private MapView mapView; // 定义MapView
    private MyLocationOverlay myLocationOverlay;
    BaseActivity activity;

    private TextView resultTextView;
    private LinearLayout btn_rc_detail;

    Answer answer;
    private AnswerItem answerItem;
    private Header header;
    private String myLoc; // "lat,lng"
    private String goalAddress; // 目的地址名称

    /**
     * Re-prompt budget, reset to 3 once a map is shown and lowered by each ask or re-prompt.
     */
    private int ttsCount = 3;
    /**
     * Reported by getRecognizeType; 0 until one of the data paths sets it to 5 or 2.
     */
    private volatile int recognizeType = 0;

    public RoadConditionCard() {
        super();
    }

    /**
     * With a location given, onCreate takes the location branch and skips processData, so the
     * answer is not parsed there.
     */
    public RoadConditionCard(String myLoc) {
        super();
        this.myLoc = myLoc;
    }

    @Override
    public void onCreate(Activity activity, Object answerObj, Bundle savedInstanceState) {
        super.onCreate(activity, answerObj, savedInstanceState);
        this.activity = (BaseActivity) activity;
        answer = (Answer) answerObj;
        Log.d(TAG, "onCreate : ");
        // initView must run first, because initMapView uses the MapView it looks up.
        initView();
        initMapView();

        if (myLoc != null) {
            myLocationOverlay = new MyLocationOverlay(mapView);
            myLocationOverlay.enableCompass();
            Bitmap locMaker = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.maker_location);
            final BitmapDrawable drawableLocMaker = new BitmapDrawable(
                    activity.getResources(), locMaker);
            myLocationOverlay.setMarker(drawableLocMaker);

            try {
                String[] strMyLocPoints = myLoc.split(",");

                double myLat = Double.parseDouble(strMyLocPoints[0]);
                double myLng = Double.parseDouble(strMyLocPoints[1]);
                LocationData myLocation = new LocationData();
                myLocation.latitude = myLat;
                myLocation.longitude = myLng;
                myLocation.direction = 0;

                // 设置定位数据
                myLocationOverlay.setData(myLocation);
                // GeoPoint takes integer microdegrees, so 39.915 becomes 39915000; the cast
                // truncates any further digits.
                GeoPoint center = new GeoPoint((int) (myLat * 1000000), (int) (myLng * 1000000));
                mapView.getController().setCenter(center);
                mapView.getOverlays().add(myLocationOverlay);
                mapView.refresh();
                // The card shows only the user's spot and asks for a place, so it sets
                // recognizeType to 5 and spends one prompt.
                if (ttsCount > 0) {
                    recognizeType = 5;
                    ttsCount--;
                    TtsManager.getInstance().startSpeaking("v122.mp3", this.activity);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            processData();
        }

        updateUI();
    }

    @Override
    public void onNewIntent(Intent intent, Object answer) {
        Log.d(TAG, "onNewIntent : ");
        this.answer = (Answer) answer;
        // processData assigns answerItem and header only for a non-empty body. A later null or
        // empty answer therefore keeps the earlier fields, and markMyLocation redraws the earlier
        // result.
        processData();
        updateUI();
    }

    private void initView() {

        // The content view must be set before the findViewById calls below.
        activity.setContentView(R.layout.rc_layout_main);
        // 地图初始化
        mapView = (MapView) activity.findViewById(R.id.map_rc);
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(R.id.result_text);
        btn_rc_detail = (LinearLayout) activity.findViewById(R.id.map_rc_layout);
        btn_rc_detail.setOnClickListener(new RoadConditionCardClickListener(this));
    }

    private void updateUI() {
        // The same test as in markMyLocation. It assumes map_option has a first item with a first
        // content entry; otherwise get(0) throws.
        if (answerItem != null && header != null
                && !TextUtils.isEmpty(header.address)
                && !TextUtils.isEmpty(header.map_option.items.get(0).content.get(0))) {
            if (resultTextView != null) {
                resultTextView.setText("\"查看详情\"");
            }
        } else {
            if (resultTextView != null) {
                resultTextView.setText("请问您要询问哪里的路况？");
            }
        }
    }

    private void processData() {
        if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
            answerItem = answer.body.get(0);
            header = answer.header;
        }
        // This runs even when nothing was assigned, so the ask prompt plays for an empty answer.
        markMyLocation();
    }

    private void initMapView() {
        // 开启交通图
        mapView.setTraffic(true);
        mapView.setBuiltInZoomControls(false);
        mapView.getController().setZoom(15);
    }

    /**
     * 标注自身当前位置
     */
    private void markMyLocation() {

        // Both header and body item must exist, and both the address and the goal string must be
        // non-empty.
        if (!(answerItem == null || header == null)
                && !TextUtils.isEmpty(header.address)
                && !TextUtils.isEmpty(header.map_option.items.get(0).content.get(0))) {

            String myLoc = header.address;

            String goalLoc = header.map_option.items.get(0).content.get(0);
            // The marker of an earlier answer goes before the new one is made.
            mapView.getOverlays().remove(myLocationOverlay);
            myLocationOverlay = new MyLocationOverlay(mapView);
            myLocationOverlay.enableCompass();
            Bitmap locMaker = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.maker_location);
            final BitmapDrawable drawableLocMaker = new BitmapDrawable(
                    activity.getResources(), locMaker);
            myLocationOverlay.setMarker(drawableLocMaker);

            goalAddress = header.map_option.items.get(0).title;
            Log.d(TAG, "myLoc --> " + myLoc + " goalLoc --> " + goalLoc);
            try {
                String[] strMyLocPoints = myLoc.split(",");
                String[] strGoalLocPoints = goalLoc.split(",");

                // The user's point takes the last two comma fields, so leading fields are allowed:
                // "X,39.9,116.4" gives 39.9 and 116.4. The goal takes the first two fields.
                double myLat = Double.parseDouble(strMyLocPoints[strMyLocPoints.length - 2]);
                double myLng = Double.parseDouble(strMyLocPoints[strMyLocPoints.length - 1]);
                double goalLat = Double.parseDouble(strGoalLocPoints[0]);
                double goalLng = Double.parseDouble(strGoalLocPoints[1]);
                LocationData myLocation = new LocationData();
                myLocation.latitude = myLat;
                myLocation.longitude = myLng;
                myLocation.direction = 0;

                // 设置定位数据
                myLocationOverlay.setData(myLocation);
                // The map centers on the goal, while the marker stays at the user's position.
                GeoPoint center = new GeoPoint((int) (goalLat * 1000000),
                        (int) (goalLng * 1000000));
                mapView.getController().setCenter(center);
                mapView.getOverlays().add(myLocationOverlay);
                mapView.refresh();

                // A map is shown, so the card leaves the ask state and refills the budget.
                recognizeType = 2;
                ttsCount = 3;
                TtsManager.getInstance().startSpeaking("v123.mp3", activity);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            // No usable data: the card asks for a place while the budget lasts.
            if (ttsCount > 0) {
                recognizeType = 5;
                ttsCount--;
                TtsManager.getInstance().startSpeaking("v124.mp3", activity);
            }
        }
    }

    @Override
    public int getRecognizeType() {
        return recognizeType;
    }

    @Override
    public boolean onPageVoiceAction(String actions) {
        Log.d(TAG, "actions : " + actions);
        // Empty text re-prompts while the budget lasts, and returns false once it is spent.
        if (TextUtils.isEmpty(actions)) {
            if (ttsCount > 0) {
                ttsCount--;
                TtsManager.getInstance().startSpeaking("v134.mp3", activity);
                return true;
            }
            return false;
        }
        // While the card is asking for a place, it does not handle non-empty text.
        if (recognizeType == 5) {
            return false;
        }
        if (actions.contains("详情") || actions.contains("是的") || actions.contains("查看")) {
            ttsCount = 3;
            // A voice command takes the same path as tapping the detail area.
            btn_rc_detail.performClick();
            return true;
        } else if (actions.contains("返回")) {
            // Back finishes the activity but reports the text as not handled.
            activity.finish();
            return false;
        }
        // Unlike the empty case, this speaks even when the budget is spent, and ttsCount can go
        // below zero.
        ttsCount--;
        TtsManager.getInstance().startSpeaking("v134.mp3", activity);
        return true;
    }

    @Override
    public void onPartialResult(String result, boolean isFake, String partialResult) {
        if (resultTextView != null && !TextUtils.isEmpty(partialResult)) {
            resultTextView.setText(partialResult + "...");
        }
    }

    @Override
    public void onSpeechEnd(String text) {
        if (resultTextView != null && !TextUtils.isEmpty(text)) {
            resultTextView.setText(text);
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
            // Cleared after destroy, so later onResume or onPause calls skip the map.
            mapView = null;
        }
    }
}
