// Stand-in for Realm's io.realm.RealmObject (Realm's native library runs on Android devices only):
// the base class of the objects the in-memory Realm stores.
package io.realm;

/**
 * Empty here, unlike Realm's class, which offers methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
