package app.realm;

import app.model.ActiveAlarm;
import app.model.Device;
import app.model.RecommendationSum;
import app.model.UserProfile;

import records.JsonRecord;

import cache.CachedItem;
import cache.UnsentChatMessage;

import events.EventLog;

import devices.Contact;

import app.location.AlarmRecord;

import app.notification.NotificationRecord;

import account.PaymentHistory;
import account.PricingPlan;
import account.PaymentCards;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;
import java.util.Map;

/**
 * Тонка обгортка над Realm для збереження бекенд-даних у локальні колекції.
 *
 * Інстанція Realm відкривається для кожного виклику окремо.
 */
public class RealmSyncService {

    /**
     * Повертає всі записи JsonRecord.
     */
    public RealmResults<JsonRecord> queryAllButtons(Realm realm) {
        // Query helpers use the caller's Realm instead of opening their own. Realm results stay
        // bound to that instance and its thread, so the caller must keep it open while the results
        // are used.
        return realm.where(JsonRecord.class).findAll();
    }

    /**
     * Повертає запис JsonRecord за id (або null).
     */
    public JsonRecord findButtonById(Realm realm, int id) {
        return realm.where(JsonRecord.class).equalTo("id", id).findFirst();
    }

    /**
     * Запити/допоміжні методи читання (не змінюють сховище, синхронні).
     */

    public RealmResults<CachedItem> queryAllChatMessages(Realm realm) {
        return realm.where(CachedItem.class).findAll();
    }

