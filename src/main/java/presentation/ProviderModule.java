package presentation;

import app.core.AppController;
import presenter.SplashPresenterFactory;

/**
 * Provides the splash presenter to AuthComponent.
 */
public final class ProviderModule {

    private ProviderModule() {
    }

    public static SplashPresenterFactory create(AppController appController) {
        return new SplashPresenterFactory(appController);
    }
}
