/*
 * Adapts tab selection events from EventBus to a plain listener callback. It receives events only
 * after being registered, for example through EventBusHelper.registerSubscriber.
 */
package app.events.subscriber;

import app.events.model.TabSelectedEvent;

import org.greenrobot.eventbus.Subscribe;

public class TabEventSubscriber {
    private TabListener listener;

    public TabEventSubscriber(TabListener listener) {
        this.listener = listener;
    }

    /**
     * With EventBus's default thread mode, this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(TabSelectedEvent ev) {
        // A null listener makes received events no-ops.
        if (listener != null) {
            listener.onTabSelected(ev.tab);
        }
    }

    public interface TabListener {
        void onTabSelected(TabSelectedEvent.TabType tab);
    }
}
