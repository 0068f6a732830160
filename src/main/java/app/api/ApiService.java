package app.api;

import E5.k_2;

import M6.L_2;
import M6.M_2;

import P6.a_2;
import P6.f_2;
import P6.h_2;
import P6.i_2;
import P6.l_2;
import P6.n_2;
import P6.o_2;
import P6.q_2;
import P6.s_2;
import P6.t_2;

import android.content.Context;
import android.content.Intent;

import chat.ChatMessagesResponse;
import chat.ChatUnreadCountResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import contacts.DeviceContactsResponse;

import device.Device;

import events.TokenNotifier;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import location.AddressResponse;
import location.LocationResponse;
import location.PlacesResponse;

import notification.NotificationList;
import notification.UnreadCount;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import payment.PaymentCard;
import payment.PaymentHistoryResponse;
import payment.PaymentSettingsResponse;
import payment.WayForPayResponse;

import response.ApiResponse;
import response.AuthData;
import response.ErrorResponse;
import response.LoginCodeResponse;
import response.LoginData;
import response.ServerInfo;

import session.SessionStore;

import user.User;

/**
 * Most endpoints take the "Authorization" value from the caller. getPaymentSettings takes none.
 * Instances come from the ServiceFactory methods below, which differ only in token refresh.
 */
public interface ApiService {
    // POST v2/login/one
    @o_2("v2/login/one")
    k_2<ApiResponse> loginStepOne(@a_2 JsonObject body);

    // POST v2/login/two
    @o_2("v2/login/two")
    k_2<ApiResponse<AuthData>> verifyTwoFactorLogin(@a_2 JsonObject body);


    // POST v2/login/code
    @o_2("v2/login/code")
    k_2<ApiResponse<AuthData>> verifyLoginCode(@a_2 JsonObject body);


    // POST token/refresh
    @o_2("token/refresh")
    M6.d_2<ResponseBody> refreshToken(@i_2("Authorization") String authorization, @a_2 JsonObject body);


    //GET-Запрос для получения данных профиля текущего пользователя
    @f_2("v2/me")
    k_2<ApiResponse<User>> getCurrentUser(@i_2("Authorization") String token);

    @f_2("notifications/push")
    k_2<ApiResponse<NotificationList>> getPushNotifications(@i_2("Authorization") String token);

    //GET - payment/auto-pay
    @f_2("payment/auto-pay")
    k_2<ApiResponse> getAutoPaySettings(@i_2("Authorization") String authorization);

    //GET - pay/subscription/wayforpay?scratch_code=...
    @f_2("pay/subscription/wayforpay")
    k_2<WayForPayResponse> getWayForPaySubscriptionByScratch(
            @i_2("Authorization") String authorization,
            @t_2("scratch_code") String scratchCode
    );

    //GET - pay/subscription/wayforpay?mode=...&scratch_code=...
    @f_2("pay/subscription/wayforpay")
    k_2<WayForPayResponse> getWayForPaySubscriptionByModeAndScratch(
            @i_2("Authorization") String authorization,
            @t_2("mode") String mode,
            @t_2("scratch_code") String scratchCode
    );

    //GET - pay/subscription/wayforpay?mode=...
    @f_2("pay/subscription/wayforpay")
    k_2<WayForPayResponse> getWayForPaySubscriptionByMode(
            @i_2("Authorization") String authorization,
            @t_2("mode") String mode
    );


    //GET - v2/devices
    @f_2("v2/devices")
    k_2<ApiResponse<List<Device>>> getDevices(@i_2("Authorization") String authorization);

    // GET - devices/places-autocomplete?query=...
    @f_2("devices/places-autocomplete")
    k_2<PlacesResponse> searchPlaces(@i_2("Authorization") String authorization, @t_2("query") String query);

    // GET - devices/address-from-coordinates?lat=...&lon=...
    @f_2("devices/address-from-coordinates")
    k_2<AddressResponse> getAddressFromCoordinates(
            @i_2("Authorization") String authorization,
            @t_2("lat") String lat,
            @t_2("lon") String lon
    );

    @o_2("devices/{id}/photo")
    @l_2
    k_2<ApiResponse> uploadDevicePhoto(@i_2("Authorization") String authorization,
                                                    @s_2("id") int deviceId,
                                                    @q_2 MultipartBody.Part photo);

