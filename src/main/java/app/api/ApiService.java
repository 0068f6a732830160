/*
 * Declares the app's Retrofit REST endpoints for login, profile, payments, devices, contacts,
 * alarm chat, notifications and diagnostics. Most calls return an RxJava Single or Completable and
 * take the Authorization header value as an argument, while a few return a plain Call. The nested
 * ServiceFactory builds two clients on the same base URL: a plain one, and an authenticated one
 * whose TokenAuthenticator handles a 401 by refreshing the token through the plain client, saving
 * the new tokens and retrying the request. The static refreshing flag and lastRefreshTime are
 * shared by every authenticator, so a refresh happens at most once per minute.
 */
package app.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import android.content.Context;
import android.content.Intent;

import chat.ChatMessagesResponse;
import chat.ChatUnreadCountResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import contacts.DeviceContactsResponse;

import app.model.Device;

import events.TokenNotifier;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import location.AddressResponse;
import location.LocationResponse;
import location.PlacesResponse;

import app.notification.NotificationListResponse;
import app.notification.NotificationsWrapper;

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
import response.ErrorResponse;
import response.LoginCodeResponse;
import response.LoginData;
import response.ServerInfo;

import app.parental.prefs.ParentalControlPreferences;

import app.model.UserProfile;

/**
 * Paths with a leading slash resolve from the host root of the base URL, ignoring any path it has,
 * while paths without one resolve relative to it. Every authorized method takes the header value
 * as a parameter instead of having it added by a client interceptor.
 */
public interface ApiService {
    // POST v2/login/one
    @POST("v2/login/one")
    Single<ApiResponse> loginStepOne(@Body JsonObject body);

    // POST v2/login/two
    @POST("v2/login/two")
    Single<ApiResponse<LoginData>> verifyTwoFactorLogin(@Body JsonObject body);


    // POST v2/login/code
    @POST("v2/login/code")
    Single<ApiResponse<LoginData>> verifyLoginCode(@Body JsonObject body);


    // POST token/refresh
    @POST("token/refresh")
    Call<ResponseBody> refreshToken(@Header("Authorization") String authorization, @Body JsonObject body);


    //GET-Запрос для получения данных профиля текущего пользователя
    @GET("v2/me")
    Single<ApiResponse<UserProfile>> getCurrentUser(@Header("Authorization") String token);

    /**
     * Returns the push notification list inside the ApiResponse envelope, which can be read by
     * getUnreadNotificationCount and cleared by markPushNotificationsRead below.
     */
    @GET("notifications/push")
    Single<ApiResponse<NotificationListResponse>> getPushNotifications(@Header("Authorization") String token);

    //GET - payment/auto-pay
    @GET("payment/auto-pay")
    Single<ApiResponse> getAutoPaySettings(@Header("Authorization") String authorization);

    //GET - pay/subscription/wayforpay?scratch_code=...
    @GET("pay/subscription/wayforpay")
    Single<WayForPayResponse> getWayForPaySubscriptionByScratch(
            @Header("Authorization") String authorization,
            @Query("scratch_code") String scratchCode
    );

    //GET - pay/subscription/wayforpay?mode=...&scratch_code=...
    @GET("pay/subscription/wayforpay")
    Single<WayForPayResponse> getWayForPaySubscriptionByModeAndScratch(
            @Header("Authorization") String authorization,
            @Query("mode") String mode,
            @Query("scratch_code") String scratchCode
    );

    //GET - pay/subscription/wayforpay?mode=...
    @GET("pay/subscription/wayforpay")
    Single<WayForPayResponse> getWayForPaySubscriptionByMode(
            @Header("Authorization") String authorization,
            @Query("mode") String mode
    );


    //GET - v2/devices
    @GET("v2/devices")
    Single<ApiResponse<List<Device>>> getDevices(@Header("Authorization") String authorization);

    // GET - devices/places-autocomplete?query=...
    @GET("devices/places-autocomplete")
    Single<PlacesResponse> searchPlaces(@Header("Authorization") String authorization, @Query("query") String query);

