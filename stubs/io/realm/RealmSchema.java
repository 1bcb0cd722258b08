/* Stand-in for Realm's schema (see Realm.java): the stored classes are the app's own. */
package io.realm;

public class RealmSchema {
}