    /**
     * Кількість записів кешу.
     */
    public long countStoredItems() {
        // The count is capped nowhere, but any exception returns 0, so a failed read looks the
        // same as an empty cache.
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(CachedItem.class).count();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Вибирає записи пристрою за його id, відсортовані за назвою (спадаючи).
     */
    public RealmResults<Contact> queryContactsByDeviceId(Realm realm, int deviceId) {
        // The deviceId column is compared as text, so deviceId 42 matches the stored value "42".
        return realm.where(Contact.class)
                .equalTo("deviceId", String.valueOf(deviceId))
                .findAll()
                .sort("name", Sort.DESCENDING);
    }

    /**
     * Кількість записів(подій), не більше 500, відсортованих за часом (зростанням).
     */
    public long countRecentRecords(Realm realm) {
        // The limit caps the result at 500 even when more events exist.
        return realm.where(EventLog.class)
                .limit(500)
                .sort("time", Sort.ASCENDING)
                .count();
    }

    /**
     * Повертає до 500 записів(подій), відсортованих за часом (зростанням).
     */
    public RealmResults<EventLog> queryRecentRecords(Realm realm) {
        return realm.where(EventLog.class)
                .limit(500)
                .sort("time", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Повертає всі повідомлення, від найновіших.
     */
    public RealmResults<NotificationRecord> queryNewestReports(Realm realm) {
        return realm.where(NotificationRecord.class)
                .findAll()
                .sort("createdAt", Sort.DESCENDING);
    }

    /**
     * Повертає всі завдання (задачи).
     */
    public RealmResults<PaymentCards> queryAllTasks(Realm realm) {
        return realm.where(PaymentCards.class).findAll();
    }

    /**
     * Повертає облікові записи, відсортовані за датою створення (спадаючи).
     */
    public RealmResults<PaymentHistory> queryPaymentsByCreatedAt(Realm realm) {
        return realm.where(PaymentHistory.class).findAll().sort("createdAt", Sort.DESCENDING);
    }

    /**
     * Повертає запис тарифного плану.
     */
    public PricingPlan findSettings(Realm realm) {
        return realm.where(PricingPlan.class).findFirst();
    }

    /**
     * Повертає всі локальні сповіщення.
     */
    public RealmResults<UnsentChatMessage> queryAllEntries(Realm realm) {
        return realm.where(UnsentChatMessage.class).findAll();
    }

    /**
     * Повертає перший запис профілю.
     */
    public UserProfile findFirstProfile(Realm realm) {
        return realm.where(UserProfile.class).findFirst();
    }

    /**
     * Позначає сповіщення з вказаними id як прочитані.
     */
    public void markIdsAsRead(List<String> ids) {
        // Every public writer follows the same pattern. It opens the default instance, runs one
        // executeTransaction call and closes the instance through try-with-resources. Exceptions
        // are only printed, so callers never learn that a write failed.
        try (Realm realm = Realm.getDefaultInstance()) {
            // The opened instance is passed as the second argument and the lambda's instance as
            // the third.
            realm.executeTransaction(txRealm -> markIdsAndCopy(ids, realm, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Видалити записи(події), відібрані за часом відносно вказаного значення.
     */
    public void purgeRecordsSince(long time) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteRecordsSince(time, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Видалити записи по id.
     */
    public void deleteEntriesByIds(List<String> ids) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteEntries(ids, realm, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберегти нормалізований об'єкт JsonRecord: сирий JSON зберігається як рядок.
     */
    public void saveNormalized(JsonRecord record) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> normalizeAndSave(record, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Повна заміна записів JsonRecord нормалізованою формою.
     */
    public void saveAllNormalized(List<JsonRecord> records) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> replaceAllAndNormalize(records, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберігає весь список у локальне сховище.
     */
    public void saveAllCachedItems(List<CachedItem> records) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> upsertList(records, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Замінює всі записи для вказаного id пристрою.
     */
    public void replaceDeviceEntries(List<Contact> items, int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> replaceDeviceItems(realm, deviceId, items, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберегти один запис(подію).
     */
    public void saveRecord(EventLog record) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> saveItem(record, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберегти повідомлення, перетворивши JSON-дані на рядок.
     */
    public void upsertAllReports(List<NotificationRecord> list) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> upsertNormalized(list, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Заміна всіх завдань на заданий список.
     */
    public void replaceAllTasks(List<PaymentCards> tasks) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> replaceTasks(tasks, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберегти облікові записи, заповнивши поля з JSON.
     */
    public void upsertAllPayments(List<PaymentHistory> list) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> upsertPayments(list, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберігає тарифний план: ліміти з першої мапи, ціни (UAH) з другої,
     * або значення за замовчуванням.
     */
    public void saveSettingsPricing(Map modes, Map prices) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> savePricing(modes, prices, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Зберегти запис повідомлення.
     */
    public void saveEntry(UnsentChatMessage e) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> persistObject(e, txRealm));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Перетворює JSON-поля об'єкта на рядки перед збереженням.
     */
    public void saveProfile(UserProfile profile) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> prepareProfileForSave(profile, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Змінює назву останньої локації пристрою першого профілю.
     */
    public void renameFirstDevice(String newLabel) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> updateFirstDeviceLabel(realm, newLabel, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Незворотньо очищає всі колекції бази даних.
     */
    public void clearAllData() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteAllRealmObjects(txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Видаляє лише колекції, похідні від пристрою (повідомлення + кешовані елементи).
     */
    public void clearDeviceRecords() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteDeviceRecords(txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Видаляє всі завдання.
     */
    public void clearTasks() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteAllTasks(txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Видалити запис JsonRecord за його ідентифікатором.
     */
    public void removeButtonById(int id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(txRealm -> deleteButtonById(id, txRealm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helpers (run inside write transactions)

    private void deleteButtonById(int id, Realm realm) {
        try {
            JsonRecord button = findButtonById(realm, id);
            // findButtonById returns null when no row has this id, so an unknown id does nothing.
            if (button != null) {
                button.deleteFromRealm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAllTasks(Realm realm) {
        try {
            RealmResults<PaymentCards> allTasks = queryAllTasks(realm);
            // Each task gets its own deleteFromRealm call. With no tasks, the loop does nothing.
            for (PaymentCards task : allTasks) {
                task.deleteFromRealm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try here, so a failure reaches the catch in clearDeviceRecords.
     */
    private static void deleteDeviceRecords(Realm realm) {
        realm.where(UnsentChatMessage.class).findAll().deleteAllFromRealm();
        realm.where(CachedItem.class).findAll().deleteAllFromRealm();
    }

    /**
     * Only the model classes listed here are wiped. A new stored class has to be added to this
     * list for the full wipe to cover it.
     */
    private static void deleteAllRealmObjects(Realm realm) {
        try {
            realm.where(UserProfile.class).findAll().deleteAllFromRealm();
            realm.where(Device.class).findAll().deleteAllFromRealm();
            realm.where(RecommendationSum.class).findAll().deleteAllFromRealm();
            realm.where(ActiveAlarm.class).findAll().deleteAllFromRealm();
            realm.where(JsonRecord.class).findAll().deleteAllFromRealm();
            realm.where(CachedItem.class).findAll().deleteAllFromRealm();
            realm.where(UnsentChatMessage.class).findAll().deleteAllFromRealm();
            realm.where(EventLog.class).findAll().deleteAllFromRealm();
            realm.where(NotificationRecord.class).findAll().deleteAllFromRealm();
            realm.where(AlarmRecord.class).findAll().deleteAllFromRealm();
            realm.where(Contact.class).findAll().deleteAllFromRealm();
            realm.where(PaymentCards.class).findAll().deleteAllFromRealm();
            realm.where(PaymentHistory.class).findAll().deleteAllFromRealm();
            realm.where(PricingPlan.class).findAll().deleteAllFromRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateFirstDeviceLabel(Realm realm, String newLabel, Realm txRealm) {
        try {
            // The profile is read through the instance opened by renameFirstDevice, and the result
            // goes to insertOrUpdate on the lambda's instance. The label is changed only when a last location
            // exists. If the profile has no device, the access throws and nothing is written.
            UserProfile first = realm.where(UserProfile.class).findFirst();
            if (first != null) {
                if (first.getDevice().getLastLocation() != null)
                    first.getDevice().getLastLocation().setLabel(newLabel);
                txRealm.insertOrUpdate(first);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text columns are filled before insertOrUpdate so the stored copy carries them. If getDevice()
     * returns null, the first device access throws, and the profile is not saved.
     */
    private static void prepareProfileForSave(UserProfile profile, Realm txRealm) {
        // Convert raw JSON to string for Realm storage
        try {
            if (profile.defaultPaymentSubscription != null) {
                profile.setDefaultPaymentSubscriptionText(profile.defaultPaymentSubscription.toString());
            }
            if (profile.getDevice().phoneTechnicalData != null) {
                profile.getDevice().setPhoneTechnicalDataText(profile.getDevice().phoneTechnicalData.toString());
            }
            if (profile.getDevice().additionalSettings != null) {
                profile.getDevice().setAdditionalSettingsText(profile.getDevice().additionalSettings.toString());
                // The review-prompt counters travel in additional_settings (SOS).
                profile.getDevice().reviewSettings = profile.getDevice().additionalSettings.toString();
            }
            // Both location names need the device identifier. For identifier "X1" they become
            // "alarm_X1" and "last_X1", which keeps the two locations apart.
            if (profile.getDevice().getAlarmLocation() != null && profile.getDevice().getDeviceIdentifier() != null) {
                profile.getDevice().getAlarmLocation().setName("alarm_" + profile.getDevice().getDeviceIdentifier());
            }
            if (profile.getDevice().getLastLocation() != null && profile.getDevice().getDeviceIdentifier() != null) {
                profile.getDevice().getLastLocation().setName("last_" + profile.getDevice().getDeviceIdentifier());
            }
            // The recommendation sum takes the profile's id, which links the two rows.
            if (profile.getRecommendationSum() != null) {
                profile.getRecommendationSum().setRecommendationId(profile.getId());
            }
            txRealm.insertOrUpdate(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Persist a single object inside a transaction.
    private static void persistObject(UnsentChatMessage e, Realm txRealm) {
        txRealm.insertOrUpdate(e);
    }


    /**
     * modes supplies per-tier limits under "alarms_count" and "devices_count". prices supplies
     * UAH prices under tier.account."1_month", tier.device and tier.alarm. The tiers are "free",
     * "lite" and "full". A null map, tier or sub-map falls back to the defaults below.
     */
    private void savePricing(Map modes, Map prices, Realm txRealm) {
        try {
            Map freeLimits, liteLimits, fullLimits;
            if (modes != null) {
                freeLimits = (Map) modes.get("free");
                liteLimits = (Map) modes.get("lite");
                fullLimits = (Map) modes.get("full");
            } else {
                freeLimits = liteLimits = fullLimits = null;
            }

            Map freePrices, litePrices, fullPrices;
            if (prices != null) {
                freePrices = (Map) prices.get("free");
                litePrices = (Map) prices.get("lite");
                fullPrices = (Map) prices.get("full");
            } else {
                freePrices = litePrices = fullPrices = null;
            }

            Map account_1_month_free = null, account_1_month_lite = null, account_1_month_full = null;
            Map device_free = null, device_lite = null, device_full = null;
            Map alarm_free = null, alarm_lite = null, alarm_full = null;

            if (freePrices != null) {
                Map accountMap = (Map) freePrices.get("account");
                if (accountMap != null) {
                    account_1_month_free = (Map) accountMap.get("1_month");
                }
            }

            if (litePrices != null) {
                Map accountMap = (Map) litePrices.get("account");
                if (accountMap != null) {
                    account_1_month_lite = (Map) accountMap.get("1_month");
                }
            }

            if (fullPrices != null) {
                Map accountMap = (Map) fullPrices.get("account");
                if (accountMap != null) {
                    account_1_month_full = (Map) accountMap.get("1_month");
                }
            }

            if (freePrices != null) device_free = (Map) freePrices.get("device");
            if (litePrices != null) device_lite = (Map) litePrices.get("device");
            if (fullPrices != null) device_full = (Map) fullPrices.get("device");

            if (freePrices != null) alarm_free = (Map) freePrices.get("alarm");
            if (litePrices != null) alarm_lite = (Map) litePrices.get("alarm");
            if (fullPrices != null) alarm_full = (Map) fullPrices.get("alarm");

            // Exactly one plan row is kept, and it always has id 1. An absent row is created, and
            // an existing one goes through copyFromRealm before its fields are set.
            PricingPlan record = findSettings(txRealm);
            if (record == null) {
                record = new PricingPlan();
                record.setId(1);
            } else {
                record = txRealm.copyFromRealm(record);
            }

            // The id is set again on both paths so the stored row always has id 1.
            record.setId(1);
            // Store all data
            record.setFreeAlarmsCount(freeLimits != null ? ((Double) freeLimits.get("alarms_count")).intValue() : 1);
            // Default alarm limits are 1, 3 and 10 for free, lite and full.
            record.setLiteAlarmsCount(liteLimits != null ? ((Double) liteLimits.get("alarms_count")).intValue() : 3);
            record.setFullAlarmsCount(fullLimits != null ? ((Double) fullLimits.get("alarms_count")).intValue() : 10);

            // The device limit defaults to 1 for every tier.
            record.setFreeDevicesCount(freeLimits != null ? ((Double) freeLimits.get("devices_count")).intValue() : 1);
            record.setLiteDevicesCount(liteLimits != null ? ((Double) liteLimits.get("devices_count")).intValue() : 1);
            record.setFullDevicesCount(fullLimits != null ? ((Double) fullLimits.get("devices_count")).intValue() : 1);

            // Default prices are 199, 299 and 799 UAH for free, lite and full. The same defaults
            // apply to account, device and alarm prices.
            record.setFreeAccountMonthUah(account_1_month_free != null ? ((Double) account_1_month_free.get("UAH")).intValue() : 199);
            record.setLiteAccountMonthUah(account_1_month_lite != null ? ((Double) account_1_month_lite.get("UAH")).intValue() : 299);
            record.setFullAccountMonthUah(account_1_month_full != null ? ((Double) account_1_month_full.get("UAH")).intValue() : 799);

            record.setFreeDevicePriceUah(device_free != null ? ((Double) device_free.get("UAH")).intValue() : 199);
            record.setLiteDevicePriceUah(device_lite != null ? ((Double) device_lite.get("UAH")).intValue() : 299);
            record.setFullDevicePriceUah(device_full != null ? ((Double) device_full.get("UAH")).intValue() : 799);

            record.setFreeAlarmPriceUah(alarm_free != null ? ((Double) alarm_free.get("UAH")).intValue() : 199);
            record.setLiteAlarmPriceUah(alarm_lite != null ? ((Double) alarm_lite.get("UAH")).intValue() : 299);
            record.setFullAlarmPriceUah(alarm_full != null ? ((Double) alarm_full.get("UAH")).intValue() : 799);


            txRealm.insertOrUpdate(record);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copy fields from the JSON object into account columns, then save the list.
    private static void upsertPayments(List<PaymentHistory> list, Realm txRealm) {
        try {
            // Columns are filled from the JSON through textOf, so "devices_count": 3 is stored
            // as "3". A key missing from the object, or holding null, sets its column to null,
            // replacing any earlier value.
            for (PaymentHistory r : list) {
                if (r.json != null && !r.json.isJsonNull()) {
                    JsonObject obj = r.json.getAsJsonObject();
                    if (obj != null) {
                        r.setAccount(textOf(obj.get("account")));
                        r.setDevicesCount(textOf(obj.get("devices_count")));
                        r.setDevices(textOf(obj.get("devices")));
                        r.setSecurityDepartures(textOf(obj.get("security_departures")));
                    }
                }
            }
            // Every record in the list is passed to insertOrUpdate, including those whose JSON was skipped
            // above.
            txRealm.insertOrUpdate(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A primitive's plain value, an object's or array's JSON text, or null for null or none. */
    private static String textOf(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private void replaceTasks(List<PaymentCards> tasks, Realm txRealm) {
        try {
            // Every existing task is removed first, so an empty list leaves no tasks at all.
            RealmResults<PaymentCards> old = queryAllTasks(txRealm);
            for (PaymentCards o : old) {
                o.deleteFromRealm();
            }
            txRealm.insertOrUpdate(tasks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Store JSON object data as text, then save the list.
    private static void upsertNormalized(List<NotificationRecord> list, Realm txRealm) {
        try {
            // Only object-shaped data is copied into the session id column as JSON text. Arrays
            // and primitives leave that column as it was.
            for (NotificationRecord r : list) {
                if (r.data != null && !r.data.isJsonNull()) {
                    if (r.data instanceof JsonObject) {
                        r.setSessionId(r.data.getAsJsonObject().toString());
                    }
                }
            }

            txRealm.insertOrUpdate(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteRecordsSince(long thresholdMillis, Realm txRealm) {
        try {
            RealmResults<EventLog> old = queryRecordsSince(txRealm, thresholdMillis);
            // With no matching events, the loop does nothing.
            for (EventLog o : old) {
                o.deleteFromRealm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RealmResults<EventLog> queryRecordsSince(Realm txRealm, long thresholdMillis) {
        // Events older than the threshold (time below it) are selected. The sort has no effect
        // on the deletions made by deleteRecordsSince.
        return txRealm.where(EventLog.class)
                .sort("time", Sort.ASCENDING)
                .lessThan("time", thresholdMillis)
                .findAll();
    }

    /**
     * The lookup goes through the instance opened by deleteEntriesByIds. Unknown ids are ignored,
     * and an empty list does nothing.
     */
    private static void deleteEntries(List<String> ids, Realm realm, Realm txRealm) {
        for (String id : ids) {
            UnsentChatMessage existing = realm.where(UnsentChatMessage.class).equalTo("id", id).findFirst();
            if (existing != null) {
                existing.deleteFromRealm();
            }
        }
    }

    /**
     * Each id is looked up through the instance opened by markIdsAsRead. The changed object is
     * then passed to insertOrUpdate on the lambda's instance. Ids with no matching row are skipped.
     */
    private static void markIdsAndCopy(List<String> ids, Realm realm, Realm txRealm) {
        for (String id : ids) {
            UnsentChatMessage existing = realm.where(UnsentChatMessage.class).equalTo("id", id).findFirst();
            if (existing != null) {
                existing.setSending(true);
                txRealm.insertOrUpdate(existing);
            }
        }
    }


    // Save single object
    private static void saveItem(EventLog record, Realm txRealm) {
        try {
            txRealm.insertOrUpdate(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Save the whole list
    private static void upsertList(List<CachedItem> records, Realm txRealm) {
        txRealm.insertOrUpdate(records);
    }

    // Replace all items for the device id
    private void replaceDeviceItems(Realm realm, int deviceId, List<Contact> items, Realm txRealm) {
        try {
            // Old items are queried through the instance opened by replaceDeviceEntries and are
            // filtered by the device id. The size check skips deleteAllFromRealm() when nothing
            // matches.
            RealmResults<Contact> old = queryContactsByDeviceId(realm, deviceId);
            if (old.size() > 0) old.deleteAllFromRealm();

            // Store JSON object data as text
            for (Contact r : items) {
                // Only object-shaped JSON is copied into the raw text column.
                if (r.json != null && !r.json.isJsonNull()) {
                    if (r.json instanceof JsonObject) {
                        r.setRawJsonText(r.json.getAsJsonObject().toString());
                    }
                }
            }

            // The new items are stored even when no old items existed.
            txRealm.insertOrUpdate(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Normalize: keep raw JSON payload string for later analysis.
    private static void normalizeAndSave(JsonRecord record, Realm txRealm) {
        try {
            // textOf stores an object or array payload as JSON text, for example {"a":1}, and a
            // primitive as its plain value, so 5 becomes "5".
            if (record.payload != null && !record.payload.isJsonNull()) {
                record.setPayloadText(textOf(record.payload));
            }
            txRealm.insertOrUpdate(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Атомарно: видалити всі наявні записи та зберегти нові нормалізовані записи.
    private void replaceAllAndNormalize(List<JsonRecord> records, Realm txRealm) {
        try {

            // Old rows are removed before the new list is stored, inside the same executeTransaction call. Rows
            // absent from the new list do not survive.
            RealmResults<JsonRecord> old = queryAllButtons(txRealm);
            for (JsonRecord o : old) {
                o.deleteFromRealm();
            }
            // Store JSON payload as text
            for (JsonRecord r : records) {
                // Payloads are converted the same way as in normalizeAndSave.
                if (r.payload != null && !r.payload.isJsonNull()) {
                    r.setPayloadText(textOf(r.payload));
                }
            }
            txRealm.insertOrUpdate(records);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
