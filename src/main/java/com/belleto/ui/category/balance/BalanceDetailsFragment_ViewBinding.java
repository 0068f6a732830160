/*
 * Connects the balance details fragment's fields and click handlers to its inflated view tree, and
 * clears them again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the fragment. It also keeps the three clickable views so that unbind can
 * remove their listeners. Every click passes through a debouncing listener before the matching
 * fragment method runs. unbind can succeed only once per binding.
 */
package com.belleto.ui.category.balance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class BalanceDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which turns a second unbind into an IllegalStateException.
   */
  private BalanceDetailsFragment target;

  /**
   * Kept only so unbind can clear the listeners on the three clickable views.
   */
  private View viewSubscriptionLayout;

  private View viewBack;

  private View viewPayScratch;

  public BalanceDetailsFragment_ViewBinding(final BalanceDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or is of another type; the quoted description
    // names the field in that error.
    target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'mBalanceLayout'", LinearLayout.class);
    target.mPaidLayout = Utils.findRequiredViewAsType(source, R.id.paid_layout, "field 'mPaidLayout'", LinearLayout.class);
    target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'mAccountLayout'", LinearLayout.class);
    target.mDevicesLayout = Utils.findRequiredViewAsType(source, R.id.devices_layout, "field 'mDevicesLayout'", LinearLayout.class);
    target.mAlarmLayout = Utils.findRequiredViewAsType(source, R.id.alarm_layout, "field 'mAlarmLayout'", LinearLayout.class);
    target.mPaidValue = Utils.findRequiredViewAsType(source, R.id.balance_paid, "field 'mPaidValue'", TextView.class);
    target.mBalanceValue = Utils.findRequiredViewAsType(source, R.id.balance_balance, "field 'mBalanceValue'", TextView.class);
    target.mAccountValue = Utils.findRequiredViewAsType(source, R.id.balance_account, "field 'mAccountValue'", TextView.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.balance_device_text, "field 'mDeviceTitle'", TextView.class);
    target.mDeviceValue = Utils.findRequiredViewAsType(source, R.id.balance_device, "field 'mDeviceValue'", TextView.class);
    target.mAlarmValue = Utils.findRequiredViewAsType(source, R.id.balance_alarm, "field 'mAlarmValue'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.balance_total, "field 'mTotal'", TextView.class);
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.changed_tariff_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.balance_changed_tariff, "field 'mChangedTarif'", TextView.class);
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.balance_subscription_button, "field 'mSubscriptionButton'", TextView.class);
    target.mInfoTariffLayout = Utils.findRequiredViewAsType(source, R.id.info_tariff_layout, "field 'mInfoTariffLayout'", LinearLayout.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.balance_total_layout, "field 'mTotalLayout'", LinearLayout.class);
    // This view serves both as a field and as a click target, so it is found once, cast for the
    // field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.balance_subscription_layout, "field 'mSubscriptionLayout' and method 'onPayClicked'");
    target.mSubscriptionLayout = Utils.castView(view, R.id.balance_subscription_layout, "field 'mSubscriptionLayout'", LinearLayout.class);
    viewSubscriptionLayout = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a quick double tap
    // runs onPayClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClicked();
      }
    });
    // The back and pay-by-code views are needed only for their click handlers, so no fragment
    // field receives them.
    view = Utils.findRequiredView(source, R.id.child_layout_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_pay_scratch, "method 'onPayScretchClicked'");
    viewPayScratch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayScretchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields so that a repeated call fails at the check above
    // instead of nulling fields again.
    BalanceDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceLayout = null;
    target.mPaidLayout = null;
    target.mAccountLayout = null;
    target.mDevicesLayout = null;
    target.mAlarmLayout = null;
    target.mPaidValue = null;
    target.mBalanceValue = null;
    target.mAccountValue = null;
    target.mDeviceTitle = null;
    target.mDeviceValue = null;
    target.mAlarmValue = null;
    target.mTotal = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;
    target.mSubscriptionButton = null;
    target.mInfoTariffLayout = null;
    target.mHeaderTitle = null;
    target.mTotalLayout = null;
    target.mSubscriptionLayout = null;

    // Removing the listeners stops the views, which may outlive this binding, from calling back
    // into the fragment.
    viewSubscriptionLayout.setOnClickListener(null);
    viewSubscriptionLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPayScratch.setOnClickListener(null);
    viewPayScratch = null;
  }
}
