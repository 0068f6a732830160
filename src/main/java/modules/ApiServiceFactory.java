/*
 * Dagger factory that calls ApiService.ServiceFactory.createAuthenticatedService on every get(),
 * with the preferences and context resolved from their providers at that moment.
 */
package modules;

import android.content.Context;

import app.api.ApiService;
import app.parental.prefs.ParentalControlPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the REST client that refreshes the token on a 401 (ApiService.ServiceFactory).
 */
public final class ApiServiceFactory implements Factory<ApiService> {
    /**
     * Providers are kept rather than their values, so each get() resolves them anew.
     */
    private final Provider<ParentalControlPreferences> prefs;
    private final Provider<Context> context;

    public ApiServiceFactory(ServiceModule module, Provider<ParentalControlPreferences> prefs, Provider<Context> context) {
        this.prefs = prefs;
        this.context = context;
    }

    public static ApiServiceFactory create(ServiceModule module, Provider<ParentalControlPreferences> prefs, Provider<Context> context) {
        return new ApiServiceFactory(module, prefs, context);
    }

    @Override
    public ApiService get() {
        // Any scoping of the returned service comes from the component that calls get(), not from
        // this factory.
        return ApiService.ServiceFactory.createAuthenticatedService(prefs.get(), context.get());
    }
}
