/*
 * Dagger component whose inject method fills FitWeatherView's injected fields from ViewerModule.
 */
package com.dalsaria.launcher.ui.base;

import com.dalsaria.launcher.ui.main.viewer.FitWeatherView;

import dagger.Component;

@Component(modules = ViewerModule.class)
public interface ViewerComponent {
    void inject(FitWeatherView fitWeatherView);
}
