/*
 * Shows a launcher tile with the clock, city, air quality and today's and tomorrow's weather, and
 * reacts to focus, D-pad center/enter and touch. Construction inflates the layout, binds the
 * views, injects the presenter, builds the focus scale animation and subscribes to network and
 * hour-format bus events. The presenter fills the tile by calling back into updateTime, setTime
 * and showWeather, while refresh and reloadData ask it to load data. A click logs an event and
 * opens the calendar dialog, and weather reloads when that dialog closes. Callers supply optional
 * focus, click and weather callbacks through Builder and setBuild, and onDestroy removes both bus
 * subscriptions.
 */
package com.dalsaria.launcher.ui.main.viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bqzm.R;
import com.dalsaria.calendar.bean.Weather;
import com.dalsaria.calendar.ui.weather.res.WeatherIcons;
import com.dalsaria.calendar.util.BitmapUtil;
import com.dalsaria.calendar.view.dialog.CalendarDialog;
import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.launcher.bll.rxevents.HourFormatEvent;
import com.dalsaria.launcher.bll.rxevents.NetworkChangeEvent;
import com.dalsaria.launcher.control.view.FitImageView;
import com.dalsaria.launcher.control.view.FitTextView;
import com.dalsaria.launcher.help.BeautyTouchListener;
import com.dalsaria.launcher.ui.base.BaseConstraintLayout;
import com.dalsaria.launcher.util.FontHelper;
import com.dalsaria.launcher.util.ResUtil;
import com.dalsaria.library.KeyListenerProxy;
import com.dalsaria.library.support.rxbus.RxBus;
import com.dalsaria.library.support.rxbus.RxBusSubscription;
import com.dalsaria.library.support.scheduler.RxSchedulers;
import com.dalsaria.xfunc.func.Callback;
import com.dalsaria.xfunc.func.ThrowingCallback;

import java.util.List;

import javax.inject.Inject;

/**
 * Description :天气控件
 * PackageName : com.dalsaria.launcher.ui.main.viewer
 */
