/*
 * Dagger factory that creates a new StringRelay on every get(); a single shared bus depends on the
 * component caching the first result.
 */
package modules;

import app.core.StringRelay;
import dagger.internal.Factory;

/**
 * Provides the status-action bus (ServiceComponent keeps a single instance).
 */
public final class StringRelayFactory implements Factory<StringRelay> {

    public static StringRelayFactory create(ServiceModule module) {
        return new StringRelayFactory();
    }

    @Override
    public StringRelay get() {
        return new StringRelay();
    }
}
