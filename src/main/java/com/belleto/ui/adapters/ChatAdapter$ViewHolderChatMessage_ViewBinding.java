/*
 * Connects a ChatAdapter.ViewHolderChatMessage to a message row by looking up its text, status and
 * background views. No click handling is bound. unbind clears the three fields and throws if
 * called again.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belleto.R;

public class ChatAdapter$ViewHolderChatMessage_ViewBinding implements Unbinder {
  private ChatAdapter.ViewHolderChatMessage target;

  public ChatAdapter$ViewHolderChatMessage_ViewBinding(ChatAdapter.ViewHolderChatMessage target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.mText, "field 'mText'", TextView.class);
    // The field mStatusText is bound to the view id mMessageStatus, not to an id of the same name.
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.mMessageStatus, "field 'mStatusText'", TextView.class);
    target.mBgrLayout = Utils.findRequiredViewAsType(source, R.id.mBgrLayout, "field 'mBgrLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ViewHolderChatMessage target = this.target;
    // Single use: a null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mStatusText = null;
    target.mBgrLayout = null;
  }
}
