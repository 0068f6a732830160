/*
 * Presenters call these methods. Each request sends the stored token through ApiService, and on
 * success its doOnSuccess writes the result to RealmSyncService or the preferences, and sometimes
 * posts an action on the StringRelay so attached screens re-read. Synchronous getters open a
 * short-lived Realm, copy rows into plain model objects and close it. Chat messages typed offline
 * are queued in Realm and sent in creation order by sendQueuedMessages. Login stores the tokens
 * before onSession runs, and logout clears Realm and the preferences even when the server call
 * fails.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import account.PaymentHistory;
import account.PricingPlan;
import account.PaymentCards;
import app.api.ApiService;
import app.model.Account;
import app.model.Device;
import app.model.TariffSettings;
import app.model.PaymentRecord;
import app.model.UserData;
import app.model.UserProfile;
import app.notification.NotificationDisplay;
import app.notification.NotificationListResponse;
import app.notification.NotificationRecord;
import app.notification.NotificationsWrapper;
import app.notifications.DeviceInfo;
import app.notifications.FormatUtils;
import app.notifications.UserPhotoFiles;
import app.parental.prefs.ParentalControlPreferences;
import app.realm.RealmSyncService;
import cache.CachedItem;
import cache.UnsentChatMessage;
import chat.ChatMessage;
import chat.ChatMessagesResponse;
import chat.ChatUnreadCountResponse;
import contacts.DeviceContactsResponse;
import devices.Contact;
import events.EventLog;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import payment.PaymentCard;
import payment.PaymentHistoryResponse;
import payment.PaymentSettingsResponse;
import payment.WayForPayResponse;
import payments.CardInfo;
import payments.CardItem;
import records.JsonRecord;
import response.ApiResponse;
import response.LoginCodeResponse;
import response.ServerInfo;
import retrofit2.HttpException;

/**
 * The app's service facade between the screens' presenters, the REST API, the local Realm store
 * and the preferences. Every request carries the stored bearer token, runs on the io scheduler
 * and delivers its result on the main thread; what a request returns is stored locally first, so
 * the synchronous getters (getAccount, getButton, getMessages, ...) read the latest state.
 * Analytics (logEvent, logPurchase, trackScreen, logAddButton) go to the log: no analytics service
 * is part of this build.
 */
public class AppController {

    private static final String TAG = "AppController";
    private static final String ANALYTICS_TAG = "Analytics";
    /** Minimum time between two uploads of the diagnostic log. */
    private static final long LOG_UPLOAD_INTERVAL_MS = 60_000L;
    /** CachedItem.type of a chat message written by this app's user. */
    private static final String CHAT_TYPE_MINE = "user";

    private final Context context;
    private final ParentalControlPreferences prefs;
    private final ApiService api;
    private final RealmSyncService store;
    private final StringRelay relay;
    private final Gson gson = new Gson();
    /** The user as fetchAccountDetails last read it (see there). */
    private JsonObject lastRead;
    /**
     * volatile so a value set by setBusy on one thread is seen by isBusy on another without
     * locking.
     */
    private volatile boolean busy;

    public AppController(Context context, ParentalControlPreferences prefs, ApiService api,
                         RealmSyncService store, StringRelay relay) {
        this.context = context;
        this.prefs = prefs;
        this.api = api;
        this.store = store;
        this.relay = relay;
        // The restorer receives this, so it starts only after every field is assigned.
        new LocalStateRestorer(context, this, prefs).start();
        // An empty token means no stored session, and onSession's requests would be refused.
        if (!bearer().isEmpty()) {
            onSession();
        }
    }

    /**
     * With a session (start, login): the push token when it changed, and this phone's technical
     * data (PATCH v2/technical-data). Without one the server refuses both, and that 401 ran the
     * token refresh against a login in progress.
     */
    private void onSession() {
        new PushTokenManager(context, this).fetchPushToken();
        // Nothing depends on the answer, so the result is dropped, errors are only printed, and no
        // main-thread delivery is needed.
        api.updateTechnicalData(bearer(), DeviceInfo.buildDeviceInfo(context))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, Throwable::printStackTrace);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** "Bearer <token>", or "" before the first login. */
    private String bearer() {
        return prefs.getBearerToken();
    }

