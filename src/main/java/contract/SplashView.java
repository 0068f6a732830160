/*
 * Destinations SplashPresenter chooses from: onboarding, login, main, payment mode, button
 * creation or the SOS demo.
 */
package contract;

import app.presenter.PresenterView;

/**
 * Launch screen: the presenter opens exactly one of these.
 */
public interface SplashView extends PresenterView {

    void openOnboarding();

    void openLogin();

    void openMain();

    void openPaymentMode();

    void openCreateButton();

    void openDemoSos();
}
