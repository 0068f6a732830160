/*
 * A load ends in one of two outcomes: showBalanceDetails with the UserData, or showLoadError with
 * no data.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Balance breakdown and payment (BalanceDetailsFragment, driven by SubscriptionPaymentPresenter).
 */
public interface BalanceDetailsView extends PresenterView {

    void showBalanceDetails(UserData data);

    void showLoadError();
}
