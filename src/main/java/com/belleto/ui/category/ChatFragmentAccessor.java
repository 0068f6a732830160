/*
 * Lets callers assign ChatFragment's package-private presenter field.
 */
package com.belleto.ui.category;

import app.presenter2.ChatPresenter;

public final class ChatFragmentAccessor {
    public static void setPresenter(ChatFragment fragment, ChatPresenter presenter) {
        fragment.presenter = presenter;
    }
}
