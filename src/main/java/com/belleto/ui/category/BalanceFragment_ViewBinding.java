/*
 * Binds the main balance layout to its fragment. The constructor stores eleven views in fragment
 * fields and sets debounced click listeners on six views. Each listener calls a matching handler,
 * such as back, billing, payment history, tariff, pay or subscription. unbind clears the fields,
 * detaches every listener and throws on a second call.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class BalanceFragment_ViewBinding implements Unbinder {
  private BalanceFragment target;

  private View billingView;

  private View backView;

  private View balanceView;

  private View tarifView;

  private View payScretchView;

  private View subscriptionView;

  /**
   * Each lookup throws if the layout lacks its id, so a mismatched layout fails here, not later
   * when a field is used.
   */
  public BalanceFragment_ViewBinding(final BalanceFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mTarifName = Utils.findRequiredViewAsType(source, R.id.tarif_name, "field 'mTarifName'", TextView.class);
    target.mTarifPaidTitle = Utils.findRequiredViewAsType(source, R.id.paid_title, "field 'mTarifPaidTitle'", TextView.class);
    target.mTarifPaidValue = Utils.findRequiredViewAsType(source, R.id.paid_value, "field 'mTarifPaidValue'", TextView.class);
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.subscription_text, "field 'mSubscriptionButton'", TextView.class);
    target.mSecurityDeparturesCount = Utils.findRequiredViewAsType(source, R.id.security_departures_count_text, "field 'mSecurityDeparturesCount'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'mBalance'", TextView.class);
    target.mBilling = Utils.findRequiredViewAsType(source, R.id.billing_text, "field 'mBilling'", TextView.class);
    // R.id.billing is both the mBillingLayout field and the billing click target. It is found
    // once, cast for the field and kept in billingView for unbind.
    view = Utils.findRequiredView(source, R.id.billing, "field 'mBillingLayout' and method 'onBillingClicked'");
    target.mBillingLayout = Utils.castView(view, R.id.billing, "field 'mBillingLayout'", LinearLayout.class);
    billingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillingClicked();
      }
    });
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.changed_tarif_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.changed_tarif, "field 'mChangedTarif'", TextView.class);
    // Back, balance, tarif, pay_scretch and subscription are click targets only. They are not
    // stored on the fragment, but they are held here so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.balance, "method 'onPaymentHistoryClicked'");
    balanceView = view;
    // The balance row opens payment history, while the separate balance_text field above shows the
    // amount.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tarif, "method 'onTarifClicked'");
    tarifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTarifClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_scretch, "method 'onPayScretchClicked'");
    payScretchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayScretchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription, "method 'onPayClicked'");
    subscriptionView = view;
    // The debounced listener keeps a quick double tap from opening the subscription or payment
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BalanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mTarifName = null;
    target.mTarifPaidTitle = null;
    target.mTarifPaidValue = null;
    target.mSubscriptionButton = null;
    target.mSecurityDeparturesCount = null;
    target.mBalance = null;
    target.mBilling = null;
    target.mBillingLayout = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;

    // Each of the six listeners is removed so the views no longer reference the fragment.
    billingView.setOnClickListener(null);
    billingView = null;
    backView.setOnClickListener(null);
    backView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
    tarifView.setOnClickListener(null);
    tarifView = null;
    payScretchView.setOnClickListener(null);
    payScretchView = null;
    subscriptionView.setOnClickListener(null);
    subscriptionView = null;
  }
}
