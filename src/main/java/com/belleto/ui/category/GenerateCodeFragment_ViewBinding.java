/*
 * Connects GenerateCodeFragment's ten view fields to the inflated layout and routes clicks on four
 * views to its handlers: share, code text, refresh and back. Each view is looked up by id and cast
 * to its field's type. Each click target is also kept here so unbind() can remove its listener.
 * The share and code views serve both as fields and as click targets. unbind() may run only once,
 * after construction.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class GenerateCodeFragment_ViewBinding implements Unbinder {

  /**
   * Held from construction until unbind(); null afterwards, which makes a second unbind() throw.
   */
  private GenerateCodeFragment target;

  /**
   * References to click targets, kept only so unbind() can clear their listeners.
   */
  private View shareView;
  private View codeView;
  private View refreshView;
  private View backView;

  public GenerateCodeFragment_ViewBinding(final GenerateCodeFragment fragment, View source) {
    target = fragment;

    // Each lookup throws if the id is missing, and each cast throws if the view has another type,
    // so a layout mismatch fails at bind time with the field name in the message.
    View view = Utils.findRequiredView(source, R.id.qr_code_img, "field 'mQRImage'");
    fragment.mQRImage = Utils.castView(view, R.id.qr_code_img, "field 'mQRImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refresh_img, "field 'mRefreshImage'");
    fragment.mRefreshImage = Utils.castView(view, R.id.refresh_img, "field 'mRefreshImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.progress_bar_button, "field 'mProgressBarButton'");
    fragment.mProgressBarButton = Utils.castView(view, R.id.progress_bar_button, "field 'mProgressBarButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareButton' and method 'onShareClick'");
    fragment.mShareButton = Utils.castView(view, R.id.share, "field 'mShareButton'", LinearLayout.class);
    shareView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick; the
    // fragment's handler then applies its own canProceed() check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    fragment.mProgressBar = Utils.castView(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.code_title, "field 'mCodeTitle'");
    fragment.mCodeTitle = Utils.castView(view, R.id.code_title, "field 'mCodeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subtitle_text, "field 'mSubTitle'");
    fragment.mSubTitle = Utils.castView(view, R.id.subtitle_text, "field 'mSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code, "field 'mCodeText' and method 'onCopyClick'");
    fragment.mCodeText = Utils.castView(view, R.id.code, "field 'mCodeText'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.expiration_time, "field 'mExpirationText'");
    fragment.mExpirationText = Utils.castView(view, R.id.expiration_time, "field 'mExpirationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.expiration_time_panel, "field 'mExpirationPanel'");
    fragment.mExpirationPanel = Utils.castView(view, R.id.expiration_time_panel, "field 'mExpirationPanel'", LinearLayout.class);
    // refresh and back are click targets only, with no fragment field. The refresh id differs from
    // refresh_img, the image the fragment hides and shows.
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onRefreshClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onCancelClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    GenerateCodeFragment fragment = target;
    // Throws on a second call instead of clearing twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // After this the fragment's view fields are null and must not be used until it is bound again.
    fragment.mQRImage = null;
    fragment.mRefreshImage = null;
    fragment.mProgressBarButton = null;
    fragment.mShareButton = null;
    fragment.mProgressBar = null;
    fragment.mCodeTitle = null;
    fragment.mSubTitle = null;
    fragment.mCodeText = null;
    fragment.mExpirationText = null;
    fragment.mExpirationPanel = null;

    // Listeners are removed so these views no longer call into the fragment.
    shareView.setOnClickListener(null);
    shareView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
