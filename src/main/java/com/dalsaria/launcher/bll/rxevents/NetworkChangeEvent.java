/*
 * Immutable RxBus event that holds whether MainActivity found an active, connected network.
 */
package com.dalsaria.launcher.bll.rxevents;

public class NetworkChangeEvent {
    private final boolean connectNet;

    public NetworkChangeEvent(boolean connectNet) {
        this.connectNet = connectNet;
    }

    public boolean isConnectNet() {
        return connectNet;
    }
}
