/*
 * Plans a route between two points and opens the guidance screen. A caller runs initBNavi, then
 * launchNavigator with either two nodes or two longitude,latitude strings that
 * createBNRoutePlanNode turns into nodes. The SDK reports back through a DemoRoutePlanListener,
 * which either starts BNaviGuideActivity or shows a failure toast on the calling Activity.
 */
package com.torsazo.car.ui.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.torsazo.car.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航 控制主流程类，初始化百度导航和启动导航
 * 
 * 主要流程：{@link #initBNavi(Activity)}->
 *         {@link #launchNavigator(BNRoutePlanNode, BNRoutePlanNode, Activity)}
 *         设置导航起点、终点节点->进入导航页面
 */
public final class BNaviManager {
    private static BNaviManager sInstance = null;
    private BNaviManager() {

    }
    
    /**
     * Lazily creates the single instance; the second null check under the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static BNaviManager getInstance() {
        if (sInstance == null) {
            synchronized (BNaviManager.class) {
                if (sInstance == null) {
                    sInstance = new BNaviManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 初始化百度导航
     */
    public void initBNavi(Activity activity) {
        // A new initializer is built on each call, so calling this twice starts SDK initialisation
        // twice.
        BNaviInitializer initializer = new BNaviInitializer(activity);
        initializer.initNavi();
    }

    /**
     * 启动导航.
     * 
     * @param bnStartPoint
     *            起点节点
     * @param bnEndPoint
     *            终点节点
     */
    public void launchNavigator(BNRoutePlanNode bnStartPoint, BNRoutePlanNode bnEndPoint, Activity activity) {
        // 检查参数
        if (null == bnStartPoint || null == bnEndPoint) {
            // A missing node, including one that createBNRoutePlanNode could not build, ends the
            // call silently with no route request and no message.
            return;
        }
        
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(bnStartPoint);
        list.add(bnEndPoint);
        
        // 启动导航
        BaiduNaviManager.getInstance().launchNavigator(
                activity, list,
                1,
                true, new DemoRoutePlanListener(bnStartPoint, activity));
    }

    /**
     * 设置导航起点、终点节点.
     * 
     * @param start
     *            起点经纬度
     * @param end
     *            终点经纬度
     */
    public void launchNavigator(String start, String startAddress, String end, String endAddress, Activity activity) {
        launchNavigator(createBNRoutePlanNode(start, startAddress), createBNRoutePlanNode(end, endAddress), activity);
    }

    /**
     * 根据经纬度和具体描述构造一个节点
     * @param location format: X,Y
     *            经度和纬度
     * @param address
     *            具体信息描述
     * @return 构造的节点
     */
    private BNRoutePlanNode createBNRoutePlanNode(String location, String address) {
        BNRoutePlanNode pt = null;
        // An empty or null location, or any count of comma parts other than two, yields null; for
        // example "116.40,39.91,0" splits into three parts. A part that is not a number makes
        // Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(location)) {
            // Input is longitude first. For example "116.40,39.91" gives longitude 116.40 and
            // latitude 39.91, and the node constructor takes longitude first too. The pair is read
            // as BD09LL.
            String[] XY = location.split(",");
            if (XY.length == 2) {
                double longitude = Double.parseDouble(XY[0]);
                double latitude = Double.parseDouble(XY[1]);
                pt = new BNRoutePlanNode(longitude, latitude, address, null, BNRoutePlanNode.CoordinateType.BD09LL);
            }
        }
        return pt;
    }

    class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node, Activity activity) {
            mBNRoutePlanNode = node;
            // Holds the Activity through a SoftReference so a pending route plan does not keep it
            // reachable; once the reference is cleared, both callbacks return without doing
            // anything.
            refs = new SoftReference<Activity>(activity);
        }
        private SoftReference<Activity> refs = null;

        @Override
        public void onJumpToNavigator() {
            Activity activity = refs.get();
            if (activity == null)
                return;

            // The start node travels to the guide screen under the key routePlanNode; the current
            // Activity is finished and replaced, with the scale animations applied to the switch.
            Intent intent = new Intent(activity, BNaviGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            activity.finish();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        }

        @Override
        public void onRoutePlanFailed() {
            Activity activity = refs.get();
            if (activity == null)
                return;
            Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }
    
}