    @n_2("devices/{id}")
  k_2<ApiResponse<Device>> updateDevice(@i_2("Authorization") String authorization,
                                             @s_2("id") int deviceId,
                                             @a_2 JsonObject device);
    //GET - payment/subscriptions
    @f_2("payment/subscriptions")
    k_2<ApiResponse<List<PaymentCard>>> getSubscriptions(@i_2("Authorization") String authorization);

    //POST - pay/balance/scratch
    @o_2("pay/balance/scratch")
    k_2<ApiResponse> applyBalanceScratchCode(@i_2("Authorization") String authorization, @a_2 JsonObject body);

    //GET - payment/cancel-subscription
    @f_2("payment/cancel-subscription")
    k_2<ApiResponse<User>> cancelSubscription(@i_2("Authorization") String authorization);

    // POST payment/default-card
    @o_2("payment/default-card")
    k_2<ApiResponse<List<PaymentCard>>> setDefaultCard(
            @i_2("Authorization") String authorization,
            @a_2 JsonObject body
    );

    //контакты=========================================
    // get device contacts
    @f_2("/v2/devices/contacts/{deviceId}")
    k_2<DeviceContactsResponse> getDeviceContacts(
            @i_2("Authorization") String authorization,
            @s_2("deviceId") int deviceId
    );

    //update device contacts
    @o_2("/v2/devices/contacts/{deviceId}")
    k_2<DeviceContactsResponse> updateDeviceContacts(
            @i_2("Authorization") String authorization,
            @s_2("deviceId") int deviceId,
            @a_2 JsonObject body
    );

    @f_2("v2/server-info")
    k_2<ServerInfo> getServerInfo(
            @i_2("Authorization") String token
    );
    @o_2("v2/devices/device-contacts-main-photo")
    @l_2
    k_2<ApiResponse> uploadContactsMainPhoto(
            @i_2("Authorization") String authorization,
            @q_2 List<MultipartBody.Part> photos
    );
    // POST devices/alarm
    @o_2("devices/alarm")
    k_2<ApiResponse> activateAlarm(@i_2("Authorization") String authorization);

    //обновление пораметров
    @n_2("mode")
    k_2<ApiResponse> updateMode(@i_2("Authorization") String authorization, @a_2 JsonObject body);

    //обновление пораметров
    @n_2("/v2/additional-settings")
    k_2<ApiResponse> updateAdditionalSettings(
            @i_2("Authorization") String authorization,
            @a_2 JsonObject body
    );

    //алам включить демо режим
    @o_2("devices/alarm/demo")
    k_2<ApiResponse> startAlarmDemo(@i_2("Authorization") String authorization);

    //алам отправка обновленных данных
    @o_2("devices/alarm/user-data")
    k_2<ApiResponse> updateAlarmUserData(
            @i_2("Authorization") String authorization,
            @a_2 JsonObject body
    );
    @n_2("v2/technical-data")
    k_2<ApiResponse> updateTechnicalData(
            @i_2("Authorization") String authorization,
            @a_2 JsonObject body
    );
    // GET payment/settings
    @f_2("payment/settings")
    k_2<PaymentSettingsResponse> getPaymentSettings();

    @o_2("devices/change-phone")
    k_2<ApiResponse> changePhone(
            @i_2("Authorization") String token,
            @a_2 JsonObject body
    );
    //деактивировать устройство
    @h_2(method = "DELETE", path = "/devices/{id}", hasBody = false)
    k_2<ApiResponse> deleteDevice(
            @i_2("Authorization") String token,
            @s_2("id") int id
    );


    @f_2("/devices/alarm/chat-messages/{deviceId}/{alarmId}")
    M6.d_2<ChatMessagesResponse> getChatMessages(
            @i_2("Authorization") String token,
            @s_2("deviceId") String deviceId,
            @s_2("alarmId") String alarmId
    );

    @o_2("/devices/alarm/chat-messages/{deviceId}/{alarmId}")
    M6.d_2<ChatMessagesResponse> sendChatMessage(
            @i_2("Authorization") String token,
            @s_2("deviceId") String deviceId,
            @s_2("alarmId") String alarmId,
            @a_2 JsonObject body
    );

    @o_2("user-app/location")
    k_2<LocationResponse> updateUserLocation(
            @i_2("Authorization") String token,
            @a_2 JsonObject body
    );

    @f_2("notifications/push/unread/count")
    k_2<ApiResponse<UnreadCount>> getUnreadNotificationCount(
            @i_2("Authorization") String token
    );



