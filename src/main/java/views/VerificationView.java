/*
 * One callback, onVerified, reports an accepted code; errors go through PresenterView.
 */
package views;

import app.presenter.PresenterView;

/**
 * Verification of the login phone by the SMS code.
 */
public interface VerificationView extends PresenterView {

    void onVerified();
}
