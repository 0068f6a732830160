package contract;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Tab host: badges, alarm state and the way back to login.
 */
public interface MainView extends PresenterView {

    void showTabs();

    void openLogin();

    void updateBadges(int chatCount, int unrepliedMessagesCount, int openShortageCount);

    void updateAlarm(UserData user);
}