    // GET - pay/subscription/wayforpay
    @f_2("pay/subscription/wayforpay")
    k_2<WayForPayResponse> getWayForPaySubscriptionStatus(@i_2("Authorization") String token);

    @f_2("/devices/alarm/chat-messages-unread-count/{deviceId}/{alarmId}")
    k_2<ChatUnreadCountResponse> getChatUnreadCount(
            @i_2("Authorization") String authorization,
            @s_2("deviceId") String deviceId,
            @s_2("alarmId") String alarmId
    );

    @f_2("v2/logout")
    E5.b_2 logout(
            @i_2("Authorization") String token,
            @t_2("device_identifier") String deviceId
    );

    @n_2("/devices/alarm/chat-messages-read-status/{deviceId}/{alarmId}")
    k_2<ApiResponse> markChatMessagesRead(
            @i_2("Authorization") String authorization,
            @s_2("deviceId") String deviceId,
            @s_2("alarmId") String alarmId
    );

    // [GET] payment/history
    @f_2("payment/history")
    k_2<PaymentHistoryResponse> getPaymentHistory(@i_2("Authorization") String token);

    //для получения одного логин кода
    @f_2("v2/user/login-code")
    k_2<LoginCodeResponse> getLoginCode(
            @i_2("Authorization") String authorization
    );
    @o_2("user-app/diagnostic")
    k_2<ApiResponse> sendDiagnostic(
            @i_2("Authorization") String token,
            @a_2 String diagnosticData
    );

    @h_2(method = "DELETE", path = "payment/delete-card", hasBody = true)
    k_2<ApiResponse<List<PaymentCard>>> deleteCard(@i_2("Authorization") String authorization, @a_2 JsonObject body);

    @n_2("notifications/push/read")
    k_2<ApiResponse> markPushNotificationsRead(
            @i_2("Authorization") String token
    );

    @o_2("push-token")
    E5.b_2 registerPushToken(@i_2("Authorization") String authToken, @a_2 JsonObject pushTokenRequest);

    /**
     * Both builders use the same base URL and the same two factories on the builder. Change them
     * together, or calls made from the plain client will behave differently from those made from
     * the authenticated one.
     */
    class ServiceFactory {

        /**
         * These fields are static, so every TokenAuthenticator and client in the process shares
         * one refresh state. Because lastRefreshTime starts at 0, the first 401 after start always
         * attempts a refresh.
         */
        private static boolean refreshing = false;
        private static long lastRefreshTime = 0L;


        static boolean isRefreshing() {
            return refreshing;
        }

        static long getLastRefreshTime() {
            return lastRefreshTime;
        }

        static void setRefreshing(boolean refreshing) {
            ServiceFactory.refreshing = refreshing;
        }

        static void setLastRefreshTime(long time) {
            ServiceFactory.lastRefreshTime = time;
        }

        /**
         * This builds a new OkHttpClient and Dispatcher on every call. Nothing is cached.
         */
        static ApiService getService() {
            return createService();
        }

        /**
         * addHeader appends, so a request that already carries Accept ends up with two values.
         */
        private static Response interceptAcceptJson(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder()
                    .addHeader("Accept", "application/json")
                    .build());
        }

        private static Response interceptAcceptJsonPlain(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(
                    request.newBuilder()
                            .addHeader("Accept", "application/json")
                            .build()
            );
        }
        // клиент с автоматическим обновлением токена
        public static ApiService createAuthenticatedService(SessionStore session, Context context) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Keep this at NONE. Higher levels would log headers, including the bearer token.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            Dispatcher dispatcher = new Dispatcher();
            // Only one asynchronous request runs at a time per client, and further enqueued calls
            // wait. Synchronous calls are not limited by this.
            dispatcher.setMaxRequests(1);

            // OkHttp calls this only on 401 responses. Returning null hands the 401 to the caller,
            // while returning a request retries the call.
            TokenAuthenticator authenticator = new TokenAuthenticator(session, context);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(ServiceFactory::interceptAcceptJson)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .authenticator(authenticator)
                    .dispatcher(dispatcher)
                    .build();

