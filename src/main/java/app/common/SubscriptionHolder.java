/*
 * Collects Rx subscriptions so they can be unsubscribed together, creating the
 * CompositeSubscription on the first add.
 */
package app.common;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionHolder {

    CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription) {
        if (null == subscriptions) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (null != subscriptions) {
            subscriptions.unsubscribe();
            // A CompositeSubscription unsubscribes anything added after its own unsubscribe, so it
            // is dropped here and the next add builds a fresh one.
            subscriptions = null;
        }
    }
}