    // GET - devices/address-from-coordinates?lat=...&lon=...
    @GET("devices/address-from-coordinates")
    Single<AddressResponse> getAddressFromCoordinates(
            @Header("Authorization") String authorization,
            @Query("lat") String lat,
            @Query("lon") String lon
    );

    /**
     * The caller must build the photo part, including its form name and content type; deviceId
     * fills the {id} path segment.
     */
    @POST("devices/{id}/photo")
    @Multipart
    Single<ApiResponse> uploadDevicePhoto(@Header("Authorization") String authorization,
                                                    @Path("id") int deviceId,
                                                    @Part MultipartBody.Part photo);

    /**
     * Sends only the fields present in the JsonObject as a PATCH and decodes the reply as a single
     * Device.
     */
    @PATCH("devices/{id}")
  Single<ApiResponse<Device>> updateDevice(@Header("Authorization") String authorization,
                                             @Path("id") int deviceId,
                                             @Body JsonObject device);
    //GET - payment/subscriptions
    @GET("payment/subscriptions")
    Single<ApiResponse<List<PaymentCard>>> getSubscriptions(@Header("Authorization") String authorization);

    //POST - pay/balance/scratch
    @POST("pay/balance/scratch")
    Single<ApiResponse> applyBalanceScratchCode(@Header("Authorization") String authorization, @Body JsonObject body);

    //GET - payment/cancel-subscription
    @GET("payment/cancel-subscription")
    Single<ApiResponse<UserProfile>> cancelSubscription(@Header("Authorization") String authorization);

    // POST payment/default-card
    @POST("payment/default-card")
    Single<ApiResponse<List<PaymentCard>>> setDefaultCard(
            @Header("Authorization") String authorization,
            @Body JsonObject body
    );

    //контакты=========================================
    // get device contacts
    @GET("/v2/devices/contacts/{deviceId}")
    Single<DeviceContactsResponse> getDeviceContacts(
            @Header("Authorization") String authorization,
            @Path("deviceId") int deviceId
    );

    //update device contacts
    @POST("/v2/devices/contacts/{deviceId}")
    Single<DeviceContactsResponse> updateDeviceContacts(
            @Header("Authorization") String authorization,
            @Path("deviceId") int deviceId,
            @Body JsonObject body
    );

    /**
     * Server metadata is decoded directly into ServerInfo, not into the ApiResponse envelope.
     */
    @GET("v2/server-info")
    Single<ServerInfo> getServerInfo(
            @Header("Authorization") String token
    );
    /**
     * Every part in the list goes into one multipart request, in list order.
     */
    @POST("v2/devices/device-contacts-main-photo")
    @Multipart
    Single<ApiResponse> uploadContactsMainPhoto(
            @Header("Authorization") String authorization,
            @Part List<MultipartBody.Part> photos
    );
    // POST devices/alarm
    @POST("devices/alarm")
    Single<ApiResponse> activateAlarm(@Header("Authorization") String authorization);

    //обновление пораметров
    @PATCH("mode")
    Single<ApiResponse> updateMode(@Header("Authorization") String authorization, @Body JsonObject body);

    //обновление пораметров
    @PATCH("/v2/additional-settings")
    Single<ApiResponse> updateAdditionalSettings(
            @Header("Authorization") String authorization,
            @Body JsonObject body
    );

    //алам включить демо режим
    @POST("devices/alarm/demo")
    Single<ApiResponse> startAlarmDemo(@Header("Authorization") String authorization);

    //алам отправка обновленных данных
    @POST("devices/alarm/user-data")
    Single<ApiResponse> updateAlarmUserData(
            @Header("Authorization") String authorization,
            @Body JsonObject body
    );
    /**
     * Partial update of technical data: only the keys the caller puts in the body are sent.
     */
    @PATCH("v2/technical-data")
    Single<ApiResponse> updateTechnicalData(
            @Header("Authorization") String authorization,
            @Body JsonObject body
    );
    // GET payment/settings
    @GET("payment/settings")
    Single<PaymentSettingsResponse> getPaymentSettings();

