/*
 * Sets ChatFragment's view fields from an inflated root and attaches debounced click listeners to
 * the send button and the three preset-message views. unbind reverses both. Every lookup is
 * required, so construction throws if any id is missing or has the wrong type. unbind may run only
 * once; a second call throws.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as released.
   */
  private ChatFragment target;

  private View sendView;

  /**
   * Handler-only views have no field on the fragment, so they are kept here for unbind to detach.
   */
  private View inCarView;

  private View cantTalkView;

  private View inHouseView;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView. The quoted text names the member
    // in that error.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mChatLayout'", LinearLayout.class);
    target.mNoAlarmHintLayout = Utils.findRequiredViewAsType(source, R.id.no_alarm_hint_layout, "field 'mNoAlarmHintLayout'", LinearLayout.class);
    target.mNoInternetHintLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_hint_layout, "field 'mNoInternetHintLayout'", LinearLayout.class);
    target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content_container, "field 'mEmptyContentContainer'", LinearLayout.class);
    target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
    target.mEditTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'mEditTextMessage'", EditText.class);
    // One lookup serves both the mSendButton field and the onSendClick listener.
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = Utils.castView(view, R.id.sendButton, "field 'mSendButton'", ImageView.class);
    sendView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onSendClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // text_sos has no fragment field, only the onSendTextInCar handler.
    view = Utils.findRequiredView(source, R.id.text_sos, "method 'onSendTextInCar'");
    inCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTextInCar();
      }
    });
    // text_sos3 goes to onSendTextCantTalk and text_sos2 to onSendTextInHouse, matching the
    // fragment's @OnClick ids.
    view = Utils.findRequiredView(source, R.id.text_sos3, "method 'onSendTextCantTalk'");
    cantTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTextCantTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sos2, "method 'onSendTextInHouse'");
    inHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendTextInHouse();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mChatLayout = null;
    target.mNoAlarmHintLayout = null;
    target.mNoInternetHintLayout = null;
    target.mEmptyContentContainer = null;
    target.mEmptyContentTitle = null;
    target.mEditTextMessage = null;
    target.mSendButton = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    sendView.setOnClickListener(null);
    sendView = null;
    inCarView.setOnClickListener(null);
    inCarView = null;
    cantTalkView.setOnClickListener(null);
    cantTalkView = null;
    inHouseView.setOnClickListener(null);
    inHouseView = null;
  }
}
