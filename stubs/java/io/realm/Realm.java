// Stand-in for Realm (io.realm.Realm), whose native library is built for Android devices only.
// An in-memory object store: one table of objects per model class, transactions under one lock,
// change listeners told on the main looper after each commit. Nothing is written to disk.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static Realm defaultInstance;

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static void init(Context context) {
        // Nothing to load: the store lives in memory.
    }

    /**
     * Each configuration opens a new, empty store.
     */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init() and Realm.setDefaultConfiguration() first");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Nested calls on one thread just take the lock again here, unlike Realm, which throws when a
     * write transaction is already open.
     */
    public void beginTransaction() {
        lock.lock();
    }

    public void commitTransaction() {
        lock.unlock();
        final Realm realm = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (RealmChangeListener<Realm> listener : listeners) {
                    listener.onChange(realm);
                }
            }
        });
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // A failing transaction is still committed here, so it keeps its changes and notifies
            // listeners, unlike Realm, which cancels it and rolls back before rethrowing.
            commitTransaction();
        }
    }

    /**
     * Runs the transaction on a worker thread; the callbacks run on the main looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    executeTransaction(transaction);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.onSuccess();
                        }
                    });
                } catch (final RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * No open transaction is required here, unlike Realm, which throws when objects are created,
     * copied or deleted outside one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        table(clazz).add(object);
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            E copy = copy(object);
            table(object.getClass()).add(copy);
            stored.add(copy);
        }
        return stored;
    }

    /**
     * With no primary keys in the model classes there is nothing to update by, so every object is
     * added.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        // Realm itself throws for a class without a primary key instead of adding the objects.
        return copyToRealm(objects);
    }

    /**
     * The copy is shallow here, so nested objects and lists stay shared with the stored object,
     * unlike Realm's copyFromRealm, which copies them too.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void close() {
        // The default instance is shared and lives as long as the process.
    }

    /**
     * A snapshot of one table, read under the transaction lock.
     */
    <E> List<E> objects(Class<E> clazz) {
        lock.lock();
        try {
            return new ArrayList<>((List<E>) table(clazz));
        } finally {
            lock.unlock();
        }
    }

    void deleteObjects(Class<?> clazz, Collection<?> objects) {
        List<Object> table = table(clazz);
        for (Object object : objects) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }
}
