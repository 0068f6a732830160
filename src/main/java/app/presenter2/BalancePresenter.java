/*
 * Shows the balance for each account passed to setAccount and reports whether that account has a
 * tariff set.
 */
package app.presenter2;

import app.core.AppController;
import app.model.UserData;
import app.presenter.BasePresenter;
import views.BalanceView;

public class BalancePresenter extends BasePresenter<BalanceView> {

    public BalancePresenter(AppController appService) {
        service = appService;
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        getView().showBalance(data);
    }

    public boolean isSubscribed() {
        // False when no account has been set yet.
        return getAccount() != null && getAccount().isSetTariff();
    }
}
