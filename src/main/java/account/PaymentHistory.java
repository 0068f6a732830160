/*
 * Holds one payment history entry as a Realm row keyed by id, with every value kept as a string.
 * AppController upserts these rows from the server's history and reads them back newest first.
 */
package account;

import com.google.gson.JsonElement;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a payment history entry (Realm table "PaymentHistory"). The four cost columns are
 * filled from the entry's JSON by RealmSyncService.
 */
public class PaymentHistory extends RealmObject {

    @PrimaryKey
    public int id;
    public String createdAt;
    public String type;
    public String amount;
    public String balance;
    public String account;
    public String devicesCount;
    public String devices;
    public String securityDepartures;

    @Ignore
    public JsonElement json;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDevicesCount(String devicesCount) {
        this.devicesCount = devicesCount;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setSecurityDepartures(String securityDepartures) {
        this.securityDepartures = securityDepartures;
    }
}
