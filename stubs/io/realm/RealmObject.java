/* Stand-in for Realm's stored object base (see Realm.java). */
package io.realm;

import java.util.List;

public abstract class RealmObject {

    /** The stored objects of this type, while this one is among them. */
    transient List<RealmObject> realmList;

    public final void deleteFromRealm() {
        if (realmList != null) {
            realmList.remove(this);
            realmList = null;
        }
    }
}
