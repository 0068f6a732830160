/*
 * Backend stand-in: stands in for the app's REST server (every app.api.ApiService endpoint) in tests
 * and the start command. Plain com.sun.net.httpserver + Gson on a free localhost port, state in memory,
 * every answer computed from that state and the request. SMS codes go to LOG instead of a phone.
 * Billing is not rebuilt: payment pages, card charges and scratch codes answer unpaid, refused or
 * wrong; only a test's own call marks an order paid (markPaid) or registers a scratch code.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    public static final String URL_PROPERTY = "belleto.api.url";
    /** What the server "sent" or was sent: "SMS to <phone>: <code>", "DIAG <userId>: <text>", "PUSH <deviceId>: <token>", "TECH <deviceId>: <json>". */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    static final Gson G = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final long MIN = 60_000L, DAY = 1440 * MIN;
    static final String[] MODES = {"free", "lite", "full"};
    static final JsonObject SETTINGS = settings();
    static final Object[][] PLACES = {{"Maidan Nezalezhnosti", "Khreshchatyk St, 1, Kyiv", 50.4501, 30.5234},
            {"Kyiv-Pasazhyrskyi railway station", "Vokzalna Sq, 1, Kyiv", 50.4406, 30.4896},
            {"Olimpiyskiy Stadium", "Velyka Vasylkivska St, 55, Kyiv", 50.4333, 30.5216},
            {"Boryspil Airport", "Boryspil, Kyiv Oblast", 50.3450, 30.8947},
            {"Kyiv Pechersk Lavra", "Lavrska St, 15, Kyiv", 50.4347, 30.5574},
            {"Lviv Opera", "Svobody Ave, 28, Lviv", 49.8440, 24.0262}};

    private static HttpServer server;
    private static String base;
    private static final List<Route> ROUTES = new ArrayList<>();
    private static final Random RND = new Random();
    static int seq;
    static long accessTtl = 60 * MIN, refreshTtl = 30 * DAY;
    static Map<Integer, User> users;
    static Map<Integer, Dev> devices;
    static List<Session> sessions;
    static Map<String, Code> codes, loginCodes;
    static Map<String, Alarm> alarms;
    static Map<String, Order> orders;
    static Map<String, Scratch> scratches;
    static JsonObject serverInfo;

    // ---- test-facing API ----

    /** Starts the server on a free localhost port (fresh state), sets belleto.api.url, returns the base URL. */
    public static synchronized String start() {
        if (server != null) return base;
        users = new HashMap<>(); devices = new LinkedHashMap<>(); sessions = new ArrayList<>(); codes = new HashMap<>();
        loginCodes = new HashMap<>(); alarms = new HashMap<>(); orders = new LinkedHashMap<>(); scratches = new HashMap<>();
        serverInfo = obj("android_app_version", 74, "app_version", "1.1.9", "chat_messages_count", 20,
                "review_request_dialog_timeout", 7, "review_request_first_dialog_max_attempts", 3,
                "review_request_max_attempts", 5, "review_request_repeat_first_dialog_timeout", 3,
                "review_request_repeat_timeout", 30);
        LOG.clear();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", Backend::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, base);
        return base;
    }

    public static void stop() { // not under the lock: server.stop waits for a request that waits for it
        if (server != null) server.stop(0);
        server = null;
        System.clearProperty(URL_PROPERTY);
    }

    /** The last code "sent" by SMS to phone (login or phone change), read from LOG; null if none. */
    public static String smsCode(String phone) {
        synchronized (LOG) {
            for (int i = LOG.size() - 1; i >= 0; i--)
                if (LOG.get(i).startsWith("SMS to " + phone + ": ")) return LOG.get(i).substring(phone.length() + 9);
        }
        return null;
    }

    /** A scratch code worth sum UAH, for the given tariff or any (mode null). */
    public static synchronized void registerScratchCode(String code, double sum, String mode) {
        Scratch s = new Scratch();
        s.sum = sum;
        s.mode = mode;
        scratches.put(code.trim().toLowerCase(), s);
    }

    /** Reference of the newest order (payment page or auto-pay charge) of the user with this phone. */
    public static synchronized String lastOrder(String phone) {
        String ref = null;
        for (Order o : orders.values()) if (phone.equals(users.get(o.user).phone)) ref = o.ref;
        return ref;
    }

    /** The payment provider confirms the order: tariff paid for 30 days, card linked, history and notifications. */
    public static synchronized void markPaid(String ref) {
        Order o = orders.get(ref);
        if (o == null) throw new IllegalArgumentException(ref);
        if ("paid".equals(o.status)) return;
        o.status = "paid";
        User u = users.get(o.user);
        if (o.scratch != null) o.scratch.used = true;
        Card c = defaultCard(u);
        if ("subscription".equals(o.kind)) {
            c = new Card();
            c.id = ++seq;
            c.cardPan = String.format("4111 11** **** %04d", c.id % 10000);
            c.isDefault = u.cards.isEmpty();
            u.cards.add(c);
            u.defaultPaymentSubscription = o.ref;
            note(u, "App\\Notifications\\PaymentCardVerificationStatus", obj("loc_key", "NOTIFICATION_PCVS_OK", "payment", obj("card_pan", c.cardPan)));
        }
        if (c != null) {
            c.lastMessage = "Approved";
            c.lastTransactionAt = ts(now());
            u.cardPan = defaultCard(u).cardPan;
        }
        activate(u, o.mode);
        hist(u, "payment", o.amount);
        note(u, "App\\Notifications\\Pay", obj("payment", obj("type", "paid", "sum", fmt(o.amount))));
    }

    /** A virtual button (a person without the app: type "virtual") on the account of userPhone; returns its device id. */
    public static synchronized int virtualButton(String userPhone, String name, String phone) {
        Dev d = device(byPhone(userPhone), null, null);
        d.type = "virtual";
        d.name = name;
        d.phone = phone;
        return d.id;
    }

    /** The paid period of the user with this phone ends now: the account is in debt from its next request on. */
    public static synchronized void endPaidPeriod(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) u.paidUntil = now() - 1;
    }

    /** Access tokens (and refresh tokens too) issued so far stop being valid. */
    public static synchronized void expireTokens(boolean refreshToo) {
        for (Session s : sessions) {
            s.accessExp = 0;
            if (refreshToo) s.refreshExp = 0;
        }
    }

    /** The control room writes in an alarm's chat (unread until the app marks it read). */
    public static synchronized void operatorMessage(String alarmId, String text) {
        Alarm a = alarms.get(alarmId);
        a.msgs.add(msg(a, "operator", text));
    }

    /** The control room closes an alarm: the device has no active alarm any more, its chat is read-only. */
    public static synchronized void closeAlarm(String alarmId) {
        Alarm a = alarms.get(alarmId);
        a.closed = true;
        Dev d = devices.get(a.dev);
        if (d != null && d.activeAlarm == a) {
            d.activeAlarm = null;
            d.alarmId = null;
        }
        note(users.get(a.user), "App\\Notifications\\AlarmOff", obj("name", d == null ? "" : label(d)));
    }

    /** Answer of v2/server-info; tests may change its values (e.g. android_app_version). */
    public static synchronized JsonObject serverInfo() {
        return serverInfo;
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start());
    }

    // ---- endpoints ----

    static {
        on("POST", "v2/login/one", r -> {
            String phone = phone(r.str("phone"));
            User u = byPhone(phone);
            if (u == null) {
                u = new User();
                u.id = ++seq;
                u.phone = phone;
                users.put(u.id, u);
            }
            sendCode(phone, phone);
            return ok(null);
        });
        on("POST", "v2/login/two", r -> {
            String phone = phone(r.str("phone"));
            checkCode(phone, r.str("code"));
            User u = byPhone(phone);
            return ok(login(u, device(u, r.str("device_identifier"), r.str("os_type"))));
        });
        on("POST", "v2/login/code", r -> {
            Code c = r.str("code") == null ? null : loginCodes.get(r.str("code").trim().toUpperCase());
            if (c == null) throw fail(400, 25, "The code is incorrect.");
            if (c.used) throw fail(400, 41, "The code has already been used.");
            if (c.exp < now()) throw fail(400, 8, "The code has expired.");
            c.used = true;
            User u = users.get(c.user);
            Dev d = device(u, r.str("device_identifier"), r.str("os_type"));
            note(u, "App\\Notifications\\NewDevice", obj("name", label(d)));
            return ok(login(u, d));
        });
        on("POST", "token/refresh", r -> {
            Session old = null;
            for (Session s : sessions) if (s.refresh.equals(r.str("refresh_token")) && s.refreshExp > now()) old = s;
            if (old == null) throw fail(401, 4, "The session has expired.");
            sessions.remove(old);
            return ok(login(users.get(old.user), devices.get(old.dev)));
        });
        on("GET", "v2/me", r -> ok(userJson(r.user(), r.dev())));
        on("GET", "v2/logout", r -> {
            Session s = r.auth();
            for (Dev d : devicesOf(s.user))
                if (d.id == s.dev || d.deviceIdentifier != null && d.deviceIdentifier.equals(r.q.get("device_identifier"))) {
                    d.pushToken = null;
                    sessions.removeIf(x -> x.dev == d.id);
                }
            return ok(null);
        });
        on("GET", "v2/user/login-code", r -> {
            User u = r.user();
            loginCodes.values().removeIf(c -> c.user == u.id);
            StringBuilder code = new StringBuilder();
            while (code.length() < 6) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
            loginCodes.put(code.toString(), code(code.toString(), DAY, u.id));
            return json(obj("share_code", code.toString(), "share_link", base + "code/" + code));
        });
        on("GET", "v2/server-info", r -> {
            r.auth();
            return json(serverInfo);
        });
        on("GET", "v2/devices", r -> {
            JsonArray a = new JsonArray();
            for (Dev d : devicesOf(r.user().id)) a.add(devJson(d));
            return ok(a);
        });
        on("PATCH", "devices/(\\d+)", r -> {
            Dev d = own(r, r.g(1));
            JsonObject b = r.body();
            if (b.has("name")) d.name = r.str("name");
            if (b.has("phone")) d.phone = r.str("phone");
            if (b.has("info")) d.info = r.str("info");
            if (b.has("type")) d.type = r.str("type");
            if ("phone".equals(r.str("type")) && d.id == r.dev().id) d.mainDeviceId = String.valueOf(d.id); // set up as the account's button
            if (d.master && b.has("name")) r.user().name = d.name;
            return ok(devJson(d));
        });
        on("DELETE", "devices/(\\d+)", r -> {
            Dev d = own(r, r.g(1));
            if (d.master) throw fail(400, null, "The main device can not be deleted.");
            devices.remove(d.id);
            sessions.removeIf(s -> s.dev == d.id);
            return ok(null);
        });
        on("POST", "devices/(\\d+)/photo", r -> {
            Dev d = own(r, r.g(1));
            List<byte[]> parts = r.parts();
            if (parts.isEmpty()) throw fail(422, null, "No photo was sent.");
            d.photo = parts.get(0);
            d.photoUrl = base + "photos/" + d.id + "?v=" + (++seq);
            return ok(devJson(d));
        });
        on("GET", "photos/(\\d+)", r -> {
            Dev d = devices.get(num(r.g(1)));
            if (d == null || d.photo == null) throw fail(404, null, "No photo.");
            return new Resp(200, "image/jpeg", d.photo);
        });
        on("POST", "v2/devices/device-contacts-main-photo", r -> {
            User u = r.user();
            u.contactPhotos = r.parts().size();
            return ok(obj("photos", u.contactPhotos));
        });
        on("GET", "v2/devices/contacts/(\\d+)", r -> contacts(own(r, r.g(1))));
        on("POST", "v2/devices/contacts/(\\d+)", r -> {
            Dev d = own(r, r.g(1));
            d.contacts.clear();
            JsonArray a = r.body().has("contacts") ? r.body().getAsJsonArray("contacts") : new JsonArray();
            for (JsonElement e : a) {
                Contact c = G.fromJson(e, Contact.class);
                c.id = "c" + (++seq);
                c.deviceId = String.valueOf(d.id);
                c.userAppId = String.valueOf(d.userId);
                d.contacts.add(c);
            }
            return contacts(d);
        });
        on("POST", "devices/change-phone", r -> {
            User u = r.user();
            Dev d = own(r, r.str("device_id"));
            String phone = phone(r.str("phone"));
            for (User o : users.values())
                if (o != u && phone.equals(o.phone)) throw fail(422, 3, "The phone is already in use.").err("phone");
            for (Dev o : devices.values())
                if (o != d && phone.equals(o.phone)) throw fail(422, 3, "The phone is already in use.").err("phone");
            String key = "change:" + d.id + ":" + phone;
            if (r.str("code") == null) {
                sendCode(key, phone);
                return ok(null);
            }
            checkCode(key, r.str("code"));
            d.phone = phone;
            if (d.master) u.phone = phone;
            return ok(devJson(d));
        });
        on("POST", "devices/alarm", r -> {
            User u = r.user();
            Dev d = r.dev();
            refreshStatus(u);
            if (!u.alarmEnabled) throw fail(403, null, "The alarm is not available: the tariff is not paid.");
            if (d.activeAlarm == null) {
                Alarm a = new Alarm();
                a.id = ++seq;
                a.alarmableId = d.id;
                a.createdAt = ts(now());
                a.deviceId = d.deviceIdentifier;
                a.user = u.id;
                a.dev = d.id;
                alarms.put(String.valueOf(a.id), a);
                d.activeAlarm = a;
                d.alarmId = String.valueOf(a.id);
                u.securityDeparturesCount++;
                note(u, "App\\Notifications\\Alarm", obj("name", label(d)));
            }
            return ok(devJson(d));
        });
        on("POST", "devices/alarm/demo", r -> {
            Dev d = r.dev();
            d.demoAlarmAt = ts(now());
            return ok(devJson(d));
        });
        on("POST", "devices/alarm/user-data", r -> {
            Dev d = r.dev();
            if (d.activeAlarm == null) throw fail(400, null, "There is no active alarm.");
            if (r.body().has("comment")) d.alarmLastComment = r.str("comment");
            if (r.body().has("lat")) {
                d.alarmLastLocation = loc("alarm_" + d.deviceIdentifier, r.body());
                d.alarmLastAddress = r.body().has("address") ? r.str("address") : d.alarmLastLocation.address;
            }
            return ok(devJson(d));
        });
        on("POST", "user-app/location", r -> {
            Dev d = r.dev();
            d.lastLocation = loc("last_" + d.deviceIdentifier, r.body());
            if (d.activeAlarm != null) {
                d.alarmLastLocation = loc("alarm_" + d.deviceIdentifier, r.body());
                d.alarmLastAddress = d.alarmLastLocation.address;
            }
            return json(obj("success", true, "address", d.lastLocation.address));
        });
        on("PATCH", "v2/technical-data", r -> {
            Dev d = r.dev();
            d.phoneTechnicalData = r.body();
            log("TECH " + d.id + ": " + r.body());
            return ok(devJson(d));
        });
        on("PATCH", "v2/additional-settings", r -> {
            Dev d = r.dev();
            d.additionalSettings = r.body();
            return ok(devJson(d));
        });
        on("POST", "push-token", r -> {
            r.dev().pushToken = r.str("push_token");
            log("PUSH " + r.dev().id + ": " + r.str("push_token"));
            return ok(null);
        });
        on("POST", "user-app/diagnostic", r -> {
            log("DIAG " + r.user().id + ": " + (r.json != null && r.json.isJsonPrimitive() ? r.json.getAsString() : new String(r.raw, UTF_8)));
            return ok(null);
        });
        on("GET", "devices/places-autocomplete", r -> {
            r.auth();
            String q = r.q.getOrDefault("query", "").trim().toLowerCase();
            JsonArray a = new JsonArray();
            for (Object[] p : PLACES)
                if (!q.isEmpty() && (p[0] + " " + p[1]).toLowerCase().contains(q)) a.add(obj("name", p[0], "lat", p[2], "lon", p[3]));
            return json(obj("places", a));
        });
        on("GET", "devices/address-from-coordinates", r -> {
            r.auth();
            return json(obj("address", address(dbl(r.q.get("lat")), dbl(r.q.get("lon")))));
        });
        String chat = "devices/alarm/chat-messages/([^/]+)/([^/]+)";
        on("GET", chat, r -> messages(alarm(r)));
        on("POST", chat, r -> {
            Alarm a = alarm(r);
            if (a.closed) throw fail(400, null, "The alarm is closed.");
            if (r.str("message") == null || r.str("message").trim().isEmpty()) throw fail(422, null, "The message is empty.");
            a.msgs.add(msg(a, "user", r.str("message")));
            return messages(a);
        });
        on("GET", "devices/alarm/chat-messages-unread-count/([^/]+)/([^/]+)",
                r -> json(obj("count", alarm(r).msgs.stream().filter(m -> m.readAt == null).count())));
        on("PATCH", "devices/alarm/chat-messages-read-status/([^/]+)/([^/]+)", r -> {
            for (Msg m : alarm(r).msgs) if (m.readAt == null) m.readAt = ts(now());
            return ok(null);
        });
        on("GET", "notifications/push", r -> {
            List<Note> l = new ArrayList<>(r.user().notes);
            Collections.reverse(l);
            return ok(obj("notifications", G.toJsonTree(l)));
        });
        on("GET", "notifications/push/unread/count",
                r -> ok(obj("notifications", r.user().notes.stream().filter(n -> n.readAt == null).count())));
        on("PATCH", "notifications/push/read", r -> {
            for (Note n : r.user().notes) if (n.readAt == null) n.readAt = ts(now());
            return ok(null);
        });
        on("GET", "payment/settings", r -> json(SETTINGS));
        on("GET", "payment/history", r -> {
            List<Hist> l = new ArrayList<>(r.user().history);
            Collections.reverse(l);
            return json(obj("history", G.toJsonTree(l)));
        });
        on("GET", "payment/subscriptions", r -> ok(G.toJsonTree(r.user().cards)));
        on("POST", "payment/default-card", r -> {
            User u = r.user();
            Card c = card(r);
            for (Card o : u.cards) o.isDefault = o == c;
            u.cardPan = c.cardPan;
            note(u, "App\\Notifications\\PaymentCardDefaultChange", obj("payment", obj("card_pan", c.cardPan)));
            return ok(G.toJsonTree(u.cards));
        });
        on("DELETE", "payment/delete-card", r -> {
            User u = r.user();
            Card c = card(r);
            u.cards.remove(c);
            if (c.isDefault && !u.cards.isEmpty()) u.cards.get(0).isDefault = true;
            u.cardPan = u.cards.isEmpty() ? null : defaultCard(u).cardPan;
            note(u, "App\\Notifications\\PaymentCardDeleted", obj("payment", obj("card_pan", c.cardPan)));
            return ok(G.toJsonTree(u.cards));
        });
        on("GET", "payment/auto-pay", r -> {
            User u = r.user();
            Card c = defaultCard(u);
            if (c == null) throw fail(400, null, "No card is linked.");
            double sum = rec(u).get("sum").getAsDouble();
            if (sum == 0) {
                settle(u);
                return ok(userJson(u, r.dev()));
            }
            Order o = order(u, "charge", u.nextMode != null ? u.nextMode : u.mode, null, sum);
            o.status = "refused";
            c.countUnsuccessfulAttempts++;
            c.lastMessage = "Declined";
            c.lastTransactionAt = ts(now());
            note(u, "App\\Notifications\\RecurrentPaymentFail", obj("loc_key", "NOTIFICATION_RPF_DCL_CRD_ISS", "payment", obj("card_pan", c.cardPan, "sum", fmt(sum))));
            throw fail(402, null, "The bank declined the payment.");
        });
        on("GET", "payment/cancel-subscription", r -> {
            User u = r.user();
            u.defaultPaymentSubscription = null;
            u.nextMode = null;
            note(u, "App\\Notifications\\PaymentSubscriptionCancel", new JsonObject());
            return ok(userJson(u, r.dev()));
        });
        on("PATCH", "mode", r -> {
            User u = r.user();
            setMode(u, mode(r.str("mode")));
            settle(u);
            return ok(userJson(u, r.dev()));
        });
        // A code tops up the balance; sent with a tariff it also chooses that tariff (as PATCH mode). A code for
        // another, cheaper tariff than the one sent: 49 (use it there or pay the upgrade); other tariffs' codes: 1.
        // A code short of the tariff's price: 47 (no card linked: add one and pay the rest) or 48 (pay the rest by card).
        on("POST", "pay/balance/scratch", r -> {
            User u = r.user();
            String mode = r.str("mode"), m = mode(mode != null ? mode : u.mode);
            Scratch s = scratch(u, r.str("scratch_code"), m);
            if (s.mode != null && !s.mode.equals(m))
                throw fail(400, mode != null && s.sum < price(m, "account") ? 49 : 1, "The code is for another tariff.").with("change_mode", s.mode).with("scratch_code_sum", s.sum);
            if (s.sum < price(m, "account"))
                throw fail(400, defaultCard(u) == null ? 47 : 48, "The code does not cover the tariff.").with("change_mode", m).with("scratch_code_sum", s.sum);
            s.used = true;
            u.cashBalance += s.sum;
            hist(u, "scratch_code", s.sum);
            if (mode != null) setMode(u, m);
            settle(u);
            return ok(userJson(u, r.dev()));
        });
        on("GET", "pay/subscription/wayforpay", r -> {
            User u = r.user();
            // Without a query: the page that links a card for the account's (next) tariff.
            String mode = r.q.get("mode"), code = r.q.get("scratch_code");
            String m = mode(mode != null ? mode : u.nextMode != null ? u.nextMode : u.mode);
            Scratch s = code == null ? null : scratch(u, code, m);
            Order o = order(u, "subscription", m, s, Math.max(0, price(m, "account") - (s == null ? 0 : s.sum)));
            String html = "<html><body><h3>Payment (stand-in)</h3><p>Order " + o.ref + ": tariff " + m + ", " + fmt(o.amount)
                    + " UAH</p><form method='post' action='" + base + "pay/wayforpay/" + o.ref + "'><button type='submit'>Pay</button></form></body></html>";
            return json(obj("html", html, "order_reference", o.ref, "status", o.status));
        });
        // The payment page's form target: the provider refuses unless the test marked the order paid.
        on("POST", "pay/wayforpay/([^/]+)", r -> {
            Order o = orders.get(r.g(1));
            if (o == null) throw fail(404, null, "No such order.");
            if (!"paid".equals(o.status)) o.status = "refused";
            Resp x = new Resp(303, "text/html", new byte[0]);
            x.location = base + "pay/wayforpay/" + o.ref + "/result#payment-" + ("paid".equals(o.status) ? "succesful" : "failed");
            return x;
        });
        on("GET", "pay/wayforpay/([^/]+)/result", r -> {
            Order o = orders.get(r.g(1));
            if (o == null) throw fail(404, null, "No such order.");
            return new Resp(200, "text/html; charset=utf-8", ("<html><body><p>Order " + o.ref + ": " + o.status + "</p></body></html>").getBytes(UTF_8));
        });
    }

    // ---- rules ----

    static String phone(String p) {
        if (p == null || !p.matches("380\\d{9}")) throw fail(422, null, "The phone must be 380XXXXXXXXX.");
        return p;
    }

    static String mode(String m) {
        if (m == null || !SETTINGS.getAsJsonObject("modes").has(m)) throw fail(422, 3, "Unknown tariff.").err("mode");
        return m;
    }

    static void sendCode(String key, String phone) {
        String c = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(key, code(c, 5 * MIN, 0));
        log("SMS to " + phone + ": " + c);
    }

    static void checkCode(String key, String value) {
        Code c = codes.get(key);
        if (c == null || value == null || !c.value.equals(value.trim())) throw fail(400, 25, "The code is incorrect.");
        if (c.exp < now()) throw fail(400, 8, "The code has expired.");
        codes.remove(key);
    }

    /** The user's device with this identifier, created on first login; the first one is the master; no button (mainDeviceId) until PATCH devices/{id}. */
    static Dev device(User u, String ident, String os) {
        Dev master = null;
        for (Dev d : devicesOf(u.id)) {
            if (ident != null && ident.equals(d.deviceIdentifier)) return d;
            if (d.master) master = d;
        }
        Dev d = new Dev();
        d.id = ++seq;
        d.userId = u.id;
        d.deviceIdentifier = ident;
        d.osType = os;
        d.master = master == null;
        if (d.master) d.phone = u.phone;
        devices.put(d.id, d);
        return d;
    }

    static JsonObject login(User u, Dev d) {
        Session s = new Session();
        s.access = UUID.randomUUID().toString().replace("-", "");
        s.refresh = UUID.randomUUID().toString().replace("-", "");
        s.user = u.id;
        s.dev = d.id;
        s.accessExp = now() + accessTtl;
        s.refreshExp = now() + refreshTtl;
        sessions.add(s);
        return obj("tokens", obj("access_token", s.access, "access_token_expires_at", ts(s.accessExp), "refresh_token", s.refresh),
                "user", userJson(u, d));
    }

    static void refreshStatus(User u) {
        if ("active".equals(u.status) && u.paidUntil < now()) u.status = "debt";
        u.alarmEnabled = "active".equals(u.status);
    }

    static void activate(User u, String mode) {
        u.mode = mode;
        u.nextMode = null;
        u.status = "active";
        u.isSetTariff = true;
        u.paidUntil = Math.max(now(), u.paidUntil) + 30 * DAY;
        u.paidTo = ts(u.paidUntil);
        refreshStatus(u);
    }

    /** A chosen but unpaid tariff is paid from the balance once the balance covers it. */
    static void settle(User u) {
        refreshStatus(u);
        double p = price(u.mode, "account");
        if (!"active".equals(u.status) && u.isSetTariff && u.cashBalance >= p) {
            u.cashBalance -= p;
            activate(u, u.mode);
            hist(u, "charge", p);
            note(u, "App\\Notifications\\Pay", obj("payment", obj("type", "charge", "sum", fmt(p))));
        }
    }

    static Scratch scratch(User u, String code, String mode) {
        Scratch s = code == null ? null : scratches.get(code.trim().toLowerCase());
        String m = mode(mode != null ? mode : u.mode);
        if (s == null) throw fail(400, 12, "The code is wrong.").with("change_mode", m).with("scratch_code_sum", price(m, "account"));
        if (s.used) throw fail(400, 41, "The code has already been used.").with("change_mode", m).with("scratch_code_sum", s.sum);
        return s;
    }

    /** The tariff the user chose: now, or from the end of the paid period while another one is active. */
    static void setMode(User u, String m) {
        refreshStatus(u);
        if ("active".equals(u.status) && !m.equals(u.mode)) {
            u.nextMode = m;
        } else {
            u.mode = m;
            u.nextMode = null;
        }
        u.isSetTariff = true;
    }

    static Order order(User u, String kind, String mode, Scratch s, double amount) {
        Order o = new Order();
        o.ref = "WFP-" + (++seq);
        o.kind = kind;
        o.mode = mode;
        o.scratch = s;
        o.amount = amount;
        o.user = u.id;
        orders.put(o.ref, o);
        return o;
    }

    static double price(String mode, String item) {
        JsonObject p = SETTINGS.getAsJsonObject("prices").getAsJsonObject(mode).getAsJsonObject(item);
        return (item.equals("account") ? p.getAsJsonObject("1_month") : p).get("UAH").getAsDouble();
    }

    /** What the account owes for the period: tariff + devices and alarms over the tariff's limits - balance. */
    static JsonObject rec(User u) {
        JsonObject lim = SETTINGS.getAsJsonObject("modes").getAsJsonObject(u.mode);
        int devs = devicesOf(u.id).size();
        double account = price(u.mode, "account");
        double devCost = Math.max(0, devs - lim.get("devices_count").getAsInt()) * price(u.mode, "device");
        double alarmCost = Math.max(0, u.securityDeparturesCount - lim.get("alarms_count").getAsInt()) * price(u.mode, "alarm");
        return obj("id", u.id, "sum", Math.max(0, account + devCost + alarmCost - u.cashBalance), "cash_balance", u.cashBalance,
                "paid_to", u.paidTo, "account", account, "devices", devCost, "devices_count", devs,
                "security_departures", alarmCost, "security_departures_count", u.securityDeparturesCount);
    }

    static void hist(User u, String type, double amount) {
        JsonObject r = rec(u);
        Hist h = new Hist();
        h.id = ++seq;
        h.createdAt = ts(now());
        h.type = type;
        h.amount = fmt(amount);
        h.balance = fmt(u.cashBalance);
        // The parts are whole hryvnias (the app reads them with Integer.parseInt).
        h.account = String.valueOf(Math.round(r.get("account").getAsDouble()));
        h.devicesCount = r.get("devices_count").getAsString();
        h.devices = String.valueOf(Math.round(r.get("devices").getAsDouble()));
        h.securityDepartures = String.valueOf(Math.round(r.get("security_departures").getAsDouble()));
        u.history.add(h);
    }

    static void note(User u, String type, JsonObject data) {
        Note n = new Note();
        n.id = UUID.randomUUID().toString();
        n.type = type;
        n.data = data;
        n.createdAt = ts(now());
        u.notes.add(n);
    }

    static Msg msg(Alarm a, String type, String text) {
        Msg m = new Msg();
        m.id = "m" + (++seq);
        m.type = type;
        m.message = text;
        m.alarmId = String.valueOf(a.id);
        m.createdAt = ts(now());
        if (type.equals("user")) m.readAt = m.createdAt;
        return m;
    }

    /** The alarm of the path (deviceId = id, identifier or main id of one of the user's devices; alarmId). */
    static Alarm alarm(Req r) {
        User u = r.user();
        Alarm a = alarms.get(r.g(2));
        boolean own = false;
        for (Dev d : devicesOf(u.id))
            own |= r.g(1).equals(String.valueOf(d.id)) || r.g(1).equals(d.deviceIdentifier) || r.g(1).equals(d.mainDeviceId);
        if (a == null || a.user != u.id || !own) throw fail(404, null, "No such alarm.");
        return a;
    }

    static Loc loc(String id, JsonObject b) {
        if (!b.has("lat") || !b.has("lon")) throw fail(422, null, "lat and lon are required.");
        Loc l = new Loc();
        l.id = id;
        l.lat = b.get("lat").getAsDouble();
        l.lon = b.get("lon").getAsDouble();
        l.accuracy = b.has("accuracy") ? b.get("accuracy").getAsDouble() : 0;
        l.address = address(l.lat, l.lon);
        return l;
    }

    /** The nearest known place within 1 km, else the coordinates. */
    static String address(double lat, double lon) {
        Object[] best = null;
        double bestM = 1000;
        for (Object[] p : PLACES) {
            double dy = ((Double) p[2] - lat) * 111_320, dx = ((Double) p[3] - lon) * 111_320 * Math.cos(Math.toRadians(lat));
            if (Math.hypot(dx, dy) < bestM) {
                bestM = Math.hypot(dx, dy);
                best = p;
            }
        }
        return best != null ? best[1] + "" : String.format(Locale.US, "%.5f, %.5f", lat, lon);
    }

    // ---- lookups and JSON ----

    static User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    static List<Dev> devicesOf(int user) {
        List<Dev> l = new ArrayList<>();
        for (Dev d : devices.values()) if (d.userId == user) l.add(d);
        return l;
    }

    static Dev own(Req r, String id) {
        Dev d = devices.get(num(id));
        if (d == null || d.userId != r.user().id) throw fail(404, null, "No such device.");
        return d;
    }

    static Card defaultCard(User u) {
        for (Card c : u.cards) if (c.isDefault) return c;
        return u.cards.isEmpty() ? null : u.cards.get(0);
    }

    static Card card(Req r) {
        for (Card c : r.user().cards) if (c.id == num(r.str("card_id"))) return c;
        throw fail(404, null, "No such card.");
    }

    static String label(Dev d) { return d.name != null ? d.name : d.phone != null ? d.phone : String.valueOf(d.deviceIdentifier); }

    static JsonObject userJson(User u, Dev d) {
        refreshStatus(u);
        JsonObject o = G.toJsonTree(u).getAsJsonObject();
        if (d != null) o.add("app", devJson(d));
        o.add("recommendation_sum", rec(u));
        return o;
    }

    static JsonElement devJson(Dev d) {
        d.accessTokenStatus = false;
        for (Session s : sessions) d.accessTokenStatus |= s.dev == d.id && s.refreshExp > now();
        d.unlimited = "virtual".equals(d.type); // a virtual button: no app of its own, the master edits it
        d.pending = d.mainDeviceId == null && !d.unlimited; // joined, but its button is not set up yet
        return G.toJsonTree(d);
    }

    static Resp contacts(Dev d) { return json(obj("contacts", G.toJsonTree(d.contacts))); }

    static Resp messages(Alarm a) { return json(obj("messages", G.toJsonTree(a.msgs))); }

    static JsonObject settings() {
        JsonObject modes = new JsonObject(), prices = new JsonObject();
        int[] alarmsCount = {1, 3, 10}, cost = {199, 299, 799};
        for (int i = 0; i < 3; i++) {
            modes.add(MODES[i], obj("alarms_count", alarmsCount[i], "devices_count", 1));
            JsonObject uah = obj("UAH", cost[i]);
            prices.add(MODES[i], obj("account", obj("1_month", uah), "device", uah, "alarm", uah));
        }
        return obj("modes", modes, "prices", prices);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static Code code(String value, long ttl, int user) {
        Code c = new Code();
        c.value = value;
        c.exp = now() + ttl;
        c.user = user;
        return c;
    }

    static String ts(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static String fmt(double v) { return String.format(Locale.US, "%.2f", v); }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            throw fail(422, null, "lat and lon must be numbers.");
        }
    }

    static long now() { return System.currentTimeMillis(); }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    // ---- HTTP ----

    interface Handler {
        Object run(Req r) throws Exception;
    }

    static final class Route {
        String method;
        Pattern path;
        Handler handler;
    }

    static void on(String method, String regex, Handler h) {
        Route r = new Route();
        r.method = method;
        r.path = Pattern.compile(regex);
        r.handler = h;
        ROUTES.add(r);
    }

    static final class Resp {
        int code;
        String type, location;
        byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Resp json(JsonObject o) {
        return new Resp(200, "application/json; charset=utf-8", G.toJson(o).getBytes(UTF_8));
    }

    static Resp ok(JsonElement data) {
        JsonObject o = obj("success", true);
        if (data != null) o.add("data", data);
        return json(o);
    }

    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }

        Fail err(String field) {
            JsonArray a = new JsonArray();
            a.add(body.get("message"));
            body.add("errors", obj(field, a));
            return this;
        }

        Fail with(String key, Object value) {
            body.add(key, obj("v", value).get("v"));
            return this;
        }
    }

    static Fail fail(int http, Integer errorCode, String message) {
        JsonObject b = obj("success", false, "message", message);
        if (errorCode != null) b.addProperty("error_code", errorCode);
        return new Fail(http, b);
    }

    static final class Req {
        Matcher m;
        Map<String, String> q = new HashMap<>();
        com.sun.net.httpserver.Headers headers;
        byte[] raw;
        JsonElement json;
        Session s;

        String g(int i) { return m.group(i); }

        JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        String str(String key) {
            JsonElement e = body().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        Session auth() {
            String h = headers.getFirst("Authorization");
            if (s == null) for (Session x : sessions)
                if (h != null && h.equals("Bearer " + x.access) && x.accessExp > now()) s = x;
            if (s == null) throw fail(401, null, "Unauthenticated.");
            return s;
        }

        User user() { return users.get(auth().user); }

        Dev dev() { return devices.get(auth().dev); }

        /** Bodies of the multipart parts, in order. */
        List<byte[]> parts() {
            List<byte[]> out = new ArrayList<>();
            String ct = headers.getFirst("Content-Type");
            if (ct == null || !ct.contains("boundary=")) return out;
            String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String p : new String(raw, ISO_8859_1).split(Pattern.quote(b))) {
                int i = p.indexOf("\r\n\r\n");
                if (i >= 0 && !p.startsWith("--")) out.add(p.substring(i + 4, p.length() - 2).getBytes(ISO_8859_1));
            }
            return out;
        }
    }

    static void handle(HttpExchange x) throws IOException {
        Resp resp;
        synchronized (Backend.class) {
            try {
                resp = dispatch(x);
            } catch (Fail f) {
                resp = json(f.body);
                resp.code = f.code;
            } catch (Exception e) {
                resp = json(obj("success", false, "message", e.toString()));
                resp.code = 500;
            }
        }
        if (resp.location != null) x.getResponseHeaders().set("Location", resp.location);
        x.getResponseHeaders().set("Content-Type", resp.type);
        x.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(resp.body);
        }
    }

    static Resp dispatch(HttpExchange x) throws Exception {
        Req r = new Req();
        r.headers = x.getRequestHeaders();
        r.raw = x.getRequestBody().readAllBytes();
        try {
            r.json = r.raw.length == 0 ? null : JsonParser.parseString(new String(r.raw, UTF_8));
        } catch (RuntimeException e) {
            r.json = null;
        }
        String query = x.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            r.q.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        for (Route rt : ROUTES) {
            r.m = rt.path.matcher(path);
            if (rt.method.equals(x.getRequestMethod()) && r.m.matches()) {
                Object o = rt.handler.run(r);
                return o instanceof Resp ? (Resp) o : json((JsonObject) o);
            }
        }
        throw fail(404, null, "No route " + x.getRequestMethod() + " " + path);
    }

    // ---- state ----

    static final class User { int id; String name, phone, mode = "free", nextMode, status = "new", paidTo;
        Double cashBalance = 0d; Integer securityDeparturesCount = 0, payedDevicesCount = 1; String currency = "UAH"; boolean alarmEnabled, isSetTariff; String cardPan, defaultPaymentSubscription;
        transient long paidUntil; transient int contactPhotos;
        transient List<Card> cards = new ArrayList<>(); transient List<Hist> history = new ArrayList<>(); transient List<Note> notes = new ArrayList<>();
    }
    static final class Dev { int id, userId; String deviceIdentifier, osType, mainDeviceId, demoAlarmAt;
        boolean master; String alarmId, alarmLastComment; Loc alarmLastLocation; String alarmLastAddress; Loc lastLocation; Alarm activeAlarm;
        JsonElement phoneTechnicalData, additionalSettings; String name, phone, info, type = "phone", photoUrl; boolean accessTokenStatus, unlimited, pending;
        transient List<Contact> contacts = new ArrayList<>(); transient byte[] photo; transient String pushToken;
    }
    static final class Loc { String id; double lat, lon, accuracy; String address; }
    static final class Alarm { int id, alarmableId; String createdAt, deviceId, gmrEstimatedArrivalAt; transient int user, dev; transient boolean closed; transient List<Msg> msgs = new ArrayList<>(); }
    static final class Msg { String id, type, message, alarmId, createdAt, readAt; }
    static final class Contact { String id, name, phone, deviceId, userAppId; }
    static final class Card { int id; String cardPan, cardType = "VISA", bank = "Test Bank"; boolean isDefault; int countUnsuccessfulAttempts; String lastMessage, lastTransactionAt; }
    static final class Hist { int id; String createdAt, type, amount, balance, account, devicesCount, devices, securityDepartures; }
    static final class Note { String id, type; JsonObject data; String createdAt, readAt, deviceName; }
    static final class Session { String access, refresh; int user, dev; long accessExp, refreshExp; }
    static final class Code { String value; long exp; int user; boolean used; }
    static final class Order { String ref, kind, mode, status = "unpaid"; Scratch scratch; double amount; int user; }
    static final class Scratch { String mode; double sum; boolean used; }
}
