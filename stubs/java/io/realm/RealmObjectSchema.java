// Stand-in for Realm's io.realm.RealmObjectSchema, for migrations only: a field added here is
// already a plain Java field of the model class.
package io.realm;

public class RealmObjectSchema {
    /**
     * Changes nothing here, whereas Realm adds the field to the class.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }
}
