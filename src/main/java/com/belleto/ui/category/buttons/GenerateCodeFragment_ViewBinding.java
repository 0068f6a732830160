/*
 * Connects a GenerateCodeFragment to its inflated layout. The constructor finds each required view
 * by resource id, writes it into the fragment's fields, and gives four views debounced click
 * listeners that forward taps to the copy, refresh, cancel and share handlers. Those four views
 * are kept in private fields only so unbind can remove their listeners. unbind may run once per
 * binding: it clears the fragment's view fields and detaches every listener.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GenerateCodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private GenerateCodeFragment target;
  private View codeTextView;
  private View refreshButton;
  private View cancelButton;
  private View shareButton;

  public GenerateCodeFragment_ViewBinding(final GenerateCodeFragment target, View source) {
    this.target = target;
    target.mCodeLayout = Utils.findRequiredViewAsType(source, 2131230935, "field 'mCodeLayout'", RelativeLayout.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, 2131231461, "field 'mSubTitle'", TextView.class);
    // mCodeText is both a field and a click target, so it is fetched once untyped, kept for its
    // listener, then cast to TextView; a missing id or wrong view type fails with the quoted
    // description.
    View view = Utils.findRequiredView(source, 2131230934, "field 'mCodeText' and method 'onCopyClick'");
    target.mCodeText = Utils.castView(view, 2131230934, "field 'mCodeText'", TextView.class);
    codeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, 2131231082, "field 'mTitle'", TextView.class);
    target.mProgressBarButton = Utils.findRequiredViewAsType(source, 2131231338, "field 'mProgressBarButton'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, 2131231337, "field 'mProgressBar'", ProgressBar.class);
    target.mRefreshImage = Utils.findRequiredViewAsType(source, 2131231347, "field 'mRefreshImage'", ImageView.class);
    // The refresh handler is bound to its own id, separate from mRefreshImage, and this view is
    // kept only for unbinding.
    view = Utils.findRequiredView(source, 2131231346, "method 'onRefreshClick'");
    refreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, 2131230845, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, 2131231396, "method 'onShareClickBottomButton'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onShareClickBottomButton();
      }
    });
  }

  @Override
  public void unbind() {
    GenerateCodeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind fails at the check above instead of touching nulled
    // views.
    this.target = null;

    target.mCodeLayout = null;
    target.mSubTitle = null;
    target.mCodeText = null;
    target.mTitle = null;
    target.mProgressBarButton = null;
    target.mProgressBar = null;
    target.mRefreshImage = null;

    // Detaching listeners drops the anonymous classes, and with them the references to the
    // fragment that the views would otherwise keep.
    codeTextView.setOnClickListener(null);
    codeTextView = null;
    refreshButton.setOnClickListener(null);
    refreshButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
