// Stand-in for Realm's io.realm.RealmConfiguration. The in-memory Realm starts empty on every
// configuration, so the schema version and migration are taken but never needed.
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        /**
         * Ignored here, while Realm keeps the version in the configuration it builds.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
