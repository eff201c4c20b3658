package app.common;

public class SubscriptionHolder {

    j.s.b_2 subscriptions;

    public void addSubscription(j.j_2 subscription) {
        // The container is created on first add, so an unused holder allocates nothing.
        if (null == subscriptions) {
            subscriptions = new j.s.b_2();
        }
        subscriptions.b(subscription);
    }

    public void clearSubscriptions() {
        if (null != subscriptions) {
            // The container is dropped after clearing, so later adds go into a fresh one.
            subscriptions.c();
            subscriptions = null;
        }
    }
}
