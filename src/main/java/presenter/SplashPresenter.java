/*
 * Decides once per attach from the authorization flag in preferences and the current account;
 * routing of a signed-in user is left to StartRoute.next.
 */
package presenter;

import app.core.AppController;
import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import app.screen.StartRoute;
import contract.SplashView;

/**
 * Picks the first screen once the splash is attached: onboarding or login while signed out, else
 * the start order of a signed-in account.
 */
public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(AppController appController) {
        service = appController;
    }

    @Override
    protected void onAttached() {
        ParentalControlPreferences prefs = service.getPreferences();
        UserData user = getAccount();
        // Both checks must pass: an authorized flag with no account still falls into the
        // signed-out branch.
        if (!prefs.isAuthorized() || user == null) {
            // Once onboarding has been seen, the user goes straight to login; otherwise onboarding
            // runs first.
            if (prefs.isOnboardingShown()) {
                getView().openLogin();
            } else {
                getView().openOnboarding();
            }
            return;
        }
        switch (StartRoute.next(user, prefs)) {
            case StartRoute.DEMO:
                getView().openDemoSos();
                break;
            case StartRoute.CREATE_BUTTON:
                getView().openCreateButton();
                break;
            case StartRoute.PAYMENT_MODE:
                getView().openPaymentMode();
                break;
            // Any route value not listed above opens the main screen.
            default:
                getView().openMain();
                break;
        }
    }
}
