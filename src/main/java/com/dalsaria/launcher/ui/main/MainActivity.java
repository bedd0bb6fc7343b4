/*
 * Launcher activity whose whole content is one FitWeatherView. It turns connectivity and
 * time-change broadcasts into RxBus events. onCreate initialises ResUtil first, so anything built
 * afterwards can call ResUtil.getString. Then it shows the widget, asks it to refresh, and
 * registers the receiver. onDestroy removes the receiver before tearing the widget down.
 */
package com.dalsaria.launcher.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dalsaria.launcher.bll.rxevents.HourFormatEvent;
import com.dalsaria.launcher.bll.rxevents.NetworkChangeEvent;
import com.dalsaria.launcher.ui.main.viewer.FitWeatherView;
import com.dalsaria.launcher.util.ResUtil;
import com.dalsaria.library.support.rxbus.RxBus;

public class MainActivity extends Activity {

    private FitWeatherView weatherView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also lets ACTION_TIME_CHANGED through, so any broadcast that is not a
            // connectivity change is treated as a time change.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A null active network counts as disconnected.
                RxBus.get().post(new NetworkChangeEvent(info != null && info.isConnected()));
            } else {
                RxBus.get().post(new HourFormatEvent());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtil.init(getApplicationContext());
        weatherView = new FitWeatherView(this);
        weatherView.setFocusable(true);
        setContentView(weatherView);
        weatherView.refresh();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered once per onCreate. onDestroy unregisters it, and a second unregister would
        // throw IllegalArgumentException.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // The receiver is gone by this point, so no broadcast posts events while the widget is
        // torn down.
        weatherView.onDestroy();
        super.onDestroy();
    }
}
