/*
 * Two alternative outputs: showEmptyState takes UserData to render the empty screen, and
 * showPayments takes the PaymentRecord list.
 */
package views;

import app.model.PaymentRecord;
import app.model.UserData;
import app.presenter.PresenterView;

import java.util.List;

/**
 * Payment history screen.
 */
public interface ItemListView extends PresenterView {

    void showEmptyState(UserData userData);

    void showPayments(List<PaymentRecord> payments);
}
