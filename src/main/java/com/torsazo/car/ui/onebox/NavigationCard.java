/*
 * Shows a driving route between two places on a map card and can hand the route off to
 * turn-by-turn navigation. onCreate picks one of two entries: with a "lat,lng" string from the
 * constructor it centers the map on that spot and waits for a spoken destination; otherwise it
 * reads start and end data out of the Answer's content list and runs a driving search. The search
 * listener, registered once in initNewData, draws the first plan's first route, fills the title
 * texts and wires the navigation button. Later voice input goes through onPageVoiceAction, where
 * recognizeType and the ttsCount reprompt budget decide what is handled.
 */
package com.torsazo.car.ui.onebox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.car.util.GeoUtils;

import java.util.List;

public class NavigationCard extends AbstractOneboxCard {

	private static final String TAG = "NavigationCard";

	/**
	 * Cast to BaseActivity in onCreate because initView needs its custom title view support.
	 */
	BaseActivity activity;

	MapView mapView;
	/**
	 * Set in the driving-route callback to the midpoint of the route's start and end, and the map
	 * animates there.
	 */
	GeoPoint centerPoint;

	// 百度地图相关组件
	Dialog progressDialog;
	/**
	 * Created only once, in initNewData, so repeated onNewIntent calls reuse the same search
	 * object and listener.
	 */
	private MKSearch mkSearch;
	/**
	 * Only set by markMyLocation; the route callback re-adds it after it clears the map overlays.
	 */
	MyLocationOverlay myLocationOverlay;

	private TextView navi_tips;
	TextView navi_address, navi_time;
	LinearLayout btn_navi;

	// 数据
	private Answer answer;
	/**
	 * Keeps the most recent driving result that passed the callback's null checks.
	 */
	MKDrivingRouteResult myRouteResult;

	// 从那个模式进入到这里的
	private static final int STATUS_FROM_BTN = 10;
	/**
	 * Passed to setNewStatus to choose which views are visible.
	 */
	private static final int STATUS_FROM_VOICE = 11;

	private TextView resultTextView;
	private View navi_parent;

	private String startCity;
	private String endCity;
	/**
	 * Both nodes are reused across intents; processData overwrites their name and point each time.
	 */
	private MKPlanNode startNode = new MKPlanNode();
	private MKPlanNode endNode = new MKPlanNode();
	private boolean enableTraffic;
	private String naviType;
	private TextView navi_dis;
	private String taxiPrices;

	public static final int DRIVE = 0;
	public static final int BUS = 1;
	public static final int WALK = 2;

	/**
	 * Starts at 0, is set to 5 while the card waits or reprompts, and is set to 2 once valid route
	 * data is processed; onPageVoiceAction reports text as unhandled while it is 5.
	 */
	private volatile int recognizeType = 0;
	/**
	 * Remaining reprompts; each reprompt takes one, and valid data resets it to 3.
	 */
	private int ttsCount = 3;
	/**
	 * A non-null value selects the button entry in onCreate, and markMyLocation parses it.
	 */
	private String myLoc;

	public NavigationCard() {
		super();

	}

	public NavigationCard(String myLoc) {
		super();
		this.myLoc = myLoc;
	}

	@Override
	public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {
		// Must be assigned before initView, which inflates layouts through this activity.
		this.activity = (BaseActivity) activity;
		answer = (Answer) data;

		// The views must exist before setNewStatus and markMyLocation touch them.
		initView();
		// 判断是地图按钮进入还是语音进入
		if (myLoc != null) {
			setNewStatus(STATUS_FROM_BTN);
			markMyLocation();

			recognizeType = 5; // should recieve the voice
			TtsManager.getInstance().startSpeaking("v119.mp3", this.activity);
		} else {
			setNewStatus(STATUS_FROM_VOICE);
			// 处理数据
			initNewData();
			processData();
		}
		// 初始化导航
		BNaviManager.getInstance().initBNavi(activity);
	}

	@Override
	public void onNewIntent(Intent intent, Object data) {
		// Views and mkSearch from onCreate are reused; only the answer and status change.
		answer = (Answer) data;
		Log.d(TAG, "onNewIntent ->> myLoc --> " + myLoc);

		setNewStatus(STATUS_FROM_VOICE);
		initNewData();
		processData();
	}

