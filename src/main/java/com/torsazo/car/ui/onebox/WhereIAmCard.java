/*
 * Shows a map card centred on a location and plays a spoken clip. onCreate sets the layout and
 * binds the map and title views first. processData then takes the first body entry as the item,
 * and initMapView configures the map and places the marker. The marker position comes from the
 * item's field 6, or from the myLoc text given to the constructor when that item or its content is
 * missing. The card forwards its resume, pause and destroy calls to the map view, and voice
 * replies follow the same back-or-re-prompt countdown as the weather card.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;

public class WhereIAmCard extends AbstractOneboxCard {
    private static final String TAG = "WhereIAmCard";

    private BaseActivity activity = null;

    private TextView resultTextView;

    private Answer answer;

    private AnswerItem answerItem;

    private MapView mapView;

    private int ttsCount = 3;

    /**
     * Fallback "latitude,longitude" text, read only when the answer gives no first item with
     * content. It is null when the no-argument constructor is used.
     */
    private String myLoc = null;

    public WhereIAmCard() {

    }

    public WhereIAmCard(String myLoc) {
        this.myLoc = myLoc;
    }

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {
        this.activity = (BaseActivity) activity;
        answer = (Answer) data;
        initView();
        processData();
        // The clip plays only when the answer had a first item, even when the map was centred from
        // myLoc.
        if (answerItem != null) {
            TtsManager.getInstance().startSpeaking("v147.mp3",
                    this.activity);
        }
    }

    private void initView() {
        activity.setContentView(R.layout.card_where_i_am);
        mapView = (MapView) activity.findViewById(R.id.locationMapView);
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(
                R.id.resultTextView);
    }

    private void processData() {
        if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
            // Only the first body entry is used, even if it is null. A null entry makes
            // markMyLocation fall back to myLoc.
            answerItem = answer.body.get(0);
        }
        initMapView();
        resultTextView.setText("\"返回\"");

    }

    private void initMapView() {
        mapView.setTraffic(false);
        mapView.setBuiltInZoomControls(false);
        mapView.getController().setZoom(15);
        markMyLocation();

    }

    @Override
    public int getRecognizeType() {
        return 2;
    }

    /**
     * ttsCount drops before the test, so from 3 the clip replays twice, for empty and unknown
     * replies alike. After that, such replies return false.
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
                    TtsManager.getInstance().startSpeaking("v146.mp3",
                            activity);
                    ret = true;
                }
            } else {
                if (--ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("v146.mp3",
                            activity);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Stays null when neither the item nor myLoc supplies a position.
     */
    private MyLocationOverlay myLocationOverlay;

    private void markMyLocation() {
        if (answerItem != null && CollectionUtils.isNotEmpty(answerItem.content)) {
            myLocationOverlay = new MyLocationOverlay(mapView);
            myLocationOverlay.enableCompass();
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_marka);
            BitmapDrawable marker = new BitmapDrawable(activity.getResources(), bitmap);
            myLocationOverlay.setMarker(marker);
            // Index 6 of content holds the coordinates; a shorter content has none.
            String geo = answerItem.content.size() > 6 ? answerItem.content.get(6) : null;
            if (!TextUtils.isEmpty(geo)) {
                double lat, lng;
                try {
                    // Coordinates come as "latitude,longitude"
                    String[] geos = geo.split(",");
                    lat = Double.parseDouble(geos[0]);
                    lng = Double.parseDouble(geos[1]);
                    LocationData locationData = new LocationData();
                    locationData.latitude = lat;
                    locationData.longitude = lng;
                    locationData.direction = 0;
                    myLocationOverlay.setData(locationData);
                    // Scales degrees by a million into the ints GeoPoint takes, so 31.5 becomes
                    // 31500000. The cast truncates rather than rounds.
                    int longitude = (int) (locationData.longitude * 1e6);
                    int latitude = (int) (locationData.latitude * 1e6);

                    GeoPoint point = new GeoPoint(latitude, longitude);
                    mapView.getController().setCenter(point);
                    mapView.getOverlays().add(myLocationOverlay);
                    mapView.refresh();
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        } else if (myLoc != null) {
            myLocationOverlay = new MyLocationOverlay(mapView);
            myLocationOverlay.enableCompass();
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_marka);
            BitmapDrawable marker = new BitmapDrawable(activity.getResources(), bitmap);
            myLocationOverlay.setMarker(marker);

            try {
                String[] geos = myLoc.split(",");

                double lat = Double.parseDouble(geos[0]);
                double lng = Double.parseDouble(geos[1]);
                LocationData locationData = new LocationData();
                locationData.latitude = lat;
                locationData.longitude = lng;
                locationData.direction = 0;
                myLocationOverlay.setData(locationData);
                int longitude = (int) (locationData.longitude * 1e6);
                int latitude = (int) (locationData.latitude * 1e6);

                GeoPoint point = new GeoPoint(latitude, longitude);
                mapView.getController().setCenter(point);
                mapView.getOverlays().add(myLocationOverlay);
                mapView.refresh();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // mapView is null after onDestroy, hence the checks.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Pausing also stops any speech, including the clip started in onCreate.
        TtsManager.getInstance().stopSpeaking();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
            // Clearing the field keeps later resume or pause calls away from the destroyed view.
            mapView = null;
        }
    }
}
