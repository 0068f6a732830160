/*
 * showBadges takes two ints, a notification count and a version code. onUserStatusChanged pushes
 * fresh UserData whenever the account changes.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Menu tab: badges for unread notifications and a newer app version, and the account flags.
 */
public interface MenuView extends PresenterView {

    void showBadges(int notificationCount, int latestVersionCode);

    void onUserStatusChanged(UserData userData);
}