    /**
     * The new phone details travel in the JSON body; the reply is the untyped ApiResponse
     * envelope.
     */
    @POST("devices/change-phone")
    Single<ApiResponse> changePhone(
            @Header("Authorization") String token,
            @Body JsonObject body
    );
    //деактивировать устройство
    @HTTP(method = "DELETE", path = "/devices/{id}", hasBody = false)
    Single<ApiResponse> deleteDevice(
            @Header("Authorization") String token,
            @Path("id") int id
    );


    /**
     * Returns a Call, not a Single, so the caller chooses between execute and enqueue. Both ids
     * are strings that Retrofit URL-encodes into the path.
     */
    @GET("/devices/alarm/chat-messages/{deviceId}/{alarmId}")
    Call<ChatMessagesResponse> getChatMessages(
            @Header("Authorization") String token,
            @Path("deviceId") String deviceId,
            @Path("alarmId") String alarmId
    );

    /**
     * Same path as getChatMessages but as a POST, so the server answers with a
     * ChatMessagesResponse.
     */
    @POST("/devices/alarm/chat-messages/{deviceId}/{alarmId}")
    Call<ChatMessagesResponse> sendChatMessage(
            @Header("Authorization") String token,
            @Path("deviceId") String deviceId,
            @Path("alarmId") String alarmId,
            @Body JsonObject body
    );

    /**
     * The reply is a LocationResponse, not the ApiResponse envelope.
     */
    @POST("user-app/location")
    Single<LocationResponse> updateUserLocation(
            @Header("Authorization") String token,
            @Body JsonObject body
    );

    /**
     * The count comes back wrapped in NotificationsWrapper inside ApiResponse.
     */
    @GET("notifications/push/unread/count")
    Single<ApiResponse<NotificationsWrapper>> getUnreadNotificationCount(
            @Header("Authorization") String token
    );



    // GET - pay/subscription/wayforpay
    @GET("pay/subscription/wayforpay")
    Single<WayForPayResponse> getWayForPaySubscriptionStatus(@Header("Authorization") String token);

    /**
     * Unread count for one alarm's chat; it uses the same deviceId and alarmId pair as the chat
     * message calls above.
     */
    @GET("/devices/alarm/chat-messages-unread-count/{deviceId}/{alarmId}")
    Single<ChatUnreadCountResponse> getChatUnreadCount(
            @Header("Authorization") String authorization,
            @Path("deviceId") String deviceId,
            @Path("alarmId") String alarmId
    );

    /**
     * As a Completable, only success or failure is reported, and any response body is discarded.
     */
    @GET("v2/logout")
    Completable logout(
            @Header("Authorization") String token,
            @Query("device_identifier") String deviceId
    );

    /**
     * A PATCH with no body: the ids in the path alone select which chat is marked read.
     */
    @PATCH("/devices/alarm/chat-messages-read-status/{deviceId}/{alarmId}")
    Single<ApiResponse> markChatMessagesRead(
            @Header("Authorization") String authorization,
            @Path("deviceId") String deviceId,
            @Path("alarmId") String alarmId
    );

    // [GET] payment/history
    @GET("payment/history")
    Single<PaymentHistoryResponse> getPaymentHistory(@Header("Authorization") String token);

    //для получения одного логин кода
    @GET("v2/user/login-code")
    Single<LoginCodeResponse> getLoginCode(
            @Header("Authorization") String authorization
    );
    /**
     * Only the Gson converter is registered, so this String is sent as a quoted, escaped JSON
     * string literal, not as raw text.
     */
    @POST("user-app/diagnostic")
    Single<ApiResponse> sendDiagnostic(
            @Header("Authorization") String token,
            @Body String diagnosticData
    );

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody set to true is used to send the card to delete.
     */
    @HTTP(method = "DELETE", path = "payment/delete-card", hasBody = true)
    Single<ApiResponse<List<PaymentCard>>> deleteCard(@Header("Authorization") String authorization, @Body JsonObject body);

