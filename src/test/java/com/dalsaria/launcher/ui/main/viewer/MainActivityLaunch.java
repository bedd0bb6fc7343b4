/*
 * Starts MainActivity under Robolectric and prints the clock and the weather text once the city
 * appears. No local server is started here, so the fetch goes to whatever weather_url names.
 */
package com.dalsaria.launcher.ui.main.viewer;

import com.dalsaria.launcher.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, run by name (README): prints what the widget shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunch {
    @Test
    public void launch() throws Exception {
        final FitWeatherView view = FitWeatherViewTest.widget(Robolectric.buildActivity(MainActivity.class).setup().get());
        // waitFor gives up after about 5 s, so the run fails if no weather arrives in that time.
        FitWeatherViewTest.waitFor(() -> view.cityTv.length() > 0);
        System.out.println(view.timeTv.getText() + "\n" + FitWeatherViewTest.shown(view));
    }
}
