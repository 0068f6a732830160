// Stand-in for Realm Java (see Realm.java).
package io.realm;

public enum FieldAttribute {
    /**
     * Only REQUIRED exists in this stub, while Realm also defines INDEXED and PRIMARY_KEY.
     */
    REQUIRED
}
