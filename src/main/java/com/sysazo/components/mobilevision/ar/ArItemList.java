/*
 * Keeps the AR items in the order they were added and tells registered DataSetObservers when the
 * list changes. add notifies by itself, and notifyChanged is public so that changes made elsewhere
 * can be announced too.
 */
package com.sysazo.components.mobilevision.ar;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AR に表示するアイテムリスト
 */
public class ArItemList {
    private final DataSetObservable observable = new DataSetObservable();
    private final List<ArItem> items = new ArrayList<>();

    /**
     * @param item AR で表示するアイテム
     */
    public void add(ArItem item) {
        items.add(item);
        notifyChanged();
    }

    public List<ArItem> getItems() {
        // This is a read-only view backed by the list, so later adds show through it but callers
        // cannot modify it.
        return Collections.unmodifiableList(items);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
