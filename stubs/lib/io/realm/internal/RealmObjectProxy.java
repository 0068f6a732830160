// Stand-in for Realm Java (see io/realm/Realm.java): the generated proxies' interface; nothing implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
