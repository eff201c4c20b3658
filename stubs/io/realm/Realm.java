/*
 * Stand-in for Realm (io.realm.Realm), which is not served by any reachable registry. A small
 * working object store with only the members this app calls: the objects of each configuration
 * are kept in one file of the app's files directory (named as the configuration), their fields
 * written by reflection with Java serialization at each commit. Written from the app's callers.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * One open view of a store. Reads see the data as it was when the instance was opened or when
 * its last transaction began; a transaction works on live objects and writes them at commit.
 */
public class Realm implements Closeable {

    private static Context sContext;

    /** One write lock per store file, so transactions on the same file run one at a time. */
    private static final Map<String, ReentrantLock> sLocks = new HashMap<>();

    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private final File mFile;

    /** Stored rows: class name to the field values of each object. */
    private HashMap<String, ArrayList<HashMap<String, Object>>> mRows;

    /** Objects made from the rows, per class, on first use. */
    private final Map<Class<?>, List<RealmObject>> mObjects = new HashMap<>();

    private boolean mInTransaction;

    /**
     * No thread check is made, whereas Realm throws IllegalStateException when an instance is used
     * from a thread other than the one that opened it.
     */
    private Realm(File file) {
        mFile = file;
        mRows = load(file);
    }

    /**
     * Keeps the app's Context; the data files go to its files directory.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        sContext = application != null ? application : context;
    }

    /**
     * Opens the configuration's file.
     *
     * @throws IllegalArgumentException when the file cannot be read
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call loads a new snapshot, and only the configuration's name is used, whereas Realm
        // reuses and reference-counts an open instance of the same configuration on a thread.
        return new Realm(fileOf(configuration));
    }

    /**
     * Deletes the configuration's file.
     *
     * @return true when the file is gone (or was never there)
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = fileOf(configuration);
        // Deletes even while instances of the file are open, whereas Realm throws
        // IllegalStateException in that case.
        return !file.exists() || file.delete();
    }

    public void beginTransaction() {
        // A second begin on the same instance is allowed here and reloads the stored rows, whereas
        // Realm throws IllegalStateException when already in a write transaction.
        lockOf(mFile).lock();
        mInTransaction = true;
        // The transaction starts from what is stored now, including other instances' commits.
        mRows = load(mFile);
        mObjects.clear();
    }

    public void commitTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("Not in a transaction.");
        }
        try {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : mObjects.entrySet()) {
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                for (RealmObject object : entry.getValue()) {
                    rows.add(toRow(object));
                }
                mRows.put(entry.getKey().getName(), rows);
            }
            save(mFile, mRows);
        } finally {
            endTransaction();
        }
    }

    /**
     * Runs the transaction and commits it; when it throws, nothing is written.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (mInTransaction) {
                discardTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    /**
     * Makes a new object; values set on it within the transaction are stored at commit.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        object.mRealm = this;
        objectsOf(clazz).add(object);
        return object;
    }

    /**
     * Updates the stored object with the same primary key ({@link PrimaryKey}) or adds one.
     *
     * @return the stored object
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = null;
        for (Field field : fieldsOf(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey.");
        }
        Object keyValue = read(key, object);
        E target = null;
        for (RealmObject stored : objectsOf(clazz)) {
            // A null key never matches, so each such call adds an object, whereas Realm treats
            // null as a key value and updates the stored object.
            if (keyValue != null && keyValue.equals(read(key, stored))) {
                target = (E) stored;
            }
        }
        if (target == null) {
            target = createObject(clazz);
        }
        copyFields(object, target);
        return target;
    }

    /**
     * Returns a copy of a stored object that is detached from the Realm.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        // Shallow: fields that hold other objects or lists keep the same instances, whereas Realm
        // copies the graph. Unmanaged objects are also accepted, whereas Realm throws
        // IllegalArgumentException.
        copyFields(object, copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // The query runs on this instance's snapshot list, which other instances' commits do not
        // refresh, unlike Realm's live, auto-updating results.
        return new RealmQuery<>(objectsOf(clazz));
    }

    /**
     * Closes this instance; a transaction still open is discarded.
     */
    @Override
    public void close() {
        if (mInTransaction) {
            discardTransaction();
        }
        // Objects already handed out stay readable after close, whereas Realm's managed objects
        // become invalid and throw on access.
        mObjects.clear();
    }

    /**
     * Work run by {@link #executeTransaction}.
     */
    public interface Transaction {

        void execute(Realm realm);
    }

    void delete(RealmObject object) {
        checkInTransaction();
        List<RealmObject> objects = objectsOf(object.getClass());
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                objects.remove(i);
                break;
            }
        }
        object.mRealm = null;
    }

    /**
     * Reads a field by name, as the queries name them.
     */
    static Object fieldValue(RealmObject object, String fieldName) {
        for (Field field : fieldsOf(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in "
                + object.getClass().getSimpleName() + ".");
    }

    private void discardTransaction() {
        mObjects.clear();
        mRows = load(mFile);
        endTransaction();
    }

    private void endTransaction() {
        mInTransaction = false;
        lockOf(mFile).unlock();
    }

    private void checkInTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> List<RealmObject> objectsOf(Class<E> clazz) {
        List<RealmObject> objects = mObjects.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            ArrayList<HashMap<String, Object>> rows = mRows.get(clazz.getName());
            if (rows != null) {
                for (HashMap<String, Object> row : rows) {
                    E object = newInstance(clazz);
                    for (Field field : fieldsOf(clazz)) {
                        if (row.containsKey(field.getName())) {
                            write(field, object, row.get(field.getName()));
                        }
                    }
                    object.mRealm = this;
                    objects.add(object);
                }
            }
            mObjects.put(clazz, objects);
        }
        return objects;
    }

    private static HashMap<String, Object> toRow(RealmObject object) {
        HashMap<String, Object> row = new HashMap<>();
        for (Field field : fieldsOf(object.getClass())) {
            row.put(field.getName(), read(field, object));
        }
        return row;
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Field field : fieldsOf(from.getClass())) {
            write(field, to, read(field, from));
        }
    }

    /**
     * The model's own instance fields, from the class up to (not including) RealmObject.
     */
    private static synchronized List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = sFields.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields marked with Realm's @Ignore are still stored here, whereas Realm
                    // leaves them out of the schema.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sFields.put(clazz, fields);
        }
        return fields;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor.", e);
        }
    }

    private static File fileOf(RealmConfiguration configuration) {
        if (sContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before using Realm.");
        }
        return new File(sContext.getFilesDir(), configuration.getName());
    }

    private static synchronized ReentrantLock lockOf(File file) {
        String path = file.getAbsolutePath();
        ReentrantLock lock = sLocks.get(path);
        if (lock == null) {
            lock = new ReentrantLock();
            sLocks.put(path, lock);
        }
        return lock;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<HashMap<String, Object>>> load(File file) {
        if (!file.exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (HashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("Unreadable Realm file: " + file, e);
        }
    }

    private static void save(File file, HashMap<String, ArrayList<HashMap<String, Object>>> rows) {
        // Written beside the file and renamed over it, so a failed write leaves the old data.
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            // Every stored field value must be Serializable; otherwise writeObject throws, which
            // surfaces as IllegalStateException, whereas Realm checks field types against its
            // schema.
            out.writeObject(rows);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot write " + file);
        }
    }
}
