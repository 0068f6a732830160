/*
 * showAccountData fills the form from the UserData and the Account. showContacts and goBack are
 * navigation requests that carry no data.
 */
package views;

import app.model.Account;
import app.model.UserData;
import app.presenter.PresenterView;

/**
 * The edit-button form (EditButtonFragment, driven by EditButtonPresenter).
 */
public interface EditButtonView extends PresenterView {

    void showAccountData(UserData userData, Account account);

    void showContacts();

    void goBack();
}
