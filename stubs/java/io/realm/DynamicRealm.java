// Stand-in for Realm's io.realm.DynamicRealm, the schema-level view a RealmMigration works on.
package io.realm;

public class DynamicRealm {
    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
