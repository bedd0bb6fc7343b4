/*
 * Pairs the weather widget with its presenter. The presenter fetches weather and builds the clock
 * text, then pushes the results into the view, and the view supplies the Context the presenter
 * needs.
 */
package com.dalsaria.launcher.ui.main.viewer;

import android.content.Context;
import android.text.SpannableString;

import com.dalsaria.calendar.bean.Weather;

public interface WeatherContract {

    interface WeatherView {
        /**
         * The scheduled tick uses updateTime and loadDate uses setTime. Both receive the same
         * two-line clock text.
         */
        void updateTime(SpannableString spannableString);

        void setTime(SpannableString spannableString);

        void showWeather(Weather weather) throws Exception;

        Context context();
    }

    interface WeatherPresenter {
        void onEvent(Context context, String eventId);

        void loadWeather();

        void loadTime();

        void loadDate();

        void scheduleTimeUpdate();
    }
}
