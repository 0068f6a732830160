package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Presenter of the tariff intro screen: event logging and the busy flag set when the screen is
 * closed.
 */
public class SettingsPresenter extends BasePresenter<PresenterView> {

    public SettingsPresenter(AppController service) {
        this.service = service;
    }

    public void setNotificationsEnabled(boolean enabled) {
        service.setBusy(enabled);
    }
}
