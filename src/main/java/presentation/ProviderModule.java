/*
 * Non-instantiable holder of one static method, which builds a new SplashPresenter from the given
 * controller on every call.
 */
package presentation;

import app.core.AppController;
import presenter.SplashPresenter;

/**
 * Provides the splash presenter to AuthComponent.
 */
public final class ProviderModule {

    private ProviderModule() {
    }

    public static SplashPresenter create(AppController appController) {
        return new SplashPresenter(appController);
    }
}
