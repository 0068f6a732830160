/*
 * Binds an EditCommentDialog to its layout: it fills the edit text, send button and send button
 * text fields, and wires debouncing click listeners on send and cancel to the dialog's click
 * methods. unbind clears those fields and listeners, and may run only once.
 */
package com.belleto.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditCommentDialog_ViewBinding implements Unbinder {
  private EditCommentDialog target;

  private View sendCommentView;

  private View cancelView;

  public EditCommentDialog_ViewBinding(final EditCommentDialog target, View source) {
    this.target = target;

    View view;
    target.mCommentEditText = Utils.findRequiredViewAsType(source, R.id.info, "field 'mCommentEditText'", EditText.class);
    // The send view is both a field and a click target, so it is found once, cast to LinearLayout
    // for mSendCommentButton, and the same view takes the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.send_comment, "field 'mSendCommentButton' and method 'onSendCommentClicked'");
    target.mSendCommentButton = Utils.castView(view, R.id.send_comment, "field 'mSendCommentButton'", LinearLayout.class);
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCommentClicked();
      }
    });
    target.mSendCommentButtonText = Utils.findRequiredViewAsType(source, R.id.send_comment_text, "field 'mSendCommentButtonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditCommentDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentEditText = null;
    target.mSendCommentButton = null;
    target.mSendCommentButtonText = null;

    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
