/*
 * Presenter that fetches weather JSON and parses it on an IO thread, then hands the result to the
 * view on the main thread. It also builds the two-line clock text and schedules clock refreshes on
 * the main looper. A fetch failure, or a failure while showing the weather, is logged and never
 * rethrown.
 */
package com.dalsaria.launcher.ui.main.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import com.dalsaria.calendar.bean.Weather;
import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.library.support.scheduler.RxSchedulers;
import com.dalsaria1.tvlauncher.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WeatherPresenterImpl implements WeatherContract.WeatherPresenter {
    private static final String TAG = "WeatherPresenter";
    private static final long MINUTE = 60 * 1000;

    private final WeatherContract.WeatherView view;
    /**
     * Tied to the main looper, so scheduled clock updates run on the UI thread whichever thread
     * schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that removeCallbacks in scheduleTimeUpdate can find the pending
     * update and cancel it.
     */
    private final Runnable timeUpdate = new Runnable() {
        @Override
        public void run() {
            // Redraws the clock only; this Runnable does not schedule itself again.
            loadTime();
        }
    };

    public WeatherPresenterImpl(WeatherContract.WeatherView view) {
        this.view = view;
    }

    // No analytics service is kept here: the event id goes to the Android log.
    @Override
    public void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    @Override
    public void loadWeather() {
        // Resolved before subscribing, so the background callable needs only this final string and
        // never touches the view.
        final String url = view.context().getString(R.string.weather_url);
        Observable.fromCallable(new Callable<Weather>() {
            @Override
            public Weather call() throws Exception {
                // try-with-resources closes the stream even when parsing fails. Gson returns null
                // for an empty body, and RxJava 2 treats a null from fromCallable as an error, so
                // an empty body reaches the error consumer.
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                    return new Gson().fromJson(reader, Weather.class);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(new Consumer<Weather>() {
                    @Override
                    public void accept(Weather weather) throws Exception {
                        // If showWeather throws, for instance on data it cannot display, RxJava
                        // passes the exception to the error consumer below.
                        view.showWeather(weather);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network, HTTP, parse and display failures all end here, and nothing is
                        // retried.
                        Log.w(TAG, "weather not shown", throwable);
                    }
                });
    }

    @Override
    public void loadTime() {
        view.updateTime(clockText());
    }

    @Override
    public void loadDate() {
        // Produces the same text as loadTime, but delivers it through setTime instead of
        // updateTime.
        view.setTime(clockText());
    }

    // The next update runs at the start of the next minute, replacing one still pending.
    @Override
    public void scheduleTimeUpdate() {
        handler.removeCallbacks(timeUpdate);
        // Example: at hh:mm:45.000 the remainder is 45000, so the update runs 15000 ms later, at
        // the next minute. The delay always lies between 1 and 60000 ms.
        handler.postDelayed(timeUpdate, MINUTE - System.currentTimeMillis() % MINUTE);
    }

    private SpannableString clockText() {
        Date now = new Date();
        // Reads the system 12/24-hour setting on every call, so 13:05 shows as 13:05 or as 1:05,
        // with no AM/PM marker.
        String time = DateFormat.format(DateFormat.is24HourFormat(view.context()) ? "HH:mm" : "h:mm", now).toString();
        // The date line always uses the Chinese locale, whatever the device language is.
        String date = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now);
        SpannableString text = new SpannableString(time + "\n" + date);
        // Only the date line, after the time and its newline, gets the scaled 28-px size. For
        // "13:05" the span starts at index 6 and runs to the end.
        text.setSpan(new AbsoluteSizeSpan(ScreenAdapter.getInstance().scaleY(28)),
                time.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
