package views;

import app.model.UserData;
import app.presenter.PresenterView;

import payments.CardItem;

import java.util.List;

/**
 * Cards and subscription screen. The presenter reports: subscription cancelled (showAddCardPrompt),
 * default card set (showError2), card deleted (showMessage2) and auto-pay sent (showLoadError).
 */
public interface SubscriptionView extends PresenterView {

    void showAddCardPrompt();

    void showCards(List<CardItem> cards);

    void showError2(String error);

    void showPayState(UserData userData);

    void showLoadError();

    void showMessage2(String error);
}
