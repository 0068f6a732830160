/*
 * Binds the balance details layout to its fragment. The constructor stores fifteen views in the
 * fragment's fields and sets debounced click listeners on three more views: back, pay_scretch and
 * subscription. Those listeners call the matching handlers. unbind clears the fields and listeners
 * and throws if it is called twice.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class BalanceDetailsFragment_ViewBinding implements Unbinder {
  private BalanceDetailsFragment target;

  private View backView;

  private View payScretchView;

  private View subscriptionView;

  /**
   * Each lookup throws when its id is missing from the layout, so a layout missing any of these
   * ids fails at bind time.
   */
  public BalanceDetailsFragment_ViewBinding(final BalanceDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mPaidLayout = Utils.findRequiredViewAsType(source, R.id.paid_layout, "field 'mPaidLayout'", LinearLayout.class);
    target.mPaid = Utils.findRequiredViewAsType(source, R.id.paid, "field 'mPaid'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'mAccountLayout'", LinearLayout.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mSecurityDeparturesLayout = Utils.findRequiredViewAsType(source, R.id.security_departures_layout, "field 'mSecurityDeparturesLayout'", LinearLayout.class);
    target.mSecurityDepartures = Utils.findRequiredViewAsType(source, R.id.security_departures, "field 'mSecurityDepartures'", TextView.class);
    target.mDeviceLayout = Utils.findRequiredViewAsType(source, R.id.devices_layout, "field 'mDeviceLayout'", LinearLayout.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.devices_title, "field 'mDeviceTitle'", TextView.class);
    target.mDevice = Utils.findRequiredViewAsType(source, R.id.devices, "field 'mDevice'", TextView.class);
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.changed_tarif_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.changed_tarif, "field 'mChangedTarif'", TextView.class);
    // The subscription label is a field only, while its parent id R.id.subscription, bound below,
    // receives the tap.
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.subscription_text, "field 'mSubscriptionButton'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    // These three views exist only as click targets. They are not stored on the fragment, but they
    // are kept here so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_scretch, "method 'onPayScretchClicked'");
    payScretchView = view;
    // The debounced listener drops quick repeat taps, so only one payment screen opens per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayScretchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription, "method 'onPayClicked'");
    subscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BalanceDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaidLayout = null;
    target.mPaid = null;
    target.mBalance = null;
    target.mAccountLayout = null;
    target.mAccount = null;
    target.mTotal = null;
    target.mSecurityDeparturesLayout = null;
    target.mSecurityDepartures = null;
    target.mDeviceLayout = null;
    target.mDeviceTitle = null;
    target.mDevice = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;
    target.mSubscriptionButton = null;
    target.mHeaderTitle = null;

    // Setting the listeners to null breaks the link from each view back to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    payScretchView.setOnClickListener(null);
    payScretchView = null;
    subscriptionView.setOnClickListener(null);
    subscriptionView = null;
  }
}
