/*
 * Shows the chat screen: a message list, a text input with a send button, and three buttons that
 * each send a fixed message. All of them go through the injected ChatPresenter. onCreate injects
 * dependencies. onViewCreated binds views, attaches the fragment to the presenter and registers a
 * connectivity receiver. The presenter then calls back through the ChatView methods showMessages
 * and setProgressVisible. The adapter is built on the first showMessages call, and each
 * connectivity broadcast updates the offline hint. onDestroy detaches the presenter and
 * unregisters the receiver.
 */
package com.belleto.ui.category;

import app.model.UserData;

import app.presenter2.ChatPresenter;

import app.notifications.DeviceUtils;
import app.notifications.SystemUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.ChatAdapter;

import views.ChatView;

import chat.ChatMessage;

import ui.base.BaseFragment;

import java.util.List;

public class ChatFragment extends BaseFragment implements ChatView {
    /**
     * Package-private so ChatFragmentAccessor can assign it. onViewCreated, onResume and the click
     * handlers call it without a null check, so it must be set before the view is created.
     */
    ChatPresenter presenter;

    @BindView(R.id.header_title) TextView mHeaderTitle;
    @BindView(R.id.chat_layout) LinearLayout mChatLayout;
    @BindView(R.id.no_alarm_hint_layout) LinearLayout mNoAlarmHintLayout;
    @BindView(R.id.no_internet_hint_layout) LinearLayout mNoInternetHintLayout;
    @BindView(R.id.empty_content_container) LinearLayout mEmptyContentContainer;
    @BindView(R.id.empty_content_title) TextView mEmptyContentTitle;

    // Input views
    @BindView(R.id.editTextMessage)
    EditText mEditTextMessage;
    @BindView(R.id.sendButton) ImageView mSendButton;


    // Content views
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;


