/*
 * Holds an address plus a geographic point and converts them to and from one comma-separated line.
 * serialize() writes country, province, city, district, street, street number, latitude and
 * longitude in that order. parse() reads the same eight positions back and also copies the city
 * into the parsed point. The POI name and type are not part of the text form.
 */
package com.torsazo.streaming.location;

import com.torsazo.streaming.util.StringUtils;

public class Location {
	private String country;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String poiName;
	private GeoPoint point;
	private Type type;
	
	/**
	 * Every string starts empty and the point is a new GeoPoint, so a fresh instance serializes
	 * empty text fields rather than the text null.
	 */
	public Location() {
		this.country = "";
		this.province = "";
		this.city = "";
		this.district = "";
		this.street = "";
		this.streetNumber = "";
		this.poiName = "";
		this.point = new GeoPoint();
		this.type = Type.BAIDU;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
	public void setPoint(GeoPoint point) {
		this.point = point;
	}
	/**
	 * Fields are joined with bare commas in the fixed order that parse() expects. For example,
	 * text fields a to f give "a,b,c,d,e,f," followed by latitude, a comma and longitude.
	 */
	public String serialize() {
		return (new StringBuffer())
				.append(country).append(",")
				.append(province).append(",")
				.append(city).append(",")
				.append(district).append(",")
				.append(street).append(",")
				.append(streetNumber).append(",")
				.append(point.getLatitude()).append(",")
				.append(point.getLongitude()).toString();
	}
	
	/**
	 * Null, empty or whitespace-only input returns the default Location. Otherwise fields 0 to 5
	 * fill the text parts, and fields 6 and 7 go to GeoPoint.parse as latitude and longitude text.
	 */
	public static Location parse(String location) {
		Location loc = new Location();
		if (StringUtils.isNotEmpty(location)) {
			String[] fields = location.split(",");
			loc.setCountry(StringUtils.nullToEmpty(fields[0]));
			loc.setProvince(StringUtils.nullToEmpty(fields[1]));
			loc.setCity(StringUtils.nullToEmpty(fields[2]));
			loc.setDistrict(StringUtils.nullToEmpty(fields[3]));
			loc.setStreet(StringUtils.nullToEmpty(fields[4]));
			loc.setStreetNumber(StringUtils.nullToEmpty(fields[5]));
			GeoPoint pt = GeoPoint.parse(fields[6], fields[7]);
			// The point also gets the city, taken from field 2.
			pt.setCity(StringUtils.nullToEmpty(fields[2]));
			loc.setPoint(pt);
		}
		return loc;
	}
	
	/**
	 * Single-constant enum, which the constructor assigns as the default type.
	 */
	public static enum Type {
		BAIDU
	}
}
