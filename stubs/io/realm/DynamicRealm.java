/* Stand-in for the Realm a migration is handed (see Realm.java). */
package io.realm;

public class DynamicRealm {
    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
