/*
 * Connects the phone-entry fragment to its inflated layout. The constructor fills its three view
 * fields and routes the send and back clicks to onSendClicked and onBackClick, and unbind undoes
 * each of those steps.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditButtonPhoneFragment_ViewBinding implements Unbinder {
  private EditButtonPhoneFragment target;

  private View sendView;

  private View backView;

  public EditButtonPhoneFragment_ViewBinding(EditButtonPhoneFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // names the field in the message.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.device_item_hint, "field 'mSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_new_number_send, "method 'onSendClicked'");
    sendView = view;
    // ButterKnife's debouncing listener drops a repeat click that lands before its pending
    // re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditButtonPhoneFragment target = this.target;
    // A second unbind throws instead of clearing twice; after the first one, the fragment's view
    // fields are null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mTitle = null;
    target.mSubTitle = null;

    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
