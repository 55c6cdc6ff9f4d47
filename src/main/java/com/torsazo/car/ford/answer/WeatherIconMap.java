/*
 * Maps weather icon URLs to drawable resource ids, filling a static table on the first lookup. Two
 * sizes of one image set and a third set all point into one shared group of drawables, so several
 * URLs map to the same id. A lookup needs an exact, case-sensitive string match; anything else,
 * including null, returns -1.
 */
package com.torsazo.car.ford.answer;

import com.torsazo.car.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMap {
    /**
     * Being static, the table is shared by every caller and stays filled for the life of the
     * process once populated.
     */
    private static final Map<String, Integer> iconResources = new HashMap<String, Integer>();

    /**
     * Each put uses a full URL string as its key, so a URL that differs in size suffix, scheme or
     * host misses and gets -1.
     */
    private static void populate() {
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/cloudy_98_98.png", R.drawable.card_cloudy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/overcast_98_98.png", R.drawable.card_overcast);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/heavyrain_98_98.png", R.drawable.card_heavy_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightning_98_98.png", R.drawable.card_light_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightrain_98_98.png", R.drawable.card_rainy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/shower_98_98.png", R.drawable.card_light_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/snow_98_98.png", R.drawable.card_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/sun_98_98.png", R.drawable.card_sunny);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/moderaterain_98_98.png", R.drawable.card_rainy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightsnow_98_98.png", R.drawable.card_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/moderatesnow_98_98.png", R.drawable.card_light_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/sleet_98_98.png", R.drawable.card_sleet);

        // The same names as the group above with a smaller size suffix, mapped to the same
        // drawables one for one.
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/cloudy_48_48.png", R.drawable.card_cloudy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/overcast_48_48.png", R.drawable.card_overcast);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/heavyrain_48_48.png", R.drawable.card_heavy_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightning_48_48.png", R.drawable.card_light_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightrain_48_48.png", R.drawable.card_rainy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/shower_48_48.png", R.drawable.card_light_rain);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/snow_48_48.png", R.drawable.card_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/sun_48_48.png", R.drawable.card_sunny);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/moderaterain_48_48.png", R.drawable.card_rainy);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/lightsnow_48_48.png", R.drawable.card_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/moderatesnow_48_48.png", R.drawable.card_light_snow);
        iconResources.put("http://onebox.oss.aliyuncs.com/img/weather/sleet_48_48.png", R.drawable.card_sleet);

        // A third set with different names; each still maps into the same drawables, for example
        // the sunny one to card_sunny.
        iconResources.put("http://pic.onebox.torsazo.com/weather/img/car/shadow_ic1.png", R.drawable.card_cloudy);
        iconResources.put("http://pic.onebox.torsazo.com/weather/img/car/cloudy_ic1.png", R.drawable.card_overcast);
        iconResources.put("http://pic.onebox.torsazo.com/weather/img/car/rainy_ic1.png", R.drawable.card_rainy);
        iconResources.put("http://pic.onebox.torsazo.com/weather/img/car/sunny_ic1.png", R.drawable.card_sunny);
        iconResources.put("http://pic.onebox.torsazo.com/weather/img/car/snowy_ic1.png", R.drawable.card_light_snow);
    }

    public static int getIconRes(String url) {
        // Emptiness is the only fill check: the first call runs populate and later calls skip it.
        if (iconResources.isEmpty()) {
            populate();
        }

        // -1 is the not-found value, which RouteList stores unchanged in iconRes.
        int result = -1;
        if (iconResources.containsKey(url)) {
            // Unboxes the stored Integer into the int result.
            result = iconResources.get(url);
        }

        return result;
    }
}