    /** io for the request, main thread for the result. */
    private static <T> Single<T> onMain(Single<T> single) {
        // Used by almost every request: the call runs on io, and subscribers get success or error
        // on the main thread.
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Server time stamps: "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static SimpleDateFormat serverFormat() {
        // A new instance on each call, because SimpleDateFormat keeps mutable state and these
        // formats are used from both io and main threads.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static SimpleDateFormat localFormat(String pattern) {
        // Display formats follow the phone's locale and time zone, unlike the UTC server format.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    private static JsonObject body(String... keyValues) {
        JsonObject o = new JsonObject();
        // Reads key/value pairs; a trailing key without a value is dropped, so body("a", "1", "b")
        // gives {"a":"1"}. A null value is added as JSON null, so its key is still sent.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    // ---- context, status stream, busy flag -----------------------------------------------

    public Context getContext() {
        return context;
    }

    /** Actions such as "ACTION_REFRESH_ACCOUNT" posted through the StringRelay. */
    public Observable<String> getStatusObservable() {
        return relay.observe();
    }

    /** Posts a status action to every subscriber of getStatusObservable (ServiceManager's refreshes). */
    public void postStatus(String action) {
        relay.post(action);
    }

    /** Set while the app has sent the user to another app or a system screen. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    // ---- account ---------------------------------------------------------------------------

    /** Snapshot of the stored user, or null when nobody is logged in. */
    public UserData getAccount() {
        // The Realm closes when the block ends, so the UserData is built inside it; any exception
        // is printed and reported as null, the same as no user.
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = store.findFirstProfile(realm);
            // Stored stamps are parsed as UTC server times and shown as local days.
            return profile == null ? null : UserData.fromUser(profile, serverFormat(), localFormat("dd.MM.yyyy"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the tokens of a login or a restored session (the expiry is not kept): signed in. */
    public void saveAccount(String accessToken, String accessTokenExpiresAt, String refreshToken) {
        prefs.setBearerToken(accessToken);
        prefs.setRefreshToken(refreshToken);
        // Authorized follows the access token, so passing null marks the app signed out.
        prefs.setAuthorized(accessToken != null);
    }

    /** Stores the logged-in user and tells the attached screens to re-read it. */
    public void onAccountSet(UserProfile profile) {
        store.saveProfile(profile);
        // Posted after the save, so subscribers that re-read find the new row.
        relay.post("ACTION_REFRESH_ACCOUNT");
    }

    /** GET v2/me: the user, stored locally; the attached screens re-read it when it changed since the last read. */
    public Single<ApiResponse<UserProfile>> fetchAccountDetails() {
        // doOnSuccess runs on the io thread, before the result is moved to the main thread; the
        // full profile is saved either way.
        return onMain(api.getCurrentUser(bearer()).doOnSuccess(r -> {
            if (r.data != null) {
                store.saveProfile(r.data);
                // A separate JSON tree, so removing last_location below changes only the
                // comparison copy, not the stored profile.
                JsonObject read = gson.toJsonTree(r.data).getAsJsonObject();
                JsonObject app = read.getAsJsonObject("app");
                if (app != null && !app.has("alarm_id")) {
                    app.remove("last_location"); // outside an alarm only the app's own location fixes move it
                }
                // Two reads outside an alarm that differ only in app.last_location compare equal,
                // so location updates alone post no refresh.
                if (!read.equals(lastRead)) {
                    lastRead = read;
                    relay.post("ACTION_REFRESH_ACCOUNT");
                }
            }
        }));
    }

    /** Onboarding shown. */
    public void setOnboardingShown(boolean shown) {
        prefs.setOnboardingShown(shown);
    }

    /** Demo SOS tutorial shown. */
    public void setDemoTutorialShown(boolean shown) {
        prefs.setDemoTutorialShown(shown);
    }

    /** Location disclaimer shown. */
    public void setLocationDisclaimerShown(boolean shown) {
        prefs.setLocationDisclaimerShown(shown);
    }

    // ---- push token ------------------------------------------------------------------------

    public String getPushToken() {
        return prefs.getPushToken();
    }

    /** POST push-token; the token is kept once the server has it. */
    public Completable updatePushToken(String token) {
        // Not wrapped in onMain, so the caller picks the threads; prefs only gets the token after
        // the server accepted it.
        return api.registerPushToken(bearer(), body("push_token", token))
                .doOnComplete(() -> prefs.setPushToken(token));
    }

    // ---- buttons (the protected people's devices) -----------------------------------------

    /** GET v2/devices: replaces the stored buttons, then posts "ACTION_REFRESH_BUTTONS". */
    public Single<ApiResponse<List<Device>>> fetchButtons() {
        return onMain(api.getDevices(bearer()).doOnSuccess(r -> {
            if (r.data != null) {
                List<JsonRecord> rows = new ArrayList<>();
                for (Object item : r.data) {
                    // Every device is turned into a JSON tree first, so toRecord can read its id
                    // whatever type the response holds.
                    rows.add(toRecord(gson.toJsonTree(item)));
                }
                // Saved in one batch after the loop, so one device without an id fails the whole
                // Single before anything is written.
                store.saveAllNormalized(rows);
                relay.post("ACTION_REFRESH_BUTTONS"); // the open button screens re-read them
            }
        }));
    }

    private static JsonRecord toRecord(JsonElement json) {
        JsonRecord row = new JsonRecord();
        // A missing "id" makes get return null and getAsInt throw; a numeric string is also
        // accepted by getAsInt.
        row.id = json.getAsJsonObject().get("id").getAsInt();
        row.payload = json;
        return row;
    }

    /** The stored button with this id, or null. */
    public Account getButton(int id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            JsonRecord row = store.findButtonById(realm, id);
            // A missing row and a row without payload text both give null.
            return row == null || row.payloadText == null ? null : toAccount(row.payloadText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A stored device JSON as a button. */
    private Account toAccount(String json) {
        // Parsed twice: the raw object gives the flags that the Account mapping does not fill.
        JsonObject o = gson.fromJson(json, JsonObject.class);
        Account a = gson.fromJson(o, Account.class);
        // premium only when "type" is the string "virtual"; a missing or null type gives false.
        a.premium = o.has("type") && !o.get("type").isJsonNull() && "virtual".equals(o.get("type").getAsString());
        // For example {"type":"virtual","alarm_id":null} gives premium true and alarm false.
        a.alarm = o.has("alarm_id") && !o.get("alarm_id").isJsonNull();
        return a;
    }

    /** PATCH devices/{id}: name, phone, second line and type of a button. */
    public Single<ApiResponse<Device>> updateButton(int id, String name, String phone, String info, String type) {
        // Null arguments go out as JSON null, since body keeps their keys.
        JsonObject json = body("name", name, "phone", phone, "info", info, "type", type);
        return onMain(api.updateDevice(bearer(), id, json).doOnSuccess(r -> {
            if (r.data != null) {
                // Stores the device as the server returned it, not the values sent.
                store.saveNormalized(toRecord(gson.toJsonTree(r.data)));
            }
        }));
    }

    /** DELETE devices/{id}; the stored button goes too. */
    public Single<ApiResponse> deleteButton(int id) {
        // The local button is removed only after the server confirmed the delete.
        return onMain(api.deleteDevice(bearer(), id).doOnSuccess(r -> store.removeButtonById(id)));
    }

    /** The photo file chosen for a button (camera or gallery). */
    public File getPhotoFile() {
        return UserPhotoFiles.getUserPhotoFile(context);
    }

    /** POST devices/{id}/photo, multipart part "photo". */
    public Single<ApiResponse> uploadPhoto(String path, int id) {
        File file = new File(path);
        // The part is always labelled image/jpeg, and named after the file at path.
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return onMain(api.uploadDevicePhoto(bearer(), id, part));
    }

    // ---- a button's contacts ---------------------------------------------------------------

    /** GET v2/devices/contacts/{id}: replaces the stored contacts of that button. */
    public Single<DeviceContactsResponse> fetchContacts(int id) {
        return onMain(api.getDeviceContacts(bearer(), id).doOnSuccess(r -> saveContacts(id, r)));
    }

    /** POST v2/devices/contacts/{id} with every contact (phone -> name). */
    public Single<DeviceContactsResponse> uploadContacts(int id, HashMap<String, String> contacts) {
        // HashMap order is unspecified, so contacts are sent in no fixed order; phones are keys,
        // so each appears once.
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : contacts.entrySet()) {
            list.add(body("phone", e.getKey(), "name", e.getValue()));
        }
        JsonObject json = new JsonObject();
        json.add("contacts", list);
        return onMain(api.updateDeviceContacts(bearer(), id, json).doOnSuccess(r -> saveContacts(id, r)));
    }

    private void saveContacts(int deviceId, DeviceContactsResponse response) {
        // A null response or list leaves the stored contacts of the button untouched.
        if (response == null || response.contacts == null) {
            return;
        }
        List<Contact> items = new ArrayList<>();
        for (DeviceContactsResponse.Contact c : response.contacts) {
            Contact item = new Contact();
            item.id = c.id;
            item.name = c.name;
            item.phone = c.phone;
            // The button id is stored as a string on each contact.
            item.deviceId = String.valueOf(deviceId);
            item.userAppId = c.userAppId;
            items.add(item);
        }
        store.replaceDeviceEntries(items, deviceId);
    }

    /** The stored contacts of a button, phone -> name. */
    public HashMap<String, String> getContacts(int id) {
        // On an exception the contacts read so far are returned; a phone stored twice keeps the
        // last name read.
        HashMap<String, String> map = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (Contact item : store.queryContactsByDeviceId(realm, id)) {
                map.put(item.phone, item.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    // ---- phone change ------------------------------------------------------------------------

    /** POST devices/change-phone: asks for a code sent to the new phone of a button. */
    public Single<ApiResponse> changePhone(String phone, int id) {
        // Without a code the server starts the change; changePhoneWithCode sends the same body
        // plus the code.
        return onMain(api.changePhone(bearer(), body("phone", phone, "device_id", String.valueOf(id))));
    }

    /** POST devices/change-phone with the code received on the new phone. */
    public Single<ApiResponse> changePhoneWithCode(String code, String phone, int id) {
        return onMain(api.changePhone(bearer(), body("phone", phone, "device_id", String.valueOf(id), "code", code)));
    }

    // ---- push notifications ------------------------------------------------------------------

    /** GET notifications/push: stores the notifications. */
    public Single<ApiResponse<NotificationListResponse>> fetchNotifications() {
        return onMain(api.getPushNotifications(bearer()).doOnSuccess(r -> {
            // Both levels are checked, so an empty answer leaves the stored notifications as they
            // were.
            if (r.data != null && r.data.notifications != null) {
                store.upsertAllReports(r.data.notifications);
            }
        }));
    }

    /** PATCH notifications/push/read. */
    public Single<ApiResponse> markNotificationsRead() {
        // The local badge count drops to 0 only after the server accepted the read mark.
        return onMain(api.markPushNotificationsRead(bearer()).doOnSuccess(r -> prefs.setNotificationsCount(0)));
    }

    /** GET notifications/push/unread/count: kept in the preferences for the badges. */
    public Single<ApiResponse<NotificationsWrapper>> fetchUnreadNotificationCount() {
        return onMain(api.getUnreadNotificationCount(bearer()).doOnSuccess(r -> {
            if (r.data != null) {
                prefs.setNotificationsCount(r.data.notificationsCount);
            }
        }));
    }

    /** The stored notifications, newest first, as display rows. */
    public ArrayList<NotificationDisplay> getNotifications() {
        ArrayList<NotificationDisplay> list = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Server stamps are parsed as UTC and shown with a local day-and-time and a time-only
            // format.
            NotificationDisplay.fillList(list, store.queryNewestReports(realm), context,
                    serverFormat(), localFormat("dd.MM.yyyy HH:mm"), localFormat("HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // ---- chat of the current alarm -----------------------------------------------------------

    /** GET the alarm's chat messages and store them; true when their number changed. */
    public Single<Boolean> fetchChatMessages(String deviceId, String alarmId) {
        return onMain(Single.fromCallable(() -> {
            // A blocking call inside fromCallable, so counting, saving and counting again run in
            // one sequence on the io thread.
            retrofit2.Response<ChatMessagesResponse> response = api.getChatMessages(bearer(), deviceId, alarmId).execute();
            if (!response.isSuccessful()) {
                // A non-2xx answer becomes an HttpException and ends the Single with an error.
                throw new HttpException(response);
            }
            int before = countMessages(alarmId);
            saveMessages(response.body());
            // Only the number is compared: a response that changes texts but not the count gives
            // false.
            return before != countMessages(alarmId);
        }));
    }

    /** Sends every queued message of the alarm; true when at least one went out. */
    public Single<Boolean> sendQueuedMessages(String deviceId, String alarmId) {
        return onMain(Single.fromCallable(() -> {
            boolean sent = false;
            // Copies, oldest first, so messages go out in the order they were typed.
            for (UnsentChatMessage queued : queuedMessages(alarmId)) {
                store.markIdsAsRead(Collections.singletonList(queued.id));
                try {
                    retrofit2.Response<ChatMessagesResponse> response = api.sendChatMessage(bearer(), deviceId, alarmId,
                            body("message", queued.message)).execute();
                    if (response.isSuccessful()) {
                        // On success the queue entry is deleted and the server's returned messages
                        // are saved in its place.
                        store.deleteEntriesByIds(Collections.singletonList(queued.id));
                        saveMessages(response.body());
                        sent = true;
                        // Skips the failure marking below.
                        continue;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // queued is an unmanaged copy, so these flags reach Realm only through saveEntry.
                queued.isSending = false;
                queued.isError = true;
                store.saveEntry(queued);
            }
            return sent;
        }));
    }

    /** PATCH the alarm's chat messages as read. */
    public Single<ApiResponse> markChatRead(String deviceId, String alarmId) {
        return onMain(api.markChatMessagesRead(bearer(), deviceId, alarmId));
    }

    /** GET the number of unread chat messages of the alarm: kept in the preferences for the chat tab's badge. */
    public Single<ChatUnreadCountResponse> fetchChatUnreadCount(String deviceId, String alarmId) {
        // The count is stored as the server sent it.
        return onMain(api.getChatUnreadCount(bearer(), deviceId, alarmId).doOnSuccess(r -> prefs.setChatMessagesCount(r.count)));
    }

    /** Queues a message of the user for the alarm's chat (sent by sendQueuedMessages). */
    public void queueMessage(String message, String alarmId) {
        UnsentChatMessage queued = new UnsentChatMessage();
        // A random id, so a queued message never collides with another entry; createDate orders
        // the queue.
        queued.id = UUID.randomUUID().toString();
        queued.message = message;
        queued.alarmId = alarmId;
        queued.createDate = System.currentTimeMillis();
        store.saveEntry(queued);
    }

    /**
     * The chat of the current alarm, newest first: the user's queued ones (pending, or failed once
     * the server refused them), then the server's messages by time.
     */
    public ArrayList<ChatMessage> getMessages() {
        UserData account = getAccount();
        // With no user or no alarm id every stored message and queued message is shown, whatever
        // its alarm.
        String alarmId = account != null ? account.getAlarmId() : null;
        ArrayList<ChatMessage> list = new ArrayList<>();
        List<CachedItem> received = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (CachedItem item : store.queryAllChatMessages(realm)) {
                if (alarmId == null || alarmId.equals(item.alarmId)) {
                    received.add(item);
                }
            }
            // Text order matches time order for "yyyy-MM-dd HH:mm:ss" stamps; a null stamp becomes
            // "null", which sorts after every digit string.
            Collections.sort(received, (a, b) -> String.valueOf(a.createdAt).compareTo(String.valueOf(b.createdAt)));
            for (CachedItem item : received) {
                ChatMessage m = new ChatMessage();
                m.id = item.id;
                m.text = item.message;
                m.createdAt = item.createdAt;
                // Only type "user" counts as the user's own message.
                m.mine = CHAT_TYPE_MINE.equals(item.type);
                list.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (UnsentChatMessage queued : queuedMessages(alarmId)) {
            ChatMessage m = new ChatMessage();
            m.id = queued.id;
            m.text = queued.message;
            m.mine = true;
            m.failed = queued.isError;
            // pending and failed always differ, so a queued message shows exactly one of the two
            // states.
            m.pending = !queued.isError;
            list.add(m);
        }
        // For example server A at 10:00, B at 10:05 and queued Q1 then Q2 give [A,B,Q1,Q2], and
        // after reversing [Q2,Q1,B,A].
        Collections.reverse(list); // the chat lays its list out from the bottom
        return list;
    }

    private void saveMessages(ChatMessagesResponse response) {
        // A null body or list saves nothing, so the count in fetchChatMessages stays the same.
        if (response == null || response.messages == null) {
            return;
        }
        List<CachedItem> items = new ArrayList<>();
        for (ChatMessagesResponse.Message m : response.messages) {
            CachedItem item = new CachedItem();
            item.id = m.id;
            item.type = m.type;
            item.message = m.message;
            item.alarmId = m.alarmId;
            item.createdAt = m.createdAt;
            item.readAt = m.readAt;
            items.add(item);
        }
        store.saveAllCachedItems(items);
    }

    private int countMessages(String alarmId) {
        int n = 0;
        // No catch here, so a Realm failure ends fetchChatMessages' Single with an error.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (CachedItem item : store.queryAllChatMessages(realm)) {
                if (alarmId == null || alarmId.equals(item.alarmId)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Unmanaged copies of the queued messages (of one alarm unless alarmId is null), oldest first. */
    private List<UnsentChatMessage> queuedMessages(String alarmId) {
        List<UnsentChatMessage> list = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (UnsentChatMessage queued : store.queryAllEntries(realm)) {
                if (alarmId == null || alarmId.equals(queued.alarmId)) {
                    // copyFromRealm is needed because managed objects cannot be used after the
                    // Realm closes at the end of this block.
                    list.add(realm.copyFromRealm(queued));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorted after the Realm is closed, which works because the copies are unmanaged.
        Collections.sort(list, (a, b) -> Long.compare(a.createDate, b.createDate));
        return list;
    }

    // ---- payment cards -----------------------------------------------------------------------

    /** GET payment/subscriptions: replaces the stored cards. */
    public Single<ApiResponse<List<PaymentCard>>> fetchCardList() {
        // The list, set-default and delete calls all answer with the card list, and each stores it
        // through saveCards.
        return onMain(api.getSubscriptions(bearer()).doOnSuccess(this::saveCards));
    }

    /** POST payment/default-card. */
    public Single<ApiResponse<List<PaymentCard>>> setDefaultCard(int cardId) {
        JsonObject json = new JsonObject();
        json.addProperty("card_id", cardId);
        return onMain(api.setDefaultCard(bearer(), json).doOnSuccess(this::saveCards));
    }

    /** DELETE payment/delete-card. */
    public Single<ApiResponse<List<PaymentCard>>> deleteCard(int cardId) {
        JsonObject json = new JsonObject();
        json.addProperty("card_id", cardId);
        return onMain(api.deleteCard(bearer(), json).doOnSuccess(this::saveCards));
    }

    private void saveCards(ApiResponse<List<PaymentCard>> response) {
        // A null list keeps the stored cards as they were.
        if (response.data == null) {
            return;
        }
        List<PaymentCards> cards = new ArrayList<>();
        for (PaymentCard c : response.data) {
            PaymentCards t = new PaymentCards();
            t.id = c.id;
            t.cardPan = c.cardPan;
            t.cardType = c.cardType;
            t.bank = c.bank;
            t.isDefault = c.isDefault;
            t.countUnsuccessfulAttempts = c.countUnsuccessfulAttempts;
            t.lastMessage = c.lastMessage;
            t.lastTransactionAt = c.lastTransactionAt;
            cards.add(t);
        }
        // The mapped rows are passed to replaceAllTasks.
        store.replaceAllTasks(cards);
    }

    /** The stored cards; a card's token is the masked number shown in the confirmations. */
    public ArrayList<CardItem> getCards() {
        ArrayList<CardItem> list = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (PaymentCards t : store.queryAllTasks(realm)) {
                CardItem card = new CardItem();
                card.id = t.id;
                card.pan = t.cardPan;
                // The token holds the same masked number as the pan.
                card.token = t.cardPan;
                card.isDefault = t.isDefault;
                list.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** GET payment/auto-pay. */
    public Single<ApiResponse> fetchAccountInfo() {
        return onMain(api.getAutoPaySettings(bearer()));
    }

    /** GET payment/cancel-subscription: the user comes back changed and is stored. */
    public Single<ApiResponse<UserProfile>> cancelSubscriptionRequest() {
        return onMain(api.cancelSubscription(bearer()).doOnSuccess(r -> {
            if (r.data != null) {
                store.saveProfile(r.data);
            }
        }));
    }

    /**
     * True once the user has chosen a payment mode (requestVerification). A failed card check
     * then shows the verified state instead of asking for a card again.
     */
    public boolean isAutoLockEnabled() {
        return prefs.isUserSetPaymentMode();
    }

    /** GET pay/subscription/wayforpay: the card-verification page for a mode and/or scratch code. */
    public Single<CardInfo> fetchAlarms(String mode, String scratchCode) {
        Single<WayForPayResponse> page;
        // The endpoint is chosen by which arguments are non-null; for example a mode with no
        // scratch code uses ByMode, and neither gives the status page.
        if (mode != null && scratchCode != null) {
            page = api.getWayForPaySubscriptionByModeAndScratch(bearer(), mode, scratchCode);
        } else if (mode != null) {
            page = api.getWayForPaySubscriptionByMode(bearer(), mode);
        } else if (scratchCode != null) {
            page = api.getWayForPaySubscriptionByScratch(bearer(), scratchCode);
        } else {
            page = api.getWayForPaySubscriptionStatus(bearer());
        }
        // Only the page's html is passed on, wrapped in a CardInfo.
        return onMain(page.map(r -> new CardInfo(r.html)));
    }

    // ---- tariffs, payments, codes ------------------------------------------------------------

    /** GET payment/settings (no token): stores the tariff limits and prices. */
    public Single<PaymentSettingsResponse> fetchPaymentSettings() {
        // Sent without a token, so the settings can be read before login; the raw Map cast hands
        // prices to the typed parameter without a compile-time check.
        return onMain(api.getPaymentSettings().doOnSuccess(r -> storeTariffSettings(r.modes, (Map) r.prices)));
    }

    /** Stores tariff limits (modes) and prices, as GET payment/settings gives them. */
    public void storeTariffSettings(Map<String, Map<String, Double>> modes, Map<String, Double> prices) {
        store.saveSettingsPricing(modes, prices);
    }

    /** The stored tariff settings, or null before the first GET payment/settings. */
    public TariffSettings getSettingsInfo() {
        try (Realm realm = Realm.getDefaultInstance()) {
            PricingPlan p = store.findSettings(realm);
            if (p == null) {
                return null;
            }
            TariffSettings l = new TariffSettings();
            l.freePrice = p.costFree;
            l.litePrice = p.costLite;
            l.fullPrice = p.costFull;
            // Limit1 is the alarm count, Limit2 the device price and Limit3 the alarm price of
            // each tier.
            l.freeLimit1 = p.alarmCountFree;
            l.liteLimit1 = p.alarmCountLite;
            l.fullLimit1 = p.alarmCountFull;
            l.freeLimit2 = p.deviceFree;
            l.liteLimit2 = p.deviceLite;
            l.fullLimit2 = p.deviceFull;
            l.freeLimit3 = p.alarmFree;
            l.liteLimit3 = p.alarmLite;
            l.fullLimit3 = p.alarmFull;
            return l;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** PATCH mode: the tariff the user chose. */
    public Single<ApiResponse> requestVerification(String mode) {
        // The flag is set only after the server accepted the mode, and isAutoLockEnabled then
        // reports true.
        return onMain(api.updateMode(bearer(), body("mode", mode)).doOnSuccess(r -> prefs.setUserSetPaymentMode(true)));
    }

    /** POST pay/balance/scratch: tops up with a scratch code (for a mode, when given). */
    public Single<ApiResponse> verifyCode(String code, String mode) {
        // A null mode is sent as JSON null.
        return onMain(api.applyBalanceScratchCode(bearer(), body("scratch_code", code, "mode", mode)));
    }

    /** GET payment/history: replaces nothing, upserts every entry. */
    public Single<PaymentHistoryResponse> fetchPaymentHistory() {
        return onMain(api.getPaymentHistory(bearer()).doOnSuccess(r -> {
            // No history list leaves the stored payments unchanged.
            if (r.history == null) {
                return;
            }
            List<PaymentHistory> rows = new ArrayList<>();
            for (PaymentHistoryResponse.Entry e : r.history) {
                PaymentHistory row = new PaymentHistory();
                row.id = e.id;
                row.createdAt = e.createdAt;
                row.type = e.type;
                row.amount = e.amount;
                row.balance = e.balance;
                row.account = e.account;
                row.devicesCount = e.devicesCount;
                row.devices = e.devices;
                row.securityDepartures = e.securityDepartures;
                rows.add(row);
            }
            store.upsertAllPayments(rows);
        }));
    }

    /** The stored payments, newest first. */
    public ArrayList<PaymentRecord> getPaymentHistory() {
        ArrayList<PaymentRecord> list = new ArrayList<>();
        // Both formats are made once, outside the loop.
        SimpleDateFormat server = serverFormat();
        SimpleDateFormat day = localFormat("dd.MM.yyyy");
        try (Realm realm = Realm.getDefaultInstance()) {
            for (PaymentHistory row : store.queryPaymentsByCreatedAt(realm)) {
                PaymentRecord r = new PaymentRecord();
                r.total = row.amount;
                r.account = row.account;
                r.deviceCount = row.devicesCount;
                r.device = row.devices;
                r.securityDepartures = row.securityDepartures;
                r.date = FormatUtils.convertDateString(row.createdAt, server, day);
                list.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** GET v2/user/login-code: a code (and link) that logs another phone into this account. */
    public Single<LoginCodeResponse> fetchLoginCode() {
        return onMain(api.getLoginCode(bearer()));
    }

    // ---- logging and analytics ---------------------------------------------------------------

    /**
     * Keeps a diagnostic line locally and uploads the recent lines (POST user-app/diagnostic) at
     * most once a minute while logged in; uploaded lines are then removed.
     */
    public void logAndSend(String line) {
        Log.i(TAG, line);
        EventLog record = new EventLog();
        record.time = System.currentTimeMillis();
        record.text = line;
        store.saveRecord(record);
        // The line is always logged and stored; uploads wait for a session and 60 000 ms since the
        // last one, so a line at t+30 000 is kept and one at t+60 000 triggers an upload.
        if (bearer().isEmpty() || record.time - prefs.getDiagnosticUploadTime() < LOG_UPLOAD_INTERVAL_MS) {
            return;
        }
        // Recorded before the request, so a failed upload also waits a full minute.
        prefs.setDiagnosticUploadTime(record.time);
        // Reads the log on io; the lastTime of the batch plus one is passed to purgeRecordsSince
        // only after the server accepted the text.
        Single.fromCallable(this::readLog)
                .flatMap(log -> api.sendDiagnostic(bearer(), log.text).map(r -> log.lastTime))
                .subscribeOn(Schedulers.io())
                .subscribe(lastTime -> store.purgeRecordsSince(lastTime + 1), Throwable::printStackTrace);
    }

    /**
     * Carries the text and the last line's time out of the closed Realm.
     */
    private static final class LogBatch {
        String text;
        long lastTime;
    }

    private LogBatch readLog() {
        LogBatch batch = new LogBatch();
        StringBuilder sb = new StringBuilder();
        // No catch, so a Realm failure reaches the upload's error handler, which only prints it.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (EventLog r : store.queryRecentRecords(realm)) {
                // One line per record: time in milliseconds, a space, the text; an empty log sends
                // "" and leaves lastTime 0.
                sb.append(r.time).append(' ').append(r.text).append('\n');
                batch.lastTime = r.time;
            }
        }
        batch.text = sb.toString();
        return batch;
    }

    public void logEvent(String event) {
        Log.i(ANALYTICS_TAG, event);
    }

    public void logPurchase(String event, String param, String value) {
        Log.i(ANALYTICS_TAG, event + " " + param + "=" + value);
    }

    /** Screen tracking. */
    public void trackScreen(Activity activity, String screen, Object extra) {
        // For example "screen menu in MainActivity", or just "screen menu" when activity is null.
        Log.i(ANALYTICS_TAG, "screen " + screen + (activity != null ? " in " + activity.getClass().getSimpleName() : ""));
    }

    public void logAddButton() {
        logEvent("add_button");
    }

    // ---- members the screens' presenters call -------------------------------------------

    /** Every stored button (v2/devices, as fetchButtons saved them), for the buttons list. */
    public List<Account> getButtons() {
        List<Account> buttons = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (JsonRecord row : store.queryAllButtons(realm)) {
                // Rows without payload text are skipped rather than returned as null.
                if (row.payloadText != null) {
                    buttons.add(toAccount(row.payloadText));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttons;
    }

    /** The app's preferences (menu badges, demo and routing flags). */
    public ParentalControlPreferences getPreferences() {
        return prefs;
    }

    /** GET v2/server-info; keeps the newest Android versionCode for the menu's update row. */
    public Single<ServerInfo> fetchServerInfo() {
        // Stored as the server sends it, for the menu to compare with the installed versionCode.
        return onMain(api.getServerInfo(bearer()).doOnSuccess(r -> prefs.setAndroidAppVersion(r.androidAppVersion)));
    }

    /** POST devices/alarm raises this device's alarm (the server refuses it while the tariff is unpaid). */
    public Single<ApiResponse> activateAlarm() {
        return onMain(api.activateAlarm(bearer()));
    }

    /** POST devices/alarm/user-data {lat, lon}: where the security team goes during the alarm. */
    public Single<ApiResponse> sendAlarmLocation(double latitude, double longitude) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", latitude);
        json.addProperty("lon", longitude);
        return onMain(api.updateAlarmUserData(bearer(), json));
    }

    /** ServiceManager: POST user-app/location with a fix of this phone (the server's "last" position). */
    public Completable sendUserLocation(double latitude, double longitude, double accuracy) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", latitude);
        json.addProperty("lon", longitude);
        json.addProperty("accuracy", accuracy);
        // Not wrapped in onMain, so the caller picks the threads; ignoreElement drops the response
        // and keeps only completion or error.
        return api.updateUserLocation(bearer(), json).ignoreElement();
    }

    /** GET devices/places-autocomplete: address suggestions for a typed query. */
    public Single<List<geo.Place>> searchPlaces(String query) {
        return onMain(api.searchPlaces(bearer(), query).map(r -> {
            List<geo.Place> places = new ArrayList<>();
            // A null list gives an empty result rather than an error.
            if (r.places != null) {
                for (location.PlacesResponse.Item item : r.places) {
                    geo.Place place = new geo.Place();
                    place.name = item.name;
                    place.latitude = item.lat;
                    place.longitude = item.lon;
                    places.add(place);
                }
            }
            return places;
        }));
    }

    /** GET devices/address-from-coordinates: the address at a point. */
    public Single<location.AddressResponse> fetchAddress(double latitude, double longitude) {
        // Coordinates go out as strings, so 50.45 is sent as "50.45".
        return onMain(api.getAddressFromCoordinates(bearer(), String.valueOf(latitude), String.valueOf(longitude)));
    }

    /**
     * PATCH v2/additional-settings with this device's review-prompt state (the keys
     * DeviceData reads back from Device.reviewSettings); the time is in seconds.
     */
    public Single<ApiResponse> saveReviewSettings(int requestType, int responseType, long responseTime,
                                                  int requestAttempts, int firstDialogAttempts) {
        // The keys must match what the server stores and DeviceData reads back, so keep their
        // exact spelling.
        JsonObject json = new JsonObject();
        json.addProperty("request_review_type", requestType);
        json.addProperty("response_review_type", responseType);
        json.addProperty("response_review_time", responseTime);
        json.addProperty("review_request_attemps", requestAttempts);
        json.addProperty("review_request_first_dialog_attemps", firstDialogAttempts);
        return onMain(api.updateAdditionalSettings(bearer(), json));
    }

    /** Read with setBusy; MainActivity keeps its tab while the user is in another app. */
    public boolean isBusy() {
        return busy;
    }

    /** This installation's device_identifier, made once and kept in the preferences. */
    private String deviceIdentifier() {
        String id = prefs.getTokenDeviceId();
        // A new id is made only when none is stored; logout clears the preferences, so the next
        // login gets a fresh one.
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.setTokenDeviceId(id);
        }
        return id;
    }

    /** Keeps the tokens and the user of a successful login (v2/login/two, v2/login/code). */
    private void onLoggedIn(ApiResponse<response.LoginData> r) {
        // Runs on the io thread; a failed or empty login changes nothing.
        if (!r.success || r.data == null) {
            return;
        }
        // Tokens are stored before onSession, which reads bearer() for its requests.
        if (r.data.tokens != null) {
            saveAccount(r.data.tokens.accessToken, r.data.tokens.accessTokenExpiresAt, r.data.tokens.refreshToken);
        }
        if (r.data.user != null) {
            store.saveProfile(r.data.user);
        }
        // Set even when the answer had no tokens, so the app counts as signed in after any
        // successful login.
        prefs.setAuthorized(true);
        relay.post("ACTION_REFRESH_ACCOUNT");
        onSession();
    }

    /** POST v2/login/one: the server sends an SMS code to the phone. */
    public Single<ApiResponse> loginPhone(String phone) {
        // The login steps send no bearer token; the device identifier and OS type go in the body.
        return onMain(api.loginStepOne(body("phone", phone, "device_identifier", deviceIdentifier(), "os_type", "android")));
    }

    /** POST v2/login/two with the SMS code; a success stores the session and the user. */
    public Single<ApiResponse<response.LoginData>> verifyLoginPhone(String phone, String code) {
        return onMain(api.verifyTwoFactorLogin(body("phone", phone, "code", code, "device_identifier", deviceIdentifier(), "os_type", "android"))
                .doOnSuccess(this::onLoggedIn));
    }

    /** POST v2/login/code with a code made on another device of the account; stores like login/two. */
    public Single<ApiResponse<response.LoginData>> loginWithCode(String code) {
        return onMain(api.verifyLoginCode(body("code", code, "device_identifier", deviceIdentifier(), "os_type", "android"))
                .doOnSuccess(this::onLoggedIn));
    }

    /** GET v2/logout; the local session and data are cleared whether or not the server answers. */
    public Completable logout() {
        // The token and device id are read when logout() is called, before anything is cleared.
        return api.logout(bearer(), prefs.getTokenDeviceId())
                .onErrorComplete()
                .doOnComplete(() -> {
                    // onErrorComplete turns a failed server call into completion, so this clearing
                    // runs on io either way.
                    store.clearAllData();
                    prefs.clear();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** POST devices/alarm/demo: the server marks this device's demo alarm (demo_alarm_at). */
    public Single<ApiResponse> startDemoAlarm() {
        // The refresh is posted only after the server accepted the demo, so screens re-read the
        // account with its new state.
        return onMain(api.startAlarmDemo(bearer()).doOnSuccess(r -> relay.post("ACTION_REFRESH_ACCOUNT")));
    }

}
