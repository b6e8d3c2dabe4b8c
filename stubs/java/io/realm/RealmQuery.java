// Stand-in for Realm's io.realm.RealmQuery over the in-memory Realm. Conditions are joined with
// AND; beginGroup/endGroup only bracket them, since no OR is offered.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = Realm.fieldValue(object, fieldName);
                return value == null ? fieldValue == null : value.equals(fieldValue);
            }
        });
        return this;
    }

    public RealmQuery<E> contains(final String fieldName, final String value, final Case casing) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = Realm.fieldValue(object, fieldName);
                if (fieldValue == null) {
                    return false;
                }
                if (casing == Case.INSENSITIVE) {
                    return fieldValue.toString().toLowerCase().contains(value.toLowerCase());
                }
                return fieldValue.toString().contains(value);
            }
        });
        return this;
    }

    public RealmQuery<E> beginGroup() {
        return this;
    }

    public RealmQuery<E> endGroup() {
        return this;
    }

    /**
     * The results are live: each read runs the query again.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    Class<E> getModelClass() {
        return clazz;
    }

    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (E object : realm.objects(clazz)) {
            boolean matched = true;
            for (Condition condition : conditions) {
                matched = matched && condition.matches(object);
            }
            if (matched) {
                matches.add(object);
            }
        }
        return matches;
    }
}