	/**
	 * 10 and 11 are STATUS_FROM_BTN and STATUS_FROM_VOICE. Case 12 shows both the route header and
	 * the result text but hides the navigation button. Every view is null-checked because this can
	 * run before initView.
	 */
	private void setNewStatus(int fromWhere) {
		switch (fromWhere) {
		case STATUS_FROM_BTN:
			if (btn_navi != null) {
				btn_navi.setVisibility(View.GONE);
			}

			if (navi_parent != null) {
				navi_parent.setVisibility(View.GONE);
			}
			if (resultTextView != null) {
				resultTextView.setVisibility(View.VISIBLE);
			}

			break;

		case STATUS_FROM_VOICE:
			if (btn_navi != null) {
				btn_navi.setVisibility(View.VISIBLE);

			}

			if (navi_parent != null) {
				navi_parent.setVisibility(View.VISIBLE);
			}
			if (resultTextView != null) {
				resultTextView.setVisibility(View.GONE);
			}
			break;
			
		case 12:
			if (btn_navi != null) {
				btn_navi.setVisibility(View.GONE);

			}

			if (navi_parent != null) {
				navi_parent.setVisibility(View.VISIBLE);
			}
			if (resultTextView != null) {
				resultTextView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * 标出我的位置
	 */
	private void markMyLocation() {

		// Only INVISIBLE is turned back to visible; a GONE map stays hidden.
		if (mapView.getVisibility() == View.INVISIBLE) {
			mapView.setVisibility(View.VISIBLE);
		}
		resultTextView.setText("请问您要去哪里？");
		mapView.setTraffic(false);// 是否显示实时交通状况
		myLocationOverlay = new MyLocationOverlay(mapView);
		// 指南针
		myLocationOverlay.enableCompass();
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.marka_icon_green);
		BitmapDrawable bd = new BitmapDrawable(activity.getResources(), bmp);

		myLocationOverlay.setMarker(bd);

		// 设置自己位置
		try {
			// For "39.9,116.4" this gives lat 39.9 and lng 116.4, and the center becomes
			// GeoPoint(39900000, 116400000). A malformed number is caught below, and then the map
			// is neither centered nor given the overlay.
			String[] split = myLoc.split(",");

			double lat = Double.parseDouble(split[0]);
			double lng = Double.parseDouble(split[1]);
			LocationData locData = new LocationData();
			locData.latitude = lat;
			locData.longitude = lng;
			locData.direction = 0.0f;
			myLocationOverlay.setData(locData);

			GeoPoint centerPoint = new GeoPoint((int) (lat * 1E6),
					(int) (lng * 1E6));

			mapView.getController().setCenter(centerPoint);
			mapView.getOverlays().add(myLocationOverlay);
			mapView.refresh();
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

	}
	
	private void initView() {
		// The content view must be set first so that btn_navi and the map can be found; the other
		// text views come from the custom title view.
		activity.setContentView(R.layout.fragment_navi);

		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View customTitleView = layoutInflater.inflate(R.layout.navi_title,
				null);
		activity.setCustomTitleView(customTitleView);

		navi_parent = activity.getCustomTitleView().findViewById(
				R.id.navi_parent);

		btn_navi = (LinearLayout) activity.findViewById(R.id.btn_navi);

		navi_address = (TextView) activity.getCustomTitleView().findViewById(
				R.id.tv_routeName);
		navi_time = (TextView) activity.getCustomTitleView().findViewById(
				R.id.navi_time);
		navi_dis = (TextView) activity.getCustomTitleView().findViewById(
				R.id.navi_dis);
		navi_tips = (TextView) activity.getCustomTitleView().findViewById(
				R.id.tv_direction);

		resultTextView = (TextView) activity.getCustomTitleView().findViewById(
				R.id.result);

		mapView = (MapView) activity.findViewById(R.id.routemap);
		mapView.setTraffic(true);
		mapView.setBuiltInZoomControls(false);
		mapView.getController().setZoom(12);
	}

	/**
	 * 初始化新的数据
	 * 
	 */
	public void initNewData() {
		// The listener only reacts to driving results; every other callback is empty.
		if (mkSearch == null) {
			mkSearch = new MKSearch();
			mkSearch.init(WenwenInCarApp.getInstance().getBMapManager(),
					new MKSearchListener() {

						@Override
						public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

						}

						@Override
						public void onGetBusDetailResult(
								MKBusLineResult arg0, int arg1) {

						}

						@Override
						public void onGetWalkingRouteResult(
								MKWalkingRouteResult arg0, int arg1) {

						}

						@Override
						public void onGetTransitRouteResult(
								MKTransitRouteResult arg0, int arg1) {

						}

						@Override
						public void onGetSuggestionResult(
								MKSuggestionResult arg0, int arg1) {

						}

						@Override
						public void onGetShareUrlResult(
								MKShareUrlResult arg0, int arg1, int arg2) {

						}

						@Override
						public void onGetPoiResult(MKPoiResult arg0, int arg1,
								int arg2) {

						}

						@Override
						public void onGetPoiDetailSearchResult(int arg0,
								int arg1) {

						}

						@Override
						public void onGetDrivingRouteResult(
								MKDrivingRouteResult routeResult, int arg1) {
							// 显示route 起始点 文字说明 距离说明

							if (progressDialog != null) {
								// Dismissed before the null checks, so the loading dialog closes
								// even when no route comes back.
								progressDialog.dismiss();
								progressDialog = null;
							}

							if (routeResult == null
									|| routeResult.getPlan(0) == null
									|| routeResult.getPlan(0).getRoute(0) == null
									|| activity == null || mapView == null) {
								return;
							}
							// 保存myRouteResult
							myRouteResult = routeResult;

							navi_address.setText(routeResult.getStart().name
									+ "—" + routeResult.getEnd().name);

							// 设置地图路线
							// 设置路线时间
							int time = routeResult.getPlan(0).getTime();
							// Seconds are rounded up to whole minutes: 125 s gives 2 with
							// remainder 5, so 3 minutes; 120 s gives exactly 2.
							int mins = time / 60;

							if (time % 60 > 0) {
								mins += 1;
							}
							String timeDesc = TextFormatter
									.formatDuration(mins);
							navi_time.setText(timeDesc);

							// 设置路线距离
							int distance = routeResult.getPlan(0)
									.getDistance();
							updateDistanceTips(distance);

							RouteOverlay routeOverlay = new RouteOverlay(
									activity, mapView);
							// 此处仅展示一个方案作为示例
							routeOverlay.setData(routeResult.getPlan(0)
									.getRoute(0));
							if (mapView.getOverlays() != null) {
								// Clearing removes the previous route and the location overlay, so
								// the location overlay, if the card has one, is added back after
								// the new route.
								mapView.getOverlays().clear();
							}

							mapView.getOverlays().add(routeOverlay);
							if (myLocationOverlay != null) {
								mapView.getOverlays().add(myLocationOverlay);
							}
							mapView.refresh();
							centerPoint = GeoUtils.midpoint(
									routeResult.getStart().pt,
									routeResult.getEnd().pt);
							mapView.getController().animateTo(centerPoint);

							Log.d(TAG, "routeResult.getStart().pt --> "
									+ routeResult.getStart().pt
									+ "  routeResult.getEnd().pt --> "
									+ routeResult.getEnd().pt
									+ "  routeOverlay.getLatSpanE6() --> "
									+ routeOverlay.getLatSpanE6()
									+ "  routeOverlay.getLonSpanE6() --> "
									+ routeOverlay.getLonSpanE6());

							// Replaced on every result; launchNavigator uses startNode and
							// endNode, not this route result.
							btn_navi.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										launchNavigator();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
		}

	}

	@SuppressLint("NewApi")
	private void processData() {
		// Content index 5 holds the start geo string and index 6 the end one. If either is
		// missing, the card reprompts while ttsCount lasts and stays in state 5; generateTTS picks
		// its prompt by the same test.
		if (answer == null
				|| !CollectionUtils.isNotEmpty(answer.body)
				|| TextUtils.isEmpty(answer.body.get(0).content.get(5))
				|| TextUtils.isEmpty(answer.body.get(0).content.get(6))) {
			if (ttsCount > 0) {
				recognizeType = 5;
				ttsCount--;
				TtsManager.getInstance().startSpeaking(generateTTS(), activity);
			}

			return;
		}

		if (resultTextView.getVisibility() == View.VISIBLE) {
			resultTextView.setVisibility(View.INVISIBLE);
		}
		List<String> navi_content = answer.body.get(0).content;

		String startGeo = navi_content.get(5);
		String endGeo = navi_content.get(6);

		if (TextUtils.isEmpty(startGeo) || TextUtils.isEmpty(endGeo)) {
			return;
		}

		// 保存起始、终点转为百度需要的格式
		startCity = navi_content.get(10);
		endCity = navi_content.get(11);
		startNode.name = navi_content.get(2);
		endNode.name = navi_content.get(3);

		if (TextFormatter.isNonEmpty(startGeo)) {
			// Sets the points later read by launchNavigator.
			startNode.pt = GeoUtils.parsePoint(startGeo);
		}
		if (TextFormatter.isNonEmpty(endGeo)) {
			endNode.pt = GeoUtils.parsePoint(endGeo);
		}
		naviType = navi_content.get(7);
		enableTraffic = answer.header.map_option.enable_traffic;
		taxiPrices = answer.body.get(0).content.get(17);

		// State 2 lets onPageVoiceAction act on confirm or cancel words.
		recognizeType = 2;
		ttsCount = 3;
		TtsManager.getInstance().startSpeaking(generateTTS(), activity);
		// Starts the search and shows the loading dialog that the driving callback dismisses.
		updateViewWithData();

	}

	@Override
	public int getRecognizeType() {
		Log.d(TAG, "getRecognizeType :" + recognizeType);
		return recognizeType;
	}

	@Override
	public boolean onPageVoiceAction(String text) {
		// Returns whether the card consumed the text. Empty text reprompts while the budget lasts,
		// and returns false once it runs out.
		boolean handle = true;
		if (TextUtils.isEmpty(text)) {
			if (ttsCount > 0) {
				ttsCount--;
				TtsManager.getInstance().startSpeaking("v134.mp3", activity);
			} else {
				handle = false;
			}
		} else {
			if (recognizeType != 5) {
				// The cancel phrases are tested first because "不导航" also contains "导航", which
				// would otherwise start navigation.
				if (text.contains("取消") || text.contains("不开启")
						|| text.contains("不导航")) {
					activity.finish();
				} else if (text.contains("导航") || text.contains("确认")
						|| text.contains("开始") || text.contains("是的")) {
					try {
						launchNavigator();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (text.contains("返回")) {
					// Finishes the activity but still reports the text as unhandled.
					activity.finish();
					handle = false;
				} else if (ttsCount > 0) {
					ttsCount--;
					TtsManager.getInstance().startSpeaking("v134.mp3",
							activity);
				}
			} else {
				handle = false;
			}
		}
		return handle;
	}

	@Override
	public void onPartialResult(String result, boolean isFake, String text) {
		if (resultTextView != null) {
			if (!TextUtils.isEmpty(text)) {
				// The ellipsis marks partial recognition; onSpeechEnd replaces it with the final
				// text.
				resultTextView.setText(text + "...");
			}
		}
	}

	@Override
	public void onSpeechEnd(String text) {
		if (resultTextView != null) {
			if (!TextUtils.isEmpty(text)) {
				resultTextView.setText(text);
			}
		}
	}

	@Override
	public String generateTTS() {
		// Uses the same test as the processData guard: the v120 file when start and end geo data
		// exist, the v121 file otherwise.
		String text = "v121.mp3";
		if (answer != null && CollectionUtils.isNotEmpty(answer.body)
				&& !TextUtils.isEmpty(answer.body.get(0).content.get(5))
				&& !TextUtils.isEmpty(answer.body.get(0).content.get(6))) {
			text = "v120.mp3";
		}
		return text;
	}

	private void updateViewWithData() {

		// 开始搜索
		startNaviSearch(DRIVE);

		progressDialog = createProgressDialog(activity, "加载中...");
		progressDialog.show();


	}

	/**
	 * 开始导航搜索
	 * 
	 */
	public void startNaviSearch(int type) {

		// WALK and BUS pick their searches, and any other value falls back to driving; a transit
		// search takes only the start city. Exceptions are logged and no result arrives.
		try {

			// 设置实时交通状况
			mapView.setTraffic(enableTraffic);

			// 输入起点或终点的城市和地址,自动搜索,设置起点终点之间的路线

			Log.d(TAG, "startCity --> " + startCity + " startNode --> "
					+ startNode.name + " endCity --> " + endCity
					+ " endNode --> " + endNode.name);
			if (type == WALK) {
				mkSearch.walkingSearch(startCity, startNode, endCity, endNode);
			} else if (type == BUS) {
				mkSearch.transitSearch(startCity, startNode, endNode);
			} else {
				mkSearch.drivingSearch(startCity, startNode, endCity, endNode);
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), "initMapView exception", e);
		}

	}

	final void updateDistanceTips(int distance) {
		// Fed with the first plan's distance from the driving callback.
		navi_dis.setText(TextFormatter.formatDistanceCn(distance));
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
		TtsManager.getInstance().stopSpeaking();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			// Nulled so that a late driving callback returns early on its mapView check.
			mapView.destroy();
			mapView = null;
		}
	}

	final void launchNavigator() {

		// E6 integers are scaled back to degrees, for example 116400000 / 1e6 = 116.4, and
		// longitude is passed before latitude. Requires the points set by processData.
		BNRoutePlanNode sNode = new BNRoutePlanNode(
				startNode.pt.getLongitudeE6() / 1e6,
				startNode.pt.getLatitudeE6() / 1e6, startNode.name, null,
				BNRoutePlanNode.CoordinateType.BD09LL);
		BNRoutePlanNode eNode = new BNRoutePlanNode(endNode.pt.getLongitudeE6() / 1e6,
				endNode.pt.getLatitudeE6() / 1e6, endNode.name, null,
				BNRoutePlanNode.CoordinateType.BD09LL);

		// Points that are not far enough apart show a short "too close" toast instead of starting
		// navigation.
		if (GeoUtils.isFarApart(startNode.pt, endNode.pt)) {
			BNaviManager.getInstance().launchNavigator(sNode, eNode, activity);
		} else {
			Toast.makeText(activity, activity.getString(R.string.too_close),
					Toast.LENGTH_SHORT).show();
		}

	}

}
