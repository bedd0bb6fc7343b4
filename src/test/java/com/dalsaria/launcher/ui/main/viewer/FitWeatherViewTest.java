/*
 * Robolectric tests that start MainActivity against a local HTTP server serving a stub weather
 * JSON. They check the widget's text, colours, clock, focus look and dialogs, and how it reacts to
 * broadcasts and RxBus events. A test changes the served json or stops the server, then drives the
 * main looper until results appear. fetches counts requests, so a test can tell whether a refresh
 * reached the network.
 */
package com.dalsaria.launcher.ui.main.viewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.dalsaria.calendar.bean.Weather;
import com.dalsaria.launcher.bll.rxevents.*;
import com.dalsaria.launcher.ui.main.MainActivity;
import com.dalsaria.library.support.rxbus.RxBus;
import com.dalsaria1.tvlauncher.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FitWeatherViewTest {
    /**
     * The five weather texts joined by shown() for the unchanged stub JSON.
     */
    static final String SAMPLE = "海淀 3℃ 晴 明日       阵雨 -4~6℃ 35优";
    /**
     * Incremented on the server's thread and read on the test thread.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    /**
     * Volatile because the server thread reads it while tests replace it.
     */
    private volatile String json;
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private FitWeatherView view;

    @Before
    public void serveAndStart() throws Exception {
        // The stub path is resolved against the working directory of the test run.
        json = new String(Files.readAllBytes(Paths.get("stubs/weather/weather.json")), "UTF-8");
        controller = Robolectric.buildActivity(MainActivity.class);
        // The controller is built but not created yet; only its resources are read here.
        // weather_url must name an explicit port, because Uri.getPort gives -1 without one and
        // InetSocketAddress rejects -1.
        int port = Uri.parse(controller.get().getString(R.string.weather_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Each request serves whatever json holds at that moment, so a test can change the
        // response between refreshes.
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // setup runs create, start and resume, and that start makes the first request the tests
        // wait on.
        view = widget(controller.setup().get());
    }

    @After
    public void stop() {
        server.stop(0);
        // Some tests destroy the activity themselves, and destroying it twice would unregister the
        // receiver twice, which throws.
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    static FitWeatherView widget(Activity activity) {
        // setContentView puts the widget as the only child of the content frame.
        return (FitWeatherView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 s in all. Each pass idles the main
        // looper so results posted through observeOn(main) get delivered. The final assert fails
        // the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the widget shows of the weather: city, today, tomorrow, air quality. */
    static String shown(FitWeatherView view) {
        return view.cityTv.getText() + " " + view.temperatureTv.getText() + " " + view.tomorrowTv.getText()
                + " " + view.tomorrowTemperatureTv.getText() + " " + view.airQualityTv.getText();
    }

    /** Gives a fetch that was started, if any, the time to come back. */
    private void settle() throws InterruptedException {
        // Used where a test expects nothing to happen, so there is no condition to wait on. 300 ms
        // gives a stray request time to show up.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    private void broadcast(String action) {
        controller.get().sendBroadcast(new Intent(action));
        // The broadcast reaches MainActivity's receiver only when the main looper is idled.
        ShadowLooper.idleMainLooper();
    }

    private String clock() {
        return view.timeTv.getText().toString();
    }

    private boolean focusLook() {
        // The widget's focus look is a BitmapDrawable background.
        return view.getBackground() instanceof BitmapDrawable;
    }

    private View dialogContent() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void touch(int action, int x) {
        // Down and event times are both 0; y is 5, and x decides inside or outside.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
    }

    @Test
    public void startBindsInjectsAndShowsSampleWeather() throws Exception {
        assertTrue(view.presenter instanceof WeatherPresenterImpl);
        assertTrue(view.isFocusable());
        // Time line, newline, then the date line with a weekday name, as clockText builds it.
        assertTrue(clock().matches("\\d{1,2}:\\d{2}\n\\d+月\\d+日 星期."));
        waitFor(() -> shown(view).equals(SAMPLE));
        // Both the colour and the icon drawables come from the unchanged stub data.
        assertEquals(0xFF00E482, view.airQualityTv.getCurrentTextColor());
        assertNotNull(view.weatherIv.getDrawable());
        assertNotNull(view.tomorrowWeatherIv.getDrawable());
    }

    @Test
    public void airQualityGrades() throws Exception {
        waitFor(() -> shown(view).equals(SAMPLE));
        // Another quality value must change both the text and the colour.
        json = json.replace("\"优\"", "\"差\"");
        view.refresh();
        waitFor(() -> shown(view).endsWith(" 35差"));
        assertEquals(0xFFFC5C21, view.airQualityTv.getCurrentTextColor());
        // With the quality field removed, the widget still shows a grade for pm25 35, and its
        // colour matches the first check.
        json = json.replace(", \"quality\": \"差\"", "");
        view.refresh();
        waitFor(() -> shown(view).endsWith(" 35良"));
        assertEquals(0xFF00E482, view.airQualityTv.getCurrentTextColor());
    }

    @Test
    public void badDataOrNoServiceCrashesNothingAndChangesNoText() throws Exception {
        waitFor(() -> shown(view).equals(SAMPLE));
        List<Weather> handed = new ArrayList<>();
        // With a weather callback set, the callback receives the parsed Weather; the widget's
        // shown text stays the same, as the asserts below check.
        view.setBuild(new FitWeatherView.Builder().setWeatherCallback(handed::add));
        // An icon value of 40 lies past the 32 entries of WeatherIcons.ICON_RES_IDS.
        json = json.replace("[\"0\", \"晴\", \"8\"]", "[\"40\", \"雪\", \"1\"]").replace("海淀", "朝阳");
        view.refresh();
        waitFor(() -> handed.size() == 1);
        assertEquals("40", handed.get(0).weather.get(0).info.day.get(0));
        server.stop(0);
        // With the server stopped, the fetch fails in the presenter's error consumer: nothing
        // crashes, the callback is not called and the text is unchanged.
        view.refresh();
        settle();
        assertEquals(SAMPLE, shown(view));
        assertEquals(1, handed.size());
    }

    @Test
    public void clockFollowsHourSettingReloadsWithoutWeatherAndTicks() throws Exception {
        waitFor(() -> fetches.get() == 1);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Settings.System.putString(controller.get().getContentResolver(), Settings.System.TIME_12_24, "24");
        broadcast(Intent.ACTION_TIME_CHANGED);
        // The time-change broadcast becomes an HourFormatEvent, and the widget reloads its clock
        // with the new setting.
        assertTrue(clock().startsWith(String.format("%02d:", hour)));
        Settings.System.putString(controller.get().getContentResolver(), Settings.System.TIME_12_24, "12");
        broadcast(Intent.ACTION_TIME_CHANGED);
        // In 12-hour form, hour 0 shows as 12 and hour 13 as 1, matching the "h:mm" pattern.
        assertTrue(clock().startsWith((hour % 12 == 0 ? 12 : hour % 12) + ":"));
        settle();
        // Reloading the clock must not fetch weather.
        assertEquals(1, fetches.get());

        view.timeTv.setText("x");
        // scheduleTimeUpdate never waits longer than 60000 ms, so a minute of looper time always
        // runs the tick that rewrites the clock.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(clock().contains("星期"));
    }

    @Test
    public void networkRegainedRefreshesAndLostDoesNot() throws Exception {
        waitFor(() -> fetches.get() == 1);
        ConnectivityManager cm = controller.get().getSystemService(ConnectivityManager.class);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network makes the receiver post NetworkChangeEvent(false), which must not
        // fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        settle();
        assertEquals(1, fetches.get());
        shadowOf(cm).setActiveNetworkInfo(connected);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        waitFor(() -> fetches.get() == 2);
    }

    /**
     * After destroy, posted events must neither touch the clock nor fetch. Binding again and
     * unbinding clears the views, and ButterKnife throws IllegalStateException on a second unbind.
     */
    @Test
    public void afterDestroyNoEventReachesWidgetAndUnbindWorksOnce() throws Exception {
        waitFor(() -> fetches.get() == 1);
        controller.destroy();
        view.timeTv.setText("x");
        RxBus.get().post(new HourFormatEvent());
        RxBus.get().post(new NetworkChangeEvent(true));
        settle();
        assertEquals("x", clock());
        assertEquals(1, fetches.get());

        Unbinder unbinder = ButterKnife.bind(view);
        unbinder.unbind();
        assertNull(view.timeTv);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }

    @Test
    public void keyOpensCalendarAndDismissReloadsWeather() throws Exception {
        waitFor(() -> fetches.get() == 1);
        // A key the widget does not handle returns false so the event can reach other views.
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        // The default click opens CalendarDialog with a null url, hence a CalendarView. It also
        // logs an event id through onEvent and fetches again.
        assertTrue(dialogContent() instanceof CalendarView);
        assertTrue(ShadowLog.getLogsForTag("WeatherPresenter").get(0).msg.contains("but_weather"));
        waitFor(() -> fetches.get() == 2);
        // Dismissing the dialog fires its dismiss listener, which fetches once more.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> fetches.get() == 3);

        // A custom click callback receives an opener and passes it a url, so the dialog shows a
        // WebView loading that url.
        view.setBuild(new FitWeatherView.Builder().setClickCallback(open -> open.call("http://localhost/calendar")));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost/calendar", shadowOf((WebView) dialogContent()).getLastLoadedUrl());
    }

    @Test
    public void focusAndTouchShowTheFocusLookAndReportIt() {
        // Lets the startup work on the main looper finish before focus is tracked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Boolean> focus = new ArrayList<>();
        view.setBuild(new FitWeatherView.Builder().setFocusCallback(focus::add));
        // Losing focusability clears the focus and reports false at once.
        view.setFocusable(false);
        assertEquals(Collections.singletonList(false), focus);
        assertFalse(focusLook());
        view.setFocusable(true);
        assertTrue(view.requestFocus());
        assertTrue(focusLook());
        // The focus look appears at once, but true is not reported yet.
        assertEquals(1, focus.size());
        // After 440 ms the scale is back to 1 and the delayed true report has arrived.
        ShadowLooper.idleMainLooper(440, TimeUnit.MILLISECONDS);
        assertEquals(1, view.getScaleX(), 0);
        assertEquals(Arrays.asList(false, true), focus);

        focus.clear();
        touch(MotionEvent.ACTION_DOWN, 5);
        assertTrue(focusLook());
        touch(MotionEvent.ACTION_MOVE, -5);
        // Dragging out and releasing outside removes the look, reports one false and opens no
        // dialog.
        touch(MotionEvent.ACTION_UP, -5);
        assertFalse(focusLook());
        assertEquals(1, Collections.frequency(focus, false));
        assertNull(ShadowDialog.getLatestDialog());
        touch(MotionEvent.ACTION_DOWN, 5);
        // A release inside counts as a click: it opens the dialog and reports false again.
        touch(MotionEvent.ACTION_UP, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, Collections.frequency(focus, false));
    }
}
