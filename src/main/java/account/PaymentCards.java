/*
 * Holds one saved payment card as a Realm row keyed by id. AppController fills these rows from the
 * server's card list and reads them back for display.
 */
package account;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a saved payment card (Realm table "PaymentCards").
 */
public class PaymentCards extends RealmObject {

    @PrimaryKey
    public int id;
    public String cardPan;
    public String cardType;
    public String bank;
    public boolean isDefault;
    public int countUnsuccessfulAttempts;
    public String lastMessage;
    public String lastTransactionAt;
}
