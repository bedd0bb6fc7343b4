/*
 * Marker event with no payload, which MainActivity posts on RxBus when the system time changes.
 */
package com.dalsaria.launcher.bll.rxevents;

public class HourFormatEvent {
}
