// Stand-in for Realm's io.realm.RealmChangeListener: told on the main looper after each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
