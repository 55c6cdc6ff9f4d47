// Stand-in for the Baidu location SDK's BDLocation: one fix built from the position the run sets
// (see LocationClient); parts it leaves empty read as null.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String[] parts = new String[5];

    /** fields: lat, lng, province, city, district, street, street number. */
    BDLocation(String[] fields) {
        latitude = Double.parseDouble(fields[0].trim());
        longitude = Double.parseDouble(fields[1].trim());
        for (int i = 0; i < parts.length && i + 2 < fields.length; i++) {
            parts[i] = fields[i + 2].isEmpty() ? null : fields[i + 2];
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return parts[0];
    }

    public String getCity() {
        return parts[1];
    }

    public String getDistrict() {
        return parts[2];
    }

    public String getStreet() {
        return parts[3];
    }

    public String getStreetNumber() {
        return parts[4];
    }
}
