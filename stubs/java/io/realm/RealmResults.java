// Stand-in for Realm's io.realm.RealmResults: a live list that runs its query again on each read,
// so it sees later commits.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.evaluate().get(location);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.evaluate().iterator();
    }

    /**
     * Always true here, even when nothing matched; Realm returns false then.
     */
    public boolean deleteAllFromRealm() {
        realm.deleteObjects(query.getModelClass(), query.evaluate());
        return true;
    }
}
