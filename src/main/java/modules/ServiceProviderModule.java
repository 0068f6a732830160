package modules;

import app.core.StringRelay;
import dagger.internal.Factory;

/**
 * Provides the status-action bus (ServiceComponent keeps a single instance).
 */
public final class ServiceProviderModule implements Factory<StringRelay> {

    public static ServiceProviderModule create(ServiceModule module) {
        return new ServiceProviderModule();
    }

    @Override
    public StringRelay get() {
        return new StringRelay();
    }
}