    /**
     * Marks the user's push notifications read; no body is needed.
     */
    @PATCH("notifications/push/read")
    Single<ApiResponse> markPushNotificationsRead(
            @Header("Authorization") String token
    );

    /**
     * Completable: only success or failure of the registration is reported.
     */
    @POST("push-token")
    Completable registerPushToken(@Header("Authorization") String authToken, @Body JsonObject pushTokenRequest);

    /**
     * Builds ApiService instances and holds the static refresh state that every TokenAuthenticator
     * reads and writes.
     */
    class ServiceFactory {

        /**
         * True while a refresh request is in progress. Other authenticators that see it set skip
         * their own refresh and retry with the stored token.
         */
        private static boolean refreshing = false;
        /**
         * Epoch milliseconds of the last refresh that completed without the expired-token error
         * code. The initial 0 makes the first 401 always pass the 60-second check, since the
         * current time minus 0 is far above 60,000.
         */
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
         * Builds a new plain client on every call; nothing is cached.
         */
        static ApiService getService() {
            return createService();
        }

        /**
         * addHeader appends, so a request that already has an Accept header gets a second one.
         */
        private static Response interceptAcceptJson(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder()
                    .addHeader("Accept", "application/json")
                    .build());
        }

        /**
         * Used by the plain client; adds the same JSON Accept header.
         */
        private static Response interceptAcceptJsonPlain(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(
                    request.newBuilder()
                            .addHeader("Accept", "application/json")
                            .build()
            );
        }
        // клиент с автоматическим обновлением токена
        public static ApiService createAuthenticatedService(ParentalControlPreferences session, Context context) {
            // NONE means the interceptor logs nothing.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            Dispatcher dispatcher = new Dispatcher();
            // Only one enqueued call runs at a time on this client, and later ones wait in the
            // queue. Calls run with execute are not counted by the dispatcher.
            dispatcher.setMaxRequests(1);

            // The authenticator holds this session and context, so retries read and write the
            // tokens of this preferences object.
            TokenAuthenticator authenticator = new TokenAuthenticator(session, context);

            // OkHttp calls the authenticator when a response is 401, and retries with whatever
            // request it returns.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(ServiceFactory::interceptAcceptJson)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .authenticator(authenticator)
                    .dispatcher(dispatcher)
                    .build();

            // The system property overrides the default URL. Retrofit throws while building if
            // that URL has a path that does not end in a slash.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("belleto.api.url", "https://api.alarm-service.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiService.class);
        }

