/*
 * Dagger module that provides a weather presenter bound to the layout it was built with.
 */
package com.dalsaria.launcher.ui.base;

import com.dalsaria.launcher.ui.main.viewer.WeatherContract;
import com.dalsaria.launcher.ui.main.viewer.WeatherPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewerModule {
    private final BaseConstraintLayout layout;

    public ViewerModule(BaseConstraintLayout layout) {
        this.layout = layout;
    }

    @Provides
    WeatherContract.WeatherPresenter provideWeatherPresenter() {
        // The cast throws ClassCastException unless the layout implements WeatherView. The method
        // is unscoped, so each injection creates a new presenter.
        return new WeatherPresenterImpl((WeatherContract.WeatherView) layout);
    }
}
