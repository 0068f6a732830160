/*
 * Writes the given NotificationListPresenter into NotificationsFragment's package-private
 * presenter field with a direct assignment.
 */
package com.belleto.ui.category.menu;

import app.presenter2.NotificationListPresenter;

public final class NotificationsFragmentInjector {
  public static void injectPresenter(NotificationsFragment target, NotificationListPresenter field) {
    target.presenter = field;
  }
}
