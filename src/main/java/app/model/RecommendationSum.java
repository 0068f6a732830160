package app.model;

import io.realm.RealmObject;
import io.realm.d0_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of the recommended payment. Each override reads or writes one field. The Double and
 * Integer fields can hold null.
 */
@SuppressWarnings("ALL")
public class RecommendationSum extends RealmObject implements d0_2 {

    @X3.c_2("id")
    @X3.a_2
    public int id;

    @X3.c_2("sum")
    @X3.a_2
    public Double sum;

    /**
     * cashBalance, paidTo and securityDeparturesCount repeat names from UserProfile but are
     * separate values. RecommendationData copies these, not the profile's.
     */
    @X3.c_2("cash_balance")
    @X3.a_2
    public Double cashBalance;

    @X3.c_2("paid_to")
    @X3.a_2
    public String paidTo;

    @X3.c_2("account")
    @X3.a_2
    public Double account;

    @X3.c_2("devices")
    @X3.a_2
    public Double devices;

    @X3.c_2("devices_count")
    @X3.a_2
    public Integer devicesCount;

    @X3.c_2("security_departures")
    @X3.a_2
    public Double securityDepartures;

    @X3.c_2("security_departures_count")
    @X3.a_2
    public Integer securityDeparturesCount;

    /**
     * Context is injected only for RealmObjectProxy subclasses. A plain new RecommendationSum()
     * skips it.
     */
    public RecommendationSum() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void b(int value) {
        this.id = value;
    }

    @Override
    public Double v1() {
        return sum;
    }

    @Override
    public void f1(Double value) {
        this.sum = value;
    }

    @Override
    public Double s() {
        return cashBalance;
    }

    @Override
    public void x(Double value) {
        this.cashBalance = value;
    }

    @Override
    public String v() {
        return paidTo;
    }

    @Override
    public void u(String value) {
        this.paidTo = value;
    }

    @Override
    public Double A0() {
        return account;
    }

    @Override
    public void E1(Double value) {
        this.account = value;
    }

    @Override
    public Double f2() {
        return devices;
    }

    @Override
    public void U1(Double value) {
        this.devices = value;
    }

    @Override
    public Integer r() {
        return devicesCount;
    }

    @Override
    public void H(Integer value) {
        this.devicesCount = value;
    }

    @Override
    public Double u2() {
        return securityDepartures;
    }

    @Override
    public void m2(Double value) {
        this.securityDepartures = value;
    }

    @Override
    public Integer n() {
        return securityDeparturesCount;
    }

    @Override
    public void p(Integer value) {
        this.securityDeparturesCount = value;
    }
}
