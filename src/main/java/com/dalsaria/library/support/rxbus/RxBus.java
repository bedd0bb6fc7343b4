/*
 * Process-wide event bus keyed by event class name. register adds a subscription for one class.
 * post pushes an event into each subscription registered under the event's exact runtime class.
 * unregister removes one subscription and completes its stream. The map and lists are concurrent
 * collections, so posting while subscriptions change does not throw
 * ConcurrentModificationException.
 */
package com.dalsaria.library.support.rxbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Map<String, List<RxBusSubscription>> subscriptions = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public <T> RxBusSubscription<T> register(Class<T> eventClass) {
        RxBusSubscription<T> subscription = new RxBusSubscription<>();
        List<RxBusSubscription> list = subscriptions.get(eventClass.getName());
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscriptions.put(eventClass.getName(), list);
        }
        list.add(subscription);
        return subscription;
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        // Lookup uses the exact class name, so a subscriber registered for a superclass or
        // interface never gets subclass events. With no subscribers, the event is dropped.
        List<RxBusSubscription> list = subscriptions.get(event.getClass().getName());
        if (list != null) {
            for (RxBusSubscription subscription : list) {
                // PublishProcessor delivers synchronously on the posting thread unless the
                // subscriber moved to another scheduler. A subscription nobody subscribed to yet
                // drops the event.
                subscription.getProcessor().onNext(event);
            }
        }
    }

    /**
     * key must be the event class's getName(), as register uses. An unknown key or subscription
     * does nothing. Completing the processor ends every stream built on it.
     */
    public void unregister(String key, RxBusSubscription subscription) {
        List<RxBusSubscription> list = subscriptions.get(key);
        if (list != null && list.remove(subscription)) {
            subscription.getProcessor().onComplete();
        }
    }
}
