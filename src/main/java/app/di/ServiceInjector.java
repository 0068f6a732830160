/*
 * Exposes the AppController and injects it into a ServiceManager.
 */
package app.di;

import app.core.AppController;

import com.belleto.service.ServiceManager;

public interface ServiceInjector {
    void injectServiceManager(ServiceManager serviceManager);
    AppController getSosService();
}
