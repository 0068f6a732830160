/*
 * Either showEmptyContent receives the account's UserData, or showNotifications receives
 * NotificationDisplay items that are ready to render.
 */
package views;

import app.model.UserData;
import app.notification.NotificationDisplay;
import app.presenter.PresenterView;

import java.util.List;

/**
 * Notifications list screen.
 */
public interface NotificationsView extends PresenterView {

    void showEmptyContent(UserData userData);

    void showNotifications(List<NotificationDisplay> notifications);
}
