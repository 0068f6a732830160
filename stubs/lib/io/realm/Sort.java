// Stand-in for Realm Java (see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
