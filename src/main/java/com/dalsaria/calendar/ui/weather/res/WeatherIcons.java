/*
 * Maps a position, 0 to 31, to one of eight weather drawables. Several drawables fill more than
 * one position.
 */
package com.dalsaria.calendar.ui.weather.res;

import com.dalsaria1.tvlauncher.R;

public class WeatherIcons {
    private static final int SUNNY = R.drawable.weather_sunny;
    private static final int CLOUDY = R.drawable.weather_cloudy;
    private static final int OVERCAST = R.drawable.weather_overcast;
    private static final int RAIN = R.drawable.weather_rain;
    private static final int SLEET = R.drawable.weather_sleet;
    private static final int SNOW = R.drawable.weather_snow;
    private static final int FOG = R.drawable.weather_fog;
    private static final int SAND = R.drawable.weather_sand;

    /**
     * A lookup at an index below 0 or above 31 throws ArrayIndexOutOfBoundsException, so callers
     * must bound the value before indexing.
     */
    public static final int[] ICON_RES_IDS = {
            SUNNY, CLOUDY, OVERCAST, RAIN, RAIN, RAIN, SLEET, RAIN,
            RAIN, RAIN, RAIN, RAIN, RAIN, SNOW, SNOW, SNOW,
            SNOW, SNOW, FOG, SLEET, SAND, RAIN, RAIN, RAIN,
            RAIN, RAIN, SNOW, SNOW, SNOW, SAND, SAND, SAND,
    };
}
