package com.torsazo.car.util;

import android.text.TextUtils;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Parses "lat,lng" strings into integer micro-degree points for the Baidu map SDK, then measures
 * or compares distances between them with DistanceUtil. Results are truncated to an int, and "far
 * apart" means a distance above 30.
 */
public class GeoUtils {

  /**
   * parse point from string format:(lat,lng)
   */
  public static GeoPoint parsePoint(String locationStr) {
    if (TextUtils.isEmpty(locationStr)) {
      // An empty or null string becomes (0,0), so a missing location is measured as that point
      // rather than failing.
      return new GeoPoint(0, 0);
    }
    String[] location = locationStr.split(",");
    // For example, "39.5,116.25" gives 39500000 and 116250000. The cast truncates towards zero;
    // text without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
    // NumberFormatException.
    int latE6 = (int) (Double.parseDouble(location[0]) * 1e6);
    int lngE6 = (int) (Double.parseDouble(location[1]) * 1e6);

    return new GeoPoint(latE6, lngE6);
  }

  public static GeoPoint midpoint(GeoPoint a, GeoPoint b) {
    // Integer division truncates, for example 3 and 4 give 3. Each sum stays within int range for
    // valid degrees.
    int mlat = (a.getLatitudeE6() + b.getLatitudeE6()) / 2;
    int mlng = (a.getLongitudeE6() + b.getLongitudeE6()) / 2;
    return new GeoPoint(mlat, mlng);
  }

  /**
   * 这里使用的百度经纬度
   * return m
   */
  public static int getDistanceBetween(String a, String b) {
    GeoPoint pa = parsePoint(a);
    GeoPoint pb = parsePoint(b);

    return (int) DistanceUtil.getDistance(pa, pb);
  }

  public static int getDistance(GeoPoint a, GeoPoint b) {
    return (int) DistanceUtil.getDistance(a, b);
  }

  /**
   * whether far away from b more than 30m
   */
  public static boolean isFarApart(String a, String b) {
    // Both strings go through parsePoint first, so an empty one counts as (0,0).
    int dis = getDistanceBetween(a, b);
    return dis > 30;
  }

  public static boolean isFarApart(GeoPoint a, GeoPoint b) {
    int dis = getDistance(a, b);
    return dis > 30;
  }
}
