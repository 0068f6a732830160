/*
 * Binds a BalanceFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id and stores it in the matching fragment field. Six views (billing, card
 * control, checkout, back, payment history and tariff) also get debounced click listeners that
 * call the fragment's handler methods. The binding keeps those six views so that unbind can remove
 * the listeners and clear every fragment field.
 */
package com.belleto.ui.category.balance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class BalanceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind sets it to null so that a second
   * call fails.
   */
  private BalanceFragment target;

  /**
   * These six fields are kept only so unbind can remove the click listener each one holds; three
   * of them are never stored on the fragment.
   */
  private View billingView;

  private View cardControlView;

  private View checkOutView;

  private View backView;

  private View paymentHistoryView;

  private View tariffView;

  /**
   * Each findRequired call throws IllegalStateException, with the quoted description in its
   * message, when the id is absent from source or the view has the wrong type, so a layout missing
   * any of these ids fails at bind time instead of later.
   */
  public BalanceFragment_ViewBinding(final BalanceFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mTarifName = Utils.findRequiredViewAsType(source, R.id.tarif_name, "field 'mTarifName'", TextView.class);
    target.mTarifPaidTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_tariff_paid, "field 'mTarifPaidTitle'", TextView.class);
    target.mTarifPaidValue = Utils.findRequiredViewAsType(source, R.id.tv_tariff_paid, "field 'mTarifPaidValue'", TextView.class);
    target.mHeaderPayment = Utils.findRequiredViewAsType(source, R.id.header_payment, "field 'mHeaderPayment'", TextView.class);
    target.mCostValue = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mCostValue'", TextView.class);
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.button_subscription, "field 'mSubscriptionButton'", TextView.class);
    target.mSecurityDeparturesCount = Utils.findRequiredViewAsType(source, R.id.security_departures_count_value, "field 'mSecurityDeparturesCount'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalance'", TextView.class);
    target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_balance, "field 'mBalanceLayout'", LinearLayout.class);
    // For views that are both a field and a click target, the view is looked up once, cast into
    // the field, then kept locally for the listener.
    view = Utils.findRequiredView(source, R.id.layout_billing, "field 'mBillingLayout' and method 'onBillingClicked'");
    target.mBillingLayout = Utils.castView(view, R.id.layout_billing, "field 'mBillingLayout'", LinearLayout.class);
    billingView = view;
    // The debouncing listener ignores a burst of rapid taps, so the handler runs once per tap and
    // not several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_card_control, "field 'mCardControlLayout' and method 'onCardControlClicked'");
    target.mCardControlLayout = Utils.castView(view, R.id.layout_card_control, "field 'mCardControlLayout'", LinearLayout.class);
    cardControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardControlClicked();
      }
    });
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.layout_change_tarif, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mPaymentLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'mPaymentLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.tv_change_tariff, "field 'mChangedTarif'", TextView.class);
    target.mTitleBlock = Utils.findRequiredViewAsType(source, R.id.title_block, "field 'mTitleBlock'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_check_out_subscription, "field 'mCheckOutSub' and method 'onPayClicked'");
    target.mCheckOutSub = Utils.castView(view, R.id.layout_check_out_subscription, "field 'mCheckOutSub'", LinearLayout.class);
    checkOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked();
      }
    });
    // The back, payment-history and tariff views are click-only, and the fragment gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_details, "method 'onPaymentHistoryClicked'");
    paymentHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tarif_details, "method 'onTariffClicked'");
    tariffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTariffClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything, so a repeated
    // unbind throws instead of clearing twice.
    BalanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mTarifName = null;
    target.mTarifPaidTitle = null;
    target.mTarifPaidValue = null;
    target.mHeaderPayment = null;
    target.mCostValue = null;
    target.mSubscriptionButton = null;
    target.mSecurityDeparturesCount = null;
    target.mBalance = null;
    target.mBalanceLayout = null;
    target.mBillingLayout = null;
    target.mCardControlLayout = null;
    target.mChangedTarifLayout = null;
    target.mPaymentLayout = null;
    target.mChangedTarif = null;
    target.mTitleBlock = null;
    target.mCheckOutSub = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    billingView.setOnClickListener(null);
    billingView = null;
    cardControlView.setOnClickListener(null);
    cardControlView = null;
    checkOutView.setOnClickListener(null);
    checkOutView = null;
    backView.setOnClickListener(null);
    backView = null;
    paymentHistoryView.setOnClickListener(null);
    paymentHistoryView = null;
    tariffView.setOnClickListener(null);
    tariffView = null;
  }
}
