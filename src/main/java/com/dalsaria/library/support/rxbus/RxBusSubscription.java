/*
 * Holds one PublishProcessor per subscription. RxBus pushes events into it and consumers subscribe
 * to it. toSerialized lets posts from several threads reach subscribers one at a time.
 */
package com.dalsaria.library.support.rxbus;

import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBusSubscription<T> {
    private final FlowableProcessor<T> processor = PublishProcessor.<T>create().toSerialized();

    public FlowableProcessor<T> getProcessor() {
        return processor;
    }

    /**
     * Non-static inner class: a Consumer that forwards each event to onEvent.
     */
    public abstract class EventSubscriber implements Consumer<T> {
        @Override
        public void accept(T event) {
            onEvent(event);
        }

        public abstract void onEvent(T event);
    }
}
