/*
 * showButtonDetails receives the account's UserData together with the chosen Account, and
 * onButtonDeleted signals that a deletion finished. Errors and progress go through PresenterView.
 */
package views;

import app.model.Account;
import app.model.UserData;
import app.presenter.PresenterView;

/**
 * One button's details (ButtonsDetailsFragment, driven by AccountDetailPresenter).
 */
public interface AccountDetailView extends PresenterView {

    void showButtonDetails(UserData userData, Account account);

    void onButtonDeleted();
}
