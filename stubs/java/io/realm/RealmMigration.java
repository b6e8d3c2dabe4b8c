// Stand-in for Realm's io.realm.RealmMigration. The in-memory Realm starts empty every run, so it
// never has an older schema to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
