/*
 * Stand-in for RongCloud's bundled io.rong.eventbus.EventBus: hands on to de.greenrobot's
 * EventBus 2.4 (the same onEvent / onEventMainThread convention).
 */
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final de.greenrobot.event.EventBus mBus = new de.greenrobot.event.EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
