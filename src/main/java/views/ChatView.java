/*
 * Adds one callback to PresenterView: on each update the presenter hands over a list of
 * ChatMessage and a scroll flag.
 */
package views;

import app.presenter.PresenterView;

import chat.ChatMessage;

import java.util.List;

/**
 * Chat screen as ChatPresenter drives it (ChatFragment): the message list, with forceScrollUp
 * true when the number of messages changed. The swipe spinner is PresenterView.setProgressVisible.
 */
public interface ChatView extends PresenterView {

    void showMessages(List<ChatMessage> messages, boolean forceScrollUp);
}
