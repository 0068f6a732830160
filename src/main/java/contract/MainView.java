/*
 * Callbacks MainPresenter drives: showing the tabs, returning to login, badge counts with the
 * newest version code, and alarm state taken from the user.
 */
package contract;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Tab host: badges, alarm state and the way back to login.
 */
public interface MainView extends PresenterView {

    void showTabs();

    void openLogin();

    void updateBadges(int chatCount, int notificationCount, int latestVersionCode);

    void updateAlarm(UserData user);
}
