/*
 * Single-callback view: the presenter pushes the current UserData for display, and errors come
 * through PresenterView.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Balance overview (BalanceFragment, driven by BalancePresenter).
 */
public interface BalanceView extends PresenterView {

    void showBalance(UserData data);
}
