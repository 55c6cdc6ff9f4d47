/*
 * A mutable latitude/longitude pair with a city name. of and parse build points, and 0 in either
 * coordinate marks a point as unset.
 */
package com.torsazo.streaming.location;

public class GeoPoint {
	private double latitude;
	private double longitude;
	private String city;

	public GeoPoint() {
		// City starts as an empty string, not null, so getCity returns "" on points built by of or
		// parse.
		this.city = "";
		this.latitude = 0d;
		this.longitude = 0d;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Either coordinate at exactly 0 counts as invalid, which covers the 0,0 default and failed
	 * parses.
	 */
	public boolean isValid() {
		return this.latitude != 0d && this.longitude != 0d;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public static GeoPoint of(double lat, double lng) {
		GeoPoint pt = new GeoPoint();
		pt.setLatitude(lat);
		pt.setLongitude(lng);
		return pt;
	}
	
	/**
	 * Non-numeric or null input gives (0,0) rather than throwing.
	 */
	public static GeoPoint parse(String lat, String lng) {
		GeoPoint pt;
		try {
			// e.g. parse("31.2", "121.5") gives a valid point; parse("31.2", "x") or parse(null,
			// "121.5") falls to (0,0), and isValid() is then false.
			pt = GeoPoint.of(Double.valueOf(lat), Double.valueOf(lng));
		} catch (Exception e) {
			pt = GeoPoint.of(0d, 0d);
		}
		return pt;
	}

    @Override
    public String toString(){
        // e.g. "[lat=31.2, lng=121.5]"; the city is not included.
        return "[lat="+ latitude+ ", lng="+ longitude+"]";
    }
}
