package app.model;

import io.realm.RealmObject;
import io.realm.h0_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of the active alarm. Times stay strings here. AlarmData parses only createdAt into a
 * Date.
 */
@SuppressWarnings("ALL")
public class ActiveAlarm extends RealmObject implements h0_2 {

    @X3.c_2("id")
    @X3.a_2
    public int id;

    @X3.c_2("alarmable_id")
    @X3.a_2
    public int alarmableId;

    @X3.c_2("created_at")
    @X3.a_2
    public String createdAt;

    @X3.c_2("device_id")
    @X3.a_2
    public String deviceId;

    @X3.c_2("gmr_estimated_arrival_at")
    @X3.a_2
    public String gmrEstimatedArrivalAt;

    /**
     * Context is injected only for RealmObjectProxy subclasses. A plain new ActiveAlarm() skips
     * it.
     */
    public ActiveAlarm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Override pair for id. Every accessor here reads or writes one field.
     */
    @Override
    public int a() {
        return id;
    }

    @Override
    public void b(int value) {
        this.id = value;

    }

    @Override
    public int e2() {
        return alarmableId;
    }

    @Override
    public void J1(int value) {
        this.alarmableId = value;

    }

    @Override
    public String e() {
        return createdAt;
    }

    @Override
    public void h(String value) {
        this.createdAt = value;

    }

    @Override
    public String y() {
        return deviceId;
    }

    @Override
    public void o(String value) {
        this.deviceId = value;

    }

    @Override
    public String x0() {
        return gmrEstimatedArrivalAt;
    }

    @Override
    public void g1(String value) {
        this.gmrEstimatedArrivalAt = value;

    }
}