        // клиент без обновления токена
        private static ApiService createService() {
            // With no authenticator, a 401 goes straight back to the caller. This lets the refresh
            // call inside TokenAuthenticator fail without calling the authenticator again.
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

            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("belleto.api.url", "https://api.alarm-service.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiService.class);
        }

        /**
         * Handles 401 responses from the authenticated client: it refreshes the token or reuses a
         * recent one, and returns null to stop retrying.
         */
        public static class TokenAuthenticator implements Authenticator {
            private final ParentalControlPreferences session;
            private final Context context;

            /**
             * Private, so only createAuthenticatedService builds it.
             */
            private TokenAuthenticator(ParentalControlPreferences session, Context context) {
                this.context = context;
                this.session = session;
            }

            /**
             * Reports whether any UserProfile is stored in the default Realm. Any exception, for
             * example Realm not being set up, is treated as no user.
             */
            private boolean hasStoredUser() {
                try {
                    Realm realm = Realm.getDefaultInstance();
                    boolean hasUser;
                    try {
                        hasUser = realm.where(UserProfile.class).findFirst() != null;
                    } finally {
                        // The instance is always closed, even when the query throws, so no Realm
                        // reference leaks from the OkHttp thread.
                        if (realm != null) realm.close();
                    }
                    return hasUser;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            /**
             * synchronized serializes 401s that reach this instance. A null return makes OkHttp
             * give up and hand the 401 to the caller.
             */
            @Override
            public synchronized Request authenticate(Route route, Response response) throws IOException {
                // токен обновлялся меньше минуты назад или обновление уже идёт
                if (System.currentTimeMillis() - getLastRefreshTime() < 60_000 || isRefreshing()) {

                    // Within the cooldown no refresh is sent. Example: a refresh at t=1,000,000
                    // and a 401 at t=1,030,000 gives 30,000 < 60,000, so the request is retried
                    // with the stored token unless no user is stored.
                    if (!hasStoredUser()) {
                        setRefreshing(false);
                        return null;
                    }

                    // Repeated 401s in this window keep retrying with the same token until
                    // OkHttp's own follow-up limit stops them.
                    return response.request().newBuilder()
                            .header("Authorization", session.getBearerToken())
                            .addHeader("Accept", "application/json")
                            .build();
                }

                try {
                    // The flag is set before the network call so authenticators of other clients
                    // take the cooldown branch while this refresh runs.
                    setRefreshing(true);

                    // With no stored user there is nothing to refresh, so the request is
                    // abandoned.
                    if (!hasStoredUser()) {
                        setRefreshing(false);
                        return null;
                    }

                    // The plain client is used so that a 401 on the refresh call does not re-enter
                    // this authenticator.
                    ApiService apiService = ServiceFactory.getService();

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("refresh_token", session.getRefreshToken());

                    // clone gives a fresh Call that can be executed, and execute blocks the OkHttp
                    // thread that called authenticate until the refresh completes.
                    retrofit2.Response<ResponseBody> refreshResponse = apiService
                            .refreshToken(session.getBearerToken(), jsonObject)
                            .clone()
                            .execute();

                    // Retrofit sets body only for 2xx responses and errorBody only for the others,
                    // so at most one of the two branches runs.
                    if (refreshResponse.body() != null) {
                        String successJson = refreshResponse.body().string();
                        // If data or tokens is missing, the NullPointerException lands in the
                        // catch below and the old token is kept.
                        ApiResponse<LoginData> loginResponse = new Gson().fromJson(
                                successJson,
                                new TypeToken<ApiResponse<LoginData>>(){}.getType());

                        session.setBearerToken(loginResponse.data.tokens.accessToken);
                        session.setRefreshToken(loginResponse.data.tokens.refreshToken);
                        // Passes the new access token to TokenNotifier listeners after both tokens
                        // are saved.
                        TokenNotifier.getInstance().updateToken(session.getBearerToken());
                    }

                    if (refreshResponse.errorBody() != null) {
                        String errorJson = refreshResponse.errorBody().string();

                        ErrorResponse error = new Gson().fromJson(errorJson, ErrorResponse.class);

                        // Error code 4 ends the session: the package-scoped broadcast asks the app
                        // to log out, and null stops retrying without updating lastRefreshTime.
                        if (error != null && error.code == 4) { // Токен протух
                            context.sendBroadcast(new Intent("expired_token_logout")
                                    .setPackage(context.getPackageName()));
                            setRefreshing(false);
                            return null;
                        }
                    }

                    // This is also reached when the server returned an error other than code 4, so
                    // the one-minute cooldown starts even though the token is unchanged.
                    setLastRefreshTime(System.currentTimeMillis());

                } catch (Exception e) {
                    // An exception skips the timestamp update, so the next 401 tries a new
                    // refresh, while this request still falls through to a retry.
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early returns, so the flag is never left
                    // set.
                    setRefreshing(false);
                }


                // header replaces the Authorization value with whatever token the session now
                // holds, which is the new one if the refresh succeeded.
                return response.request().newBuilder()
                        .header("Authorization", session.getBearerToken())
                        .addHeader("Accept", "application/json")
                        .build();
            }

        }



    }

}
