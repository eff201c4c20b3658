/*
 * Thin static wrappers around the default EventBus instance, so posting, registering and
 * unregistering all share one bus. Register and unregister check current registration first.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Subscriber利用の補助クラス.
 */
public class EventBusHelper {

    /**
     * 対応するSubscriberがいれば送信される.
     *
     * @param event イベントオブジェクト.
     */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Subscriberとして登録する.
     *
     * @param subscriber subscriber.
     */
    public static void registerSubscriber(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // EventBus throws if an already registered object registers again, so repeated calls here
        // do nothing.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    /**
     * Subscriberとして登録解除する.
     *
     * @param subscriber subscriber.
     */
    public static void unregisterSubscriber(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // Skipping unregistered objects lets this be called from teardown code whether or not
        // registration happened.
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
