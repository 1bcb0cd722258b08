/* Stand-in for Realm's live results (see Realm.java): always the objects stored now. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<RealmObject> objects;

    RealmResults(List<RealmObject> objects) {
        this.objects = objects;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
