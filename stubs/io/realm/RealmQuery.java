/*
 * Stand-in for Realm's RealmQuery (io.realm), which is not served: conditions on fields named as
 * in the model classes, over the objects of one class. Written from the app's callers.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A query on the objects of one class; the conditions set on it all have to hold.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> mObjects;
    private final List<Condition> mConditions = new ArrayList<>();

    RealmQuery(List<RealmObject> objects) {
        mObjects = objects;
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        mConditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                Object fieldValue = Realm.fieldValue(object, fieldName);
                return value == null ? fieldValue == null : value.equals(fieldValue);
            }
        });
        return this;
    }

    /**
     * Both bounds are inclusive.
     */
    public RealmQuery<E> between(final String fieldName, final Date from, final Date to) {
        mConditions.add(new Condition() {
            @Override
            public boolean matches(RealmObject object) {
                Date fieldValue = (Date) Realm.fieldValue(object, fieldName);
                return fieldValue != null && !fieldValue.before(from) && !fieldValue.after(to);
            }
        });
        return this;
    }

    /**
     * Matching objects in the order they were stored.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The results are a fixed list built now, unlike Realm's live results, which follow later
        // changes to the store.
        List<E> found = new ArrayList<>();
        for (RealmObject object : mObjects) {
            if (matches(object)) {
                found.add((E) object);
            }
        }
        return new RealmResults<>(found);
    }

    /**
     * Matching objects ordered by the field (a String or a number); null values come first in
     * ascending order.
     */
    public RealmResults<E> findAllSorted(final String fieldName, Sort sortOrder) {
        RealmResults<E> found = findAll();
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E lhs, E rhs) {
                Comparable<Object> left = (Comparable<Object>) Realm.fieldValue(lhs, fieldName);
                Comparable<Object> right = (Comparable<Object>) Realm.fieldValue(rhs, fieldName);
                if (left == null || right == null) {
                    return left == right ? 0 : left == null ? -1 : 1;
                }
                return left.compareTo(right);
            }
        };
        Collections.sort(found.items(), sortOrder == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
        return found;
    }

    /**
     * The first matching object in stored order, or null.
     */
    @SuppressWarnings("unchecked")
    public E findFirst() {
        for (RealmObject object : mObjects) {
            if (matches(object)) {
                return (E) object;
            }
        }
        return null;
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(RealmObject object) {
        for (Condition condition : mConditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }

    private interface Condition {

        boolean matches(RealmObject object);
    }
}
