// Stand-in for Realm's io.realm.RealmSchema, for migrations only: the in-memory Realm keeps its
// schema in the model classes themselves.
package io.realm;

public class RealmSchema {
    /**
     * Any name gives a fresh schema here; Realm gives null for a class it doesn't hold.
     */
    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
