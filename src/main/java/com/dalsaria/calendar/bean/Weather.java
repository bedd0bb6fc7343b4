/*
 * Gson fills these public fields by name from the weather JSON that
 * WeatherPresenterImpl.loadWeather reads. A field missing from the JSON stays null, or 0 for the
 * int pm25.
 */
package com.dalsaria.calendar.bean;

import java.util.List;

public class Weather {
    public RealtimeEntity realtime;
    public List<WeatherEntity> weather;
    public List<List<String>> area;
    public Pm25Entity pm25;

    public static class RealtimeEntity {
        public Now weather;

        public static class Now {
            public String temperature;
        }
    }

    public static class WeatherEntity {
        public InfoEntity info;

        /** day and night: icon code, description, temperature */
        public static class InfoEntity {
            public List<String> day;
            public List<String> night;
        }
    }

    public static class Pm25Entity {
        public int pm25;
        public String quality;
    }
}
