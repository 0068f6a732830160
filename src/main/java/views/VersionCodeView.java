package views;

import app.presenter.PresenterView;

/**
 * Verification of the login phone by the SMS code.
 */
public interface VersionCodeView extends PresenterView {

    void onVerified();
}
