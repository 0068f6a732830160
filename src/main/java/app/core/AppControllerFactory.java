/*
 * Builds a new AppController on every get() call from five injected providers. Each provider is
 * resolved only inside get(), so creating the factory creates none of the dependencies. Keeping a
 * single controller is left to whatever wraps this factory.
 */
package app.core;

import android.content.Context;

import app.api.ApiService;
import app.parental.prefs.ParentalControlPreferences;
import app.realm.RealmSyncService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-style factory of the AppController (ServiceComponent wraps it so one instance is made).
 */
public final class AppControllerFactory implements Factory<AppController> {
    /**
     * The providers are stored unresolved, so their targets are looked up at get() time rather
     * than when the factory is built.
     */
    private final Provider<Context> context;
    private final Provider<ParentalControlPreferences> prefs;
    private final Provider<ApiService> api;
    private final Provider<RealmSyncService> store;
    private final Provider<StringRelay> relay;

    public AppControllerFactory(Provider<Context> context, Provider<ParentalControlPreferences> prefs,
                                   Provider<ApiService> api, Provider<RealmSyncService> store, Provider<StringRelay> relay) {
        this.context = context;
        this.prefs = prefs;
        this.api = api;
        this.store = store;
        this.relay = relay;
    }

    public static AppControllerFactory create(Provider<Context> context, Provider<ParentalControlPreferences> prefs,
                                                 Provider<ApiService> api, Provider<RealmSyncService> store, Provider<StringRelay> relay) {
        return new AppControllerFactory(context, prefs, api, store, relay);
    }

    @Override
    public AppController get() {
        // The resolved values are passed in constructor order: context, preferences, API, store,
        // relay. A new dependency needs a provider here and in both create and the constructor.
        return new AppController(context.get(), prefs.get(), api.get(), store.get(), relay.get());
    }
}
