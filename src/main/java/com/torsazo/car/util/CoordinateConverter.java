package com.torsazo.car.util;

import com.torsazo.streaming.location.GeoPoint;

public class CoordinateConverter {

  private static double angleFactor = 52.35987755982988;

  /**
   * Shifts a valid point by fixed offsets, then applies small sine and cosine corrections in polar
   * form. It returns a new point that keeps only the city and the new coordinates. An invalid
   * point comes back as the same object, unchanged.
   */
  public static GeoPoint convertCoordinate(GeoPoint point) {
    if (!point.isValid()) {
      return point;
    }

    double y = point.getLatitude() - 0.006;
    double x = point.getLongitude() - 0.0065;
    double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * angleFactor);
    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * angleFactor);

    GeoPoint converted = new GeoPoint();
    converted.setCity(point.getCity());
    converted.setLatitude(radius * Math.sin(theta));
    converted.setLongitude(radius * Math.cos(theta));

    return converted;
  }
}
