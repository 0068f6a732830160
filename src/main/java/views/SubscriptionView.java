/*
 * Callbacks take either a whole state (the CardItem list, or the UserData pay state) or a single
 * card's id string. That lets the screen update just one card after it becomes the default or is
 * deleted.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

import payments.CardItem;

import java.util.List;

/**
 * Cards and subscription screen. The presenter reports: subscription cancelled (showAddCardPrompt),
 * default card set (showDefaultCardSet), card deleted (showCardDeleted) and auto-pay sent
 * (showLoadError).
 */
public interface SubscriptionView extends PresenterView {

    void showAddCardPrompt();

    void showCards(List<CardItem> cards);

    void showDefaultCardSet(String cardId);

    void showPayState(UserData userData);

    void showLoadError();

    void showCardDeleted(String cardId);
}
