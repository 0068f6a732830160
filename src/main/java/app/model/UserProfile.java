package app.model;

import com.google.gson.j_2;

import io.realm.RealmObject;
import io.realm.f0_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of the user profile. Each override below reads or writes one field directly.
 * defaultPaymentSubscription has no override pair.
 */
public class UserProfile extends RealmObject implements f0_2 {

    @X3.c_2("id")
    @X3.a_2
    public int id;


    @X3.c_2("name")
    @X3.a_2
    public String name;

    @X3.c_2("phone")
    @X3.a_2
    public String phone;


    @X3.c_2("mode")
    @X3.a_2
    public String mode;

    @X3.c_2("next_mode")
    @X3.a_2
    public String nextMode;

    @X3.c_2("status")
    @X3.a_2
    public String status;

    @X3.c_2("paid_to")
    @X3.a_2
    public String paidTo;

    /**
     * Boxed Double and Integer fields like this one can hold null. The int and boolean fields read
     * as 0 and false when unset.
     */
    @X3.c_2("cash_balance")
    @X3.a_2
    public Double cashBalance;

    @X3.c_2("security_departures_count")
    @X3.a_2
    public Integer securityDeparturesCount;

    @X3.c_2("payed_devices_count")
    @X3.a_2
    public Integer payedDevicesCount;

    @X3.c_2("currency")
    @X3.a_2
    public String currency;

    @X3.c_2("alarm_enabled")
    @X3.a_2
    public boolean alarmEnabled;

    @X3.c_2("is_set_tariff")
    @X3.a_2
    public boolean isSetTariff;

    @X3.c_2("card_pan")
    @X3.a_2
    public String cardPan;

    /**
     * The annotated name is "app", not the field name. Renaming the field leaves that name
     * unchanged.
     */
    @X3.c_2("app")
    @X3.a_2
    public Device device;

    @X3.c_2("recommendation_sum")
    @X3.a_2
    public RecommendationSum recommendationSum;

    @X3.c_2("default_payment_subscription")
    @X3.a_2
    public j_2 defaultPaymentSubscription;


    //Поля необходимые для работы мобильного приложения
    public String extraInfo;

    /**
     * Context is injected only when this instance is a RealmObjectProxy subclass. A plain new
     * UserProfile() skips this step.
     */
    public UserProfile() {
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
    public String k() {
        return name;
    }

    @Override
    public void f(String value) {
        this.name = value;
    }

    @Override
    public String F() {
        return phone;
    }

    @Override
    public void C(String value) {
        this.phone = value;
    }

    @Override
    public String I0() {
        return mode;
    }

    @Override
    public void n1(String value) {
        this.mode = value;
    }

    @Override
    public String k0() {
        return nextMode;
    }

    @Override
    public void N1(String value) {
        this.nextMode = value;
    }

    @Override
    public String g0() {
        return status;
    }

    @Override
    public void i1(String value) {
        this.status = value;
    }

    @Override
    public String v() {
        return paidTo;
    }

    @Override
    public void u(String value) {
        this.paidTo = value;
    }

    /**
     * Returns the boxed value, so a caller can get null here.
     */
    @Override
    public Double s() {
        return cashBalance;
    }

    @Override
    public void x(Double value) {
        this.cashBalance = value;
    }

    @Override
    public Integer n() {
        return securityDeparturesCount;
    }

    @Override
    public void p(Integer value) {
        this.securityDeparturesCount = value;
    }

    @Override
    public Integer q0() {
        return payedDevicesCount;
    }

    @Override
    public void Y1(Integer value) {
        this.payedDevicesCount = value;
    }

    @Override
    public String y0() {
        return currency;
    }

    @Override
    public void z1(String value) {
        this.currency = value;
    }

    @Override
    public boolean X1() {
        return alarmEnabled;
    }

    @Override
    public void u0(boolean value) {
        this.alarmEnabled = value;
    }

    /**
     * extraInfo carries no name annotation, unlike the fields above. UserData.fromUser treats an
     * empty or "null" value from here as absent.
     */
    @Override
    public String S() {
        return extraInfo;
    }

    @Override
    public void V1(String value) {
        this.extraInfo = value;
    }

    @Override
    public boolean m1() {
        return isSetTariff;
    }

    @Override
    public void J(boolean value) {
        this.isSetTariff = value;
    }

    @Override
    public String m() {
        return cardPan;
    }

    @Override
    public void z(String value) {
        this.cardPan = value;
    }

    /**
     * Returns the linked Device. UserData.fromUser converts it only when this is non-null.
     */
    @Override
    public Device q1() {
        return device;
    }

    @Override
    public void O1(Device value) {
        this.device = value;
    }

    @Override
    public RecommendationSum O() {
        return recommendationSum;
    }

    @Override
    public void o2(RecommendationSum value) {
        this.recommendationSum = value;
    }
}