    /**
     * Built by the first showMessages call and reused after that. onDestroy sets it to null, so a
     * later showMessages would build a new one.
     */
    private ChatAdapter adapter;
    /**
     * Last known network state; it starts false. The first broadcast that reports a connection
     * therefore counts as a change and triggers a reload.
     */
    private boolean isConnected;
    /**
     * Null whenever no receiver is registered, which unregisterConnectivityReceiver relies on to
     * skip the unregister call.
     */
    private BroadcastReceiver connectivityReceiver;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated and onResume use the presenter.
        getComponent().injectChatFragment(this);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first so it does not call back into views and an adapter that
        // are being released.
        if (presenter != null) {
            presenter.detachView();
        }
        // Null when views were never bound. Removing the adapter drops the RecyclerView's
        // reference to it.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        adapter = null;
        // Runs while the fragment still has a context; the method returns early without one.
        unregisterConnectivityReceiver();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observation restarts on every resume, which comes after onViewCreated has bound the view
        // to the presenter.
        presenter.startObserving();
    }

    @OnClick(R.id.sendButton) public void onSendClick() {
        // Continues only when isClickAllowed() and isAlive() both return true.
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        // The text is passed exactly as typed, with no emptiness check here.
        presenter.sendMessage(mEditTextMessage.getText().toString());
        // Clearing the field fires the TextWatcher, which switches the send button back to the
        // inactive drawable.
        mEditTextMessage.setText("");
        resetInputState();
    }

    /**
     * Sends a fixed string resource through the same presenter call as typed text, and leaves the
     * input field unchanged.
     */
    @OnClick(R.id.text_sos) public void onSendTextInCar() {
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        String text = getString(R.string.message_evacuated_by_car);
        presenter.sendMessage(text);
        resetInputState();
    }

    @OnClick(R.id.text_sos2) public void onSendTextInHouse() {
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        String text = getString(R.string.message_still_at_the_object);
        presenter.sendMessage(text);
        resetInputState();
    }

    @OnClick(R.id.text_sos3) public void onSendTextCantTalk() {
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        String text = getString(R.string.message_cant_talk);
        presenter.sendMessage(text);
        resetInputState();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first so that every @BindView field is set before the calls below
        // touch the views.
        ButterKnife.bind(this, view);
        presenter.bindView(this);
        presenter.openScreen(getActivity(), "ChatFragment", this);

        // The header shows the chat title from a string resource.
        mHeaderTitle.setText(R.string.nav_chat);

        setupTextWatcher();
        setupRefreshListener();
        // Runs before any messages arrive, so the placeholders reflect the account state at once.
        updateEmptyState();
        // Registered last, after the views that updateConnectivity changes are bound.
        registerConnectivityReceiver();
    }

    private void setupTextWatcher() {
        mEditTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current length rather than s. Typing "a" gives length 1 and
                // the active drawable; deleting it gives 0 and the inactive one.
                mSendButton.setBackgroundResource(
                        mEditTextMessage.getText().length() == 0 ? R.drawable.action_send_unactive :
                                R.drawable.action_send_active);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void createConnectivityReceiver() {
        // A new receiver instance is created on each registration.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The filter already limits delivery to CONNECTIVITY_ACTION; this check also
                    // guards against a null intent.
                    if (intent != null &&
                            ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        updateConnectivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void registerConnectivityReceiver() {
        if (getContext() == null) {
            return;
        }
        // Unregistering first means a recreated view never leaves two receivers registered at
        // once.
        unregisterConnectivityReceiver();

        try {
            createConnectivityReceiver();
            IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            DeviceUtils.registerReceiverCompat(getContext(), connectivityReceiver, connectivityFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterConnectivityReceiver() {
        if (getContext() == null) {
            return;
        }

        try {
            if (connectivityReceiver != null) {
                // Clearing the field after a successful unregister makes repeated calls do
                // nothing. If unregisterReceiver throws, the field keeps its value.
                getContext().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRefreshListener() {
        mRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void onRefreshRequested() {
        // A pull-to-refresh passes true as the first flag, while a reconnection in
        // updateConnectivity passes false.
        presenter.refreshMessages(true, false);
    }

    

    private void setupAdapter(List<ChatMessage> messages) {
        adapter = new ChatAdapter(getContext(), messages);
        // reverseLayout is true, so item 0 is drawn at the bottom of the list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void updateConnectivity() {
        // Example: stored false, now true, so the state has changed and is connected, and messages
        // and chat status reload. Going from true to false only shows the offline hint.
        boolean isCurrentlyConnected = SystemUtils.isNetworkConnected(getContext());
        boolean hasConnectivityChanged = isCurrentlyConnected != isConnected;
        isConnected = isCurrentlyConnected;
        mNoInternetHintLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);

        if (hasConnectivityChanged && isConnected) {
            presenter.refreshMessages(false, false);
            presenter.loadChatStatus();
        }
    }

    /**
     * Also called after every showMessages call. If the presenter has no account, it returns
     * without touching the views.
     */
    public void updateEmptyState() {
        UserData account = presenter.getAccount();
        if (account == null) {
            return;
        }

        // No alarm shows only the hint. An alarm with no messages shows the chat plus the empty
        // placeholder. An alarm with messages shows the chat alone.
        boolean alarmActive = account.hasAlarmId();
        boolean hasMessages = presenter.hasMessages();
        mNoAlarmHintLayout.setVisibility(alarmActive ? View.GONE : View.VISIBLE);
        mChatLayout.setVisibility(alarmActive ? View.VISIBLE : View.GONE);
        // Example: alarmActive true and hasMessages false give !true || false = false, so the
        // placeholder is VISIBLE.
        mEmptyContentContainer.setVisibility(!alarmActive || hasMessages ? View.GONE : View.VISIBLE);
        mEmptyContentTitle.setText(R.string.write_your_first_message);
    }

    private void resetInputState() {
        
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // ChatView callback that drives the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(visible);
    }

    @Override
    public void showMessages(List<ChatMessage> messages, boolean forceScrollUp) {
        if (adapter == null) {
            setupAdapter(messages);
        } else {
            adapter.setMessages(messages);
        }
        // The spinner stops on every delivery, including ones that finish a swipe refresh.
        mRefreshLayout.setRefreshing(false);
        if (forceScrollUp) {
            // Because the layout is reversed, position 0 is the bottom item.
            mRecyclerView.scrollToPosition(0);
        }
        // Checked again here because hasMessages can change with the new list.
        updateEmptyState();
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getFragmentTag() {
        // The tag is "ChatFragment", the same screen name passed to openScreen.
        return ChatFragment.class.getSimpleName();
    }


}
