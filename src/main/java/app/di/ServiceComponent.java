/*
 * Builds the AppController from a ServiceModule and exposes it through ServiceInjector, both to
 * AuthComponent and to ServiceManager. The Builder requires a module. The constructor wires all
 * providers in initialize, where each provider takes earlier ones as inputs, so their assignment
 * order matters. The AppController itself is built lazily, on the first getSosService call.
 */
package app.di;

import app.api.ApiService;
import app.core.AppControllerFactory;
import app.core.AppController;
import app.core.StringRelay;
import app.parental.prefs.ParentalControlPreferences;
import app.parental.prefs.ParentalControlPreferencesFactory;
import app.realm.RealmSyncService;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import modules.ContextFactory;
import modules.ApiServiceFactory;
import modules.ServiceModule;
import modules.StringRelayFactory;
import modules.RealmSyncServiceFactory;

import android.content.Context;

import com.belleto.service.ServiceManager;

public final class ServiceComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ServiceModule module;

        private Builder() {
        }

        /**
         * Rejects null at once; a later call replaces the stored module.
         */
        public Builder setModule(ServiceModule serviceModule) {
            this.module = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        /**
         * Throws IllegalStateException when setModule was not called; each build returns a
         * component with its own cached instances.
         */
        public ServiceInjector build() {
            Preconditions.checkBuilderRequirement(module, ServiceModule.class);
            return new ServiceComponentImpl(module);
        }
    }

    private static final class ServiceComponentImpl implements ServiceInjector {
        private final ServiceModule module;

        private Factory<Context> contextProvider;
        private Factory<ParentalControlPreferences> prefsProvider;
        private Provider<ApiService> clientProvider;
        private Factory<RealmSyncService> repositoryProvider;
        private Provider<AppController> sosServiceProvider;

        private Provider<StringRelay> relayProvider;

        private final ServiceComponentImpl componentImpl = this;

        private ServiceComponentImpl(ServiceModule serviceModule) {
            this.module = serviceModule;
            initialize(serviceModule);
        }

        private void initialize(ServiceModule serviceModule) {
            // Context must be set first because the preferences, API client and AppController
            // factories all receive contextProvider.
            this.contextProvider = ContextFactory.create(serviceModule);
            this.prefsProvider = ParentalControlPreferencesFactory.create(this.contextProvider);
            // Wrapped in DoubleCheck, as are relayProvider and sosServiceProvider;
            // contextProvider, prefsProvider and repositoryProvider are left unwrapped.
            this.clientProvider = DoubleCheck.provider(ApiServiceFactory.create(serviceModule, this.prefsProvider, this.contextProvider));
            this.repositoryProvider = RealmSyncServiceFactory.create(serviceModule);
            this.relayProvider = DoubleCheck.provider(StringRelayFactory.create(serviceModule));
            // Assigned last, since it consumes all five providers above.
            this.sosServiceProvider = DoubleCheck.provider(AppControllerFactory.create(this.contextProvider, this.prefsProvider, this.clientProvider, this.repositoryProvider, this.relayProvider));
        }

        @Override
        public void injectServiceManager(ServiceManager serviceManager) {
            // Passes the same cached AppController that getSosService returns to the service
            // manager.
            serviceManager.setController(getSosService());
        }

        @Override
        public AppController getSosService() {
            // Every call goes through the wrapped provider, so AuthComponent's repeated
            // getSosService() calls all reach DoubleCheck.
            return sosServiceProvider.get();
        }
    }
}
