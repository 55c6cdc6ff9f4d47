package com.torsazo.car.util;

import com.torsazo.car.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps known weather icon URLs to drawable resources, so a remote icon can be shown from the app's
 * own images. The table is filled on the first getIconResId call. The 98 and 48 pixel variants of
 * each condition map to the same drawable, and any unknown URL, including null, returns -1.
 */
public class WeatherIconMap {
  private static final Map<String, Integer> iconCache = new HashMap<String, Integer>();
  /**
   * Keyed by the full URL string, so a match needs the exact host, path and size suffix.
   */
  private static final Map<String, Integer> iconUrlToResId = new HashMap<String, Integer>();

  // values are drawable resource ids
  private static void initIconMap() {
    // 98x98
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/cloudy_98_98.png",
                       R.drawable.weather_cloudy);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/overcast_98_98.png",
                       R.drawable.weather_overcast);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/heavyrain_98_98.png",
                       R.drawable.weather_heavyrain);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/lightning_98_98.png",
                       R.drawable.weather_lightning);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/lightrain_98_98.png",
                       R.drawable.weather_lightrain);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/shower_98_98.png",
                       R.drawable.weather_shower);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/snow_98_98.png",
                       R.drawable.weather_snow);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/sun_98_98.png",
                       R.drawable.weather_sun);

    // 48x48
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/cloudy_48_48.png",
                       R.drawable.weather_cloudy);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/overcast_48_48.png",
                       R.drawable.weather_overcast);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/heavyrain_48_48.png",
                       R.drawable.weather_heavyrain);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/lightning_48_48.png",
                       R.drawable.weather_lightning);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/lightrain_48_48.png",
                       R.drawable.weather_lightrain);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/shower_48_48.png",
                       R.drawable.weather_shower);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/snow_48_48.png",
                       R.drawable.weather_snow);
    iconUrlToResId.put("http://onebox.oss.aliyuncs.com/img/weather/sun_48_48.png",
                       R.drawable.weather_sun);
  }

  public static int getIconResId(String iconUrl) {
    // An empty table triggers the fill; after that, later calls skip it.
    if (iconUrlToResId.size() == 0) {
      initIconMap();
    }
    // Checking containsKey first avoids unboxing a null Integer for an unknown URL, which would
    // throw NullPointerException.
    if (iconUrlToResId.containsKey(iconUrl)) {
      return iconUrlToResId.get(iconUrl);
    }
    // Any URL not in the table gets -1, for example a size other than 98 or 48.
    return -1;
  }
}
