/*
 * Stand-in for Realm's RealmResults (io.realm), which is not served: the objects a query found,
 * as a List. Written from the app's callers.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a {@link RealmQuery} found.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> mItems;

    RealmResults(List<E> items) {
        mItems = items;
    }

    @Override
    public E get(int location) {
        return mItems.get(location);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    /**
     * Deletes every object of these results from the Realm (within a transaction) and empties the
     * results.
     *
     * @return true when something was deleted
     */
    public boolean deleteAllFromRealm() {
        if (mItems.isEmpty()) {
            return false;
        }
        for (E item : mItems) {
            item.deleteFromRealm();
        }
        mItems.clear();
        return true;
    }

    List<E> items() {
        return mItems;
    }
}