public class FitWeatherView extends BaseConstraintLayout
        implements View.OnFocusChangeListener, View.OnKeyListener, WeatherContract.WeatherView {

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_time_tvs)
    FitTextView timeTv;

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_city_tv)
    FitTextView cityTv;

    @BindView(R.id.layout_first_screen_air_quality_tv)
    FitTextView airQualityTv;

    @BindView(R.id.layout_first_screen_today_temperature_tv)
    FitTextView temperatureTv;

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_today_weather_iv)
    FitImageView weatherIv;

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_tomorrow_weather_iv)
    FitImageView tomorrowWeatherIv;

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_tomorrow_tv)
    FitTextView tomorrowTv;

    @BindView(com.dalsaria1.tvlauncher.R.id.layout_first_screen_tomorrow_temperature_tv)
    FitTextView tomorrowTemperatureTv;

    /**
     * Set by setBuild. When present, a click hands it a callback that opens the calendar with
     * whatever URL it supplies, instead of opening the calendar directly; anything it throws is
     * caught and printed.
     */
    private ThrowingCallback<Callback<String>> weatherClickCallback;

    /**
     * Told false as soon as focus is lost, and told the current focus state whenever the scale
     * animation ends.
     */
    private Callback<Boolean> focusCallback;
    /**
     * Receives each Weather before any view is filled from it.
     */
    private Callback<Weather> weatherCallback;

    /**
     * Built once in initView and reused; onFocusChange cancels it before each new start.
     */
    private AnimatorSet scaleAnimator;

    /**
     * Keeps the shared touch branch from calling onFocusChange(false) more than once, until touch
     * action 10 clears it.
     */
    private boolean clickHandled = false;

    @Inject
    WeatherContract.WeatherPresenter presenter;

    /**
     * Both subscriptions are kept in fields so onDestroy can unregister them from the bus.
     */
    private RxBusSubscription<HourFormatEvent> hourFormatSubscription;
    private RxBusSubscription<NetworkChangeEvent> networkChangeEventRxBusSubscription;

    public FitWeatherView(Context context) {
        this(context, null);
    }

    public FitWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.dalsaria1.tvlauncher.R.layout.layout_weather_view, this, true);
        ButterKnife.bind(this);
        // This is the only place presenter is set, so every later call into it depends on this
        // step.
        getViewerComponent().inject(this);
        this.scaleAnimator = createScaleAnimator();

        this.timeTv.setTypeface(FontHelper.getInstance().getTypeface());
        this.temperatureTv.setTypeface(FontHelper.getInstance().getTypeface());
        this.airQualityTv.setTypeface(FontHelper.getInstance().getTypeface());
        this.tomorrowTemperatureTv.setTypeface(FontHelper.getInstance().getTypeface());

        this.setOnTouchListener(touchListener);
        this.setOnFocusChangeListener(this);
        this.setOnKeyListener(new KeyListenerProxy(this));

        subscribeEvents();
    }

    private AnimatorSet createScaleAnimator() {
        // Both axes share one 12-keyframe curve that rises from 0.98 to 1.02 and settles at 1.
        // Spread evenly over 440 ms, the 11 intervals last 40 ms each.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX",
                0.98f, 0.99f, 0.99f, 0.995f, 1.005f, 1.01f, 1.02f, 1.02f, 1.015f, 1.01f, 1.005f, 1f);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY",
                0.98f, 0.99f, 0.99f, 0.995f, 1.005f, 1.01f, 1.02f, 1.02f, 1.015f, 1.01f, 1.005f, 1f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(440);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel snaps the scale back to 1 so an interrupted pulse leaves no leftover
                // size. Android then also calls onAnimationEnd.
                super.onAnimationCancel(animation);
                FitWeatherView.this.setScaleX(1f);
                FitWeatherView.this.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Focus is reported only when the pulse finishes, so a focus gain reaches
                // focusCallback late, while onFocusChange reports a loss at once.
                if (null != FitWeatherView.this.focusCallback) {
                    FitWeatherView.this.focusCallback.call(FitWeatherView.this.isFocused());
                }
            }
        });
        return animatorSet;
    }

    /**
     * 订阅事件
     */
    private void subscribeEvents() {
        networkChangeEventRxBusSubscription = RxBus.get().register(NetworkChangeEvent.class);
        networkChangeEventRxBusSubscription.getProcessor()
                .observeOn(RxSchedulers.main())
                .subscribe(networkChangeEventRxBusSubscription.new EventSubscriber() {
                    @Override
                    public void onEvent(NetworkChangeEvent event) {
                        // Only an event that reports a connection triggers a full refresh;
                        // disconnects are ignored.
                        if (null != presenter && event.isConnectNet()) {
                            refresh();
                        }
                    }
                });

        hourFormatSubscription = RxBus.get().register(HourFormatEvent.class);
        hourFormatSubscription.getProcessor()
                .observeOn(RxSchedulers.main())
                .subscribe(hourFormatSubscription.new EventSubscriber() {
                    @Override
                    public void onEvent(HourFormatEvent hourFormatEvent) {
                        // A change of hour format reloads only the time and date, not the weather.
                        reloadData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(HourFormatEvent.class.getName(), hourFormatSubscription);
        RxBus.get().unregister(NetworkChangeEvent.class.getName(), networkChangeEventRxBusSubscription);
        super.onDestroy();
    }

    private BeautyTouchListener touchListener = new BeautyTouchListener(new BeautyTouchListener.OnBeautyTouchLisener() {
        @Override
        public void onBeautyTouch(View v, int action) {
            // Case 0 runs onClick and then falls into the shared branch, so a click also drops the
            // focus look, once. Action 10 restores the focus look and re-arms clickHandled.
            switch (action) {
                case 0:
                    FitWeatherView.this.onClick(v);
                    // falls through
                case 1:
                case 7:
                case 9:
                    if (!FitWeatherView.this.clickHandled) {
                        FitWeatherView.this.clickHandled = true;
                        FitWeatherView.this.onFocusChange(v, false);
                    }
                    break;
                case 10:
                    FitWeatherView.this.clickHandled = false;
                    FitWeatherView.this.onFocusChange(v, true);
                    break;
                default:
                    break;
            }
        }
    });

    private void onClick(View view) {
        // Logs the click with the fixed key but_weather before anything else happens.
        presenter.onEvent(getContext(), "but_weather");
        if (weatherClickCallback != null) {
            try {
                // The callback decides when, and with which URL, the calendar opens; dismissing
                // the dialog reloads weather.
                weatherClickCallback.call(new Callback<String>() {
                    @Override
                    public void call(String url) {
                        openCalendar(url);
                    }

                    public void openCalendar(String url) {
                        CalendarDialog.show(context(), url, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                presenter.loadWeather();
                            }
                        });
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            // Without a click callback, the calendar opens at once with a null URL.
            CalendarDialog.show(context(), null, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.loadWeather();
                }
            });
        }
        // Runs right after the dialog is requested, so time, date and weather reload while the
        // dialog is up, and weather loads again on dismissal.
        refresh();
    }

    /**
     * Copies all three callbacks and replaces any earlier ones, nulls included. A null click
     * callback sends clicks straight to the calendar.
     */
    public void setBuild(Builder build) {
        this.weatherClickCallback = build.clickCallback;
        this.focusCallback = build.focusCallback;
        this.weatherCallback = build.weatherCallback;
    }

    //    刷新数据
    public void refresh() {
        // Time and date are requested first, then weather.
        reloadData();
        presenter.loadWeather();
    }

    public void reloadData() {
        presenter.loadTime();
        presenter.loadDate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setBackgroundResource(com.dalsaria1.tvlauncher.R.drawable.focus_first_screen_weather);
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), com.dalsaria1.tvlauncher.R.color.transparent));
        }
        // Cancelling first makes every focus gain restart the pulse from 0.98, and every loss stop
        // it, with the cancel handler resetting the scale to 1.
        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        if (hasFocus) {
            scaleAnimator.start();
        } else {
            if (null != focusCallback) {
                focusCallback.call(hasFocus);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                onClick(v);
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateTime(SpannableString spannableString) {
        this.timeTv.setText(spannableString);
        // Each time shown here is followed by a request to the presenter to schedule the next
        // update.
        presenter.scheduleTimeUpdate();

    }

    @Override
    public void showWeather(Weather weather) throws Exception {

        if (this.weatherCallback != null) {
            // The callback sees the raw data first, before any view is touched.
            this.weatherCallback.call(weather);
        }

        String temperature = weather.realtime.weather.temperature;

        List<Weather.WeatherEntity> weatherEntities = weather.weather;

        if (weatherEntities != null && weatherEntities.size() > 0) {
            // The first entry is today. Its day list holds an icon index at 0 and a weather text
            // at 1; the tomorrow branch also reads a temperature at 2.
            List<String> day = weatherEntities.get(0).info.day;

            if (day != null && day.size() > 0) {
                String index = day.get(0);
                // The index string is parsed as an integer and selects the icon resource in
                // WeatherIcons.ICON_RES_IDS.
                weatherIv.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), WeatherIcons.ICON_RES_IDS[Integer.valueOf(index)]));
            }

            if (day != null && day.size() > 1) {
                // The weather text follows the formatted current temperature after a space, and
                // only that trailing text gets the size span. With a 4-character temperature part
                // and a 1-character text, todayText has 6 characters and the span covers 5 to 6.
                String todayText = ResUtil.getString(com.dalsaria1.tvlauncher.R.string.temperature, temperature) + " " + day.get(1);
                SpannableString weatherSpan = new SpannableString(todayText);
                weatherSpan.setSpan(new AbsoluteSizeSpan(ScreenAdapter.getInstance().scaleY(32)),
                        todayText.length() - day.get(1).length(), todayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temperatureTv.setText(weatherSpan);
            }

            // Tomorrow comes from the second entry, when there is one.
            if (weatherEntities.size() > 1) {
                // Tomorrow's range fills the format with night index 2, then day index 2. Its icon
                // and text use day indexes 0 and 1, as today's do.
                Weather.WeatherEntity.InfoEntity info = weatherEntities.get(1).info;
                tomorrowTemperatureTv.setText(ResUtil.getString(
                        com.dalsaria1.tvlauncher.R.string.temperature_range_today,
                        info.night.get(2), info.day.get(2)
                ));

                String tomorrowIndex = info.day.get(0);
                tomorrowWeatherIv.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), WeatherIcons.ICON_RES_IDS[Integer.valueOf(tomorrowIndex)]));
                // A fixed label padded with spaces, followed by tomorrow's weather text.
                tomorrowTv.setText("明日       ");
                tomorrowTv.append(info.day.get(1));
            }
        }

        // The city is the first name in the last area entry.
        String cityStr = weather.area.get(weather.area.size() - 1).get(0);
        cityTv.setText(cityStr);

        // Without pm25 data, the air-quality view keeps its previous text and color.
        Weather.Pm25Entity pm25Entity = weather.pm25;
        if (pm25Entity != null) {
            // The number is followed by one label: 优 or 差 when the quality text contains them,
            // otherwise 良, also when quality is null. 差 gets its own color, and the other two
            // share one.
            airQualityTv.setText(String.valueOf(pm25Entity.pm25));
            if (pm25Entity.quality != null) {
                if (pm25Entity.quality.contains("优")) {
                    airQualityTv.append("优");
                    airQualityTv.setTextColor(Color.parseColor("#00E482"));
                } else if (pm25Entity.quality.contains("差")) {
                    airQualityTv.append("差");
                    airQualityTv.setTextColor(Color.parseColor("#FC5C21"));
                } else {
                    airQualityTv.append("良");
                    airQualityTv.setTextColor(Color.parseColor("#00E482"));
                }
            } else {
                airQualityTv.append("良");
                airQualityTv.setTextColor(Color.parseColor("#00E482"));
            }
        }
    }

    @Override
    public void setTime(SpannableString spannableString) {
        // Sets the time without scheduling another update, unlike updateTime.
        this.timeTv.setText(spannableString);
    }

    /**
     * Collects the optional callbacks for setBuild. Each setter returns the builder for chaining,
     * and any callback not set stays null.
     */
    public static class Builder {
        private Callback<Boolean> focusCallback;

        private ThrowingCallback<Callback<String>> clickCallback;

        private Callback<Weather> weatherCallback;

        public Builder setWeatherCallback(Callback<Weather> weatherCallback) {
            this.weatherCallback = weatherCallback;
            return this;
        }

        public Builder setFocusCallback(Callback<Boolean> focusCallback) {
            this.focusCallback = focusCallback;
            return this;
        }

        public Builder setClickCallback(ThrowingCallback<Callback<String>> clickCallback) {
            this.clickCallback = clickCallback;
            return this;
        }

    }

}