            return new M_2.b_2()
                    .c("https://api.alarm-service.example")
                    .b(O6.a_2.f())
                    .a(N6.h_2.d())
                    .g(client)
                    .e()
                    .b(ApiService.class);
        }

        // клиент без обновления токена
        private static ApiService createService() {
            // This client has no authenticator. The refresh call uses it, so a 401 from
            // token/refresh is returned as is instead of re-entering authenticate.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(1);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(ServiceFactory::interceptAcceptJsonPlain)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .dispatcher(dispatcher)
                    .build();

            return new M_2.b_2()
                    .c("https://api.alarm-service.example")
                    .b(O6.a_2.f())
                    .a(N6.h_2.d())
                    .g(client)
                    .e()
                    .b(ApiService.class);
        }

        /**
         * The constructor is private, so instances are only made inside ServiceFactory.
         * authenticate is synchronized on the instance, and the static flags are what coordinate
         * separate instances.
         */
        public static class TokenAuthenticator implements Authenticator {
            private final SessionStore session;
            private final Context context;

            private TokenAuthenticator(SessionStore session, Context context) {
                this.context = context;
                this.session = session;
            }

            /**
             * This opens and closes a Realm instance on each call. Any exception, or an empty User
             * table, counts as "no user", and the caller then gives up on the 401.
             */
            private boolean hasStoredUser() {
                try {
                    Realm realm = Realm.getDefaultInstance();
                    boolean hasUser;
                    try {
                        hasUser = realm.where(User.class).findFirst() != null;
                    } finally {
                        if (realm != null) realm.close();
                    }
                    return hasUser;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            /**
             * Callers get either a retry with the currently stored token or null. Null is returned
             * when no user is stored or the server reports error code 4.
             */
            @Override
            public synchronized Request authenticate(Route route, Response response) throws IOException {
                // токен обновлялся меньше минуты назад или обновление уже идёт
                if (System.currentTimeMillis() - getLastRefreshTime() < 60_000 || isRefreshing()) {

                    if (!hasStoredUser()) {
                        setRefreshing(false);
                        return null;
                    }

                    return response.request().newBuilder()
                            .header("Authorization", session.getBearerToken())
                            .addHeader("Accept", "application/json")
                            .build();
                }

                try {
                    // The flag is set before anything else, so other authenticator instances see a
                    // refresh in progress and only retry with the stored token.
                    setRefreshing(true);

                    if (!hasStoredUser()) {
                        setRefreshing(false);
                        return null;
                    }

                    // This goes through the plain client, so it cannot recurse into this
                    // authenticator.
                    ApiService apiService = ServiceFactory.getService();

                    JsonObject jsonObject = new JsonObject();
                    // Both tokens are sent: the refresh token in the body and the current access
                    // token in the header.
                    jsonObject.addProperty("refresh_token", session.getRefreshToken());

                    L_2<ResponseBody> refreshResponse = apiService
                            .refreshToken(session.getBearerToken(), jsonObject)
                            .clone()
                            .execute();

                    if (refreshResponse.a() != null) {
                        String successJson = refreshResponse.a().string();
                        ApiResponse<LoginData> loginResponse = new Gson().fromJson(
                                successJson,
                                new a4.a_2<ApiResponse<LoginData>>(){}.d());

                        // The new access token must be stored before updateToken, which reads it
                        // back from the session. If data or tokens is missing, the exception goes
                        // to the catch below and the old token is kept.
                        session.setBearerToken(loginResponse.data.tokens.accessToken);
                        session.setRefreshToken(loginResponse.data.tokens.refreshToken);
                        TokenNotifier.getInstance().updateToken(session.getBearerToken());
                    }

                    if (refreshResponse.d() != null) {
                        String errorJson = refreshResponse.d().string();

                        ErrorResponse error = new Gson().fromJson(errorJson, ErrorResponse.class);

                        // Only code 4 ends the session. Other error codes, or an unparsable error
                        // body, fall through to the retry.
                        if (error != null && error.code == 4) { // Токен протух
                            // setPackage limits delivery to receivers in this app.
                            context.sendBroadcast(new Intent("expired_token_logout")
                                    .setPackage(context.getPackageName()));
                            setRefreshing(false);
                            return null;
                        }
                    }

                    // This is also reached after a non-4 error, so a failed refresh still blocks
                    // new refreshes for 60 s. It is not reached after an exception, so an
                    // exception lets the next 401 try again at once.
                    setLastRefreshTime(System.currentTimeMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on every path, including the early returns above, so the flag
                    // never stays set.
                    setRefreshing(false);
                }


                // After a failed refresh this still retries, using the old stored token.
                return response.request().newBuilder()
                        .header("Authorization", session.getBearerToken())
                        .addHeader("Accept", "application/json")
                        .build();
            }

        }



    }

}
