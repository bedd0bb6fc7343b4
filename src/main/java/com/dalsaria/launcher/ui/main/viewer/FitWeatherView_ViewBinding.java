/*
 * Binds FitWeatherView's eight view fields from the given source view by id, and clears them again
 * on unbind. findRequiredViewAsType fails the binding if a view is absent or of another type, and
 * names the field in its message. The binding holds its target only until unbind, which may run
 * once.
 */
package com.dalsaria.launcher.ui.main.viewer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsaria.launcher.control.view.FitImageView;
import com.dalsaria.launcher.control.view.FitTextView;
import com.dalsaria1.tvlauncher.R;

public class FitWeatherView_ViewBinding implements Unbinder {
    private FitWeatherView target;

    @UiThread
    public FitWeatherView_ViewBinding(FitWeatherView target, View source) {
        this.target = target;

        target.timeTv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_time_tvs, "field 'timeTv'", FitTextView.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_city_tv, "field 'cityTv'", FitTextView.class);
        // These two ids come from com.bqzm.R, the same class FitWeatherView's annotations use for
        // these fields. The other ids come from the tvlauncher R.
        target.airQualityTv = Utils.findRequiredViewAsType(source, com.bqzm.R.id.layout_first_screen_air_quality_tv, "field 'airQualityTv'", FitTextView.class);
        target.temperatureTv = Utils.findRequiredViewAsType(source, com.bqzm.R.id.layout_first_screen_today_temperature_tv, "field 'temperatureTv'", FitTextView.class);

        target.weatherIv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_today_weather_iv, "field 'weatherIv'", FitImageView.class);
        target.tomorrowWeatherIv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_tomorrow_weather_iv, "field 'tomorrowWeatherIv'", FitImageView.class);

        target.tomorrowTv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_tomorrow_tv, "field 'tomorrowTv'", FitTextView.class);
        target.tomorrowTemperatureTv = Utils.findRequiredViewAsType(source, R.id.layout_first_screen_tomorrow_temperature_tv, "field 'tomorrowTemperatureTv'", FitTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FitWeatherView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the check above catches every
        // later call.
        this.target = null;

        target.timeTv = null;

        target.cityTv = null;
        target.airQualityTv = null;
        target.temperatureTv = null;

        target.weatherIv = null;
        target.tomorrowWeatherIv = null;

        target.tomorrowTv = null;
        target.tomorrowTemperatureTv = null;
    }
}
