/*
 * A Dagger factory that builds ParentalControlPreferences from an injected Context. get asks the
 * provider for a Context and passes it to providePreferences, which constructs the object.
 */
package app.parental.prefs;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

public final class ParentalControlPreferencesFactory implements Factory<ParentalControlPreferences> {
    private final Provider<Context> provider;

    public ParentalControlPreferencesFactory(Provider<Context> provider2) {
        this.provider = provider2;
    }

    public static ParentalControlPreferencesFactory create(Provider<Context> provider2) {
        return new ParentalControlPreferencesFactory(provider2);
    }

    public static ParentalControlPreferences providePreferences(Context context) {
        return new ParentalControlPreferences(context);
    }

    @Override
    public ParentalControlPreferences get() {
        // Nothing is cached, so each call creates a new wrapper.
        return providePreferences(this.provider.get());
    }
}
