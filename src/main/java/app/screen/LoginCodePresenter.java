/*
 * Sends the trimmed code. On a reply that is not an error, it picks the next screen from
 * StartRoute, using the account the service now holds. PAYMENT_MODE falls into the default branch,
 * so this path goes to the main screen instead of the tariff choice.
 */
package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import response.ApiResponse;
import views.LoginCodeView;

/**
 * Login with a code made on another signed-in device; the service stores the session on success
 * and the next screen follows the start order (no tariff step: the account's owner pays).
 */
public class LoginCodePresenter extends BasePresenter<LoginCodeView> {

    public LoginCodePresenter(AppController appController) {
        service = appController;
    }

    public void submitCode(String code) {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(true);
        // The code is only trimmed: an empty code is still sent, and the server reply decides.
        addSubscription(service.loginWithCode(code.trim())
                .subscribe(this::onCodeResult, this::handleError));
    }

    private void onCodeResult(ApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        if (handleRequestError(response)) {
            return;
        }
        switch (StartRoute.next(service.getAccount(), service.getPreferences())) {
            case StartRoute.DEMO:
                getView().navigateToDemoSos();
                break;
            case StartRoute.CREATE_BUTTON:
                getView().navigateToCreateButton();
                break;
            default:
                getView().navigateToMain();
                break;
        }
    }
}
