/*
 * Wires a payment row holder to its inflated layout: each annotated field gets the view with the
 * matching id, cast to the field's type, and clicks on the send and detail buttons are routed to
 * onPayClick and onManageClick. The two clickable views are kept in fields so unbind can remove
 * their listeners, because those listeners capture the holder. The constructor is reached through
 * ButterKnife.bind in the holder's constructor and runs once per holder. unbind clears every field
 * and may be called only once.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentAdapter$ViewHolderPayment_ViewBinding implements Unbinder {
  private PaymentAdapter.ViewHolderPayment target;

  /**
   * Kept only so unbind can detach the send button's click listener.
   */
  private View sendButtonView;

  /**
   * The detail button has no holder field; this reference exists only so unbind can detach its
   * listener.
   */
  private View manageView;

  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  public PaymentAdapter$ViewHolderPayment_ViewBinding(final PaymentAdapter.ViewHolderPayment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the row layout or the view has another type;
    // the quoted text names the field in that error.
    target.mIconTariff = Utils.findRequiredViewAsType(source, R.id.payment_icon, "field 'mIconTariff'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCost'", TextView.class);
    target.mDeviceCost = Utils.findRequiredViewAsType(source, R.id.device_cost, "field 'mDeviceCost'", TextView.class);
    target.mDeviceCostTitle = Utils.findRequiredViewAsType(source, R.id.device_cost_title, "field 'mDeviceCostTitle'", TextView.class);
    target.mAlarmCost = Utils.findRequiredViewAsType(source, R.id.alarm_cost, "field 'mAlarmCost'", TextView.class);
    target.mAlarmCostTitle = Utils.findRequiredViewAsType(source, R.id.alarm_cost_title, "field 'mAlarmCostTitle'", TextView.class);
    target.mAlarmCount = Utils.findRequiredViewAsType(source, R.id.alarm_count, "field 'mAlarmCount'", TextView.class);
    target.mAlarmCountTitle = Utils.findRequiredViewAsType(source, R.id.alarm_count_title, "field 'mAlarmCountTitle'", TextView.class);
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'mServiceTitle'", TextView.class);
    target.mSendText = Utils.findRequiredViewAsType(source, R.id.send_text, "field 'mSendText'", TextView.class);
    // The send button is looked up once and used both as the mSendButton field and as the click
    // target, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'onPayClick'");
    target.mSendButton = Utils.castView(view, R.id.send_button, "field 'mSendButton'", LinearLayout.class);
    sendButtonView = view;
    // DebouncingOnClickListener drops further clicks until a posted reset runs on the main thread,
    // so a fast double tap calls onPayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPayClick();
      }
    });
    target.mTitleInfo = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mTitleInfo'", LinearLayout.class);
    target.mTarifInfo = Utils.findRequiredViewAsType(source, R.id.tarif_info, "field 'mTarifInfo'", LinearLayout.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card_tarif, "field 'mCard'", LinearLayout.class);
    target.mAllInfoCard = Utils.findRequiredViewAsType(source, R.id.all_info_card, "field 'mAllInfoCard'", LinearLayout.class);
    target.mPaidValue = Utils.findRequiredViewAsType(source, R.id.paid_value, "field 'mPaidValue'", TextView.class);
    target.mSecurityDeparturesCount = Utils.findRequiredViewAsType(source, R.id.security_departures_count, "field 'mSecurityDeparturesCount'", TextView.class);
    target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalanceLayout'", LinearLayout.class);
    target.mBalanceValue = Utils.findRequiredViewAsType(source, R.id.balance_value, "field 'mBalanceValue'", TextView.class);
    target.mAlarmText = Utils.findRequiredViewAsType(source, R.id.alarm_text, "field 'mAlarmText'", LinearLayout.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", LinearLayout.class);
    target.mSummaryTitle = Utils.findRequiredViewAsType(source, R.id.summary_title, "field 'mSummaryTitle'", TextView.class);
    target.mSummaryValue = Utils.findRequiredViewAsType(source, R.id.summary_value, "field 'mSummaryValue'", TextView.class);
    target.mHeaderTitleSecond = Utils.findRequiredViewAsType(source, R.id.header_title_second, "field 'mHeaderTitleSecond'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    // detail_button is found but neither cast nor stored in the holder, as only its click is
    // bound.
    view = Utils.findRequiredView(source, R.id.detail_button, "method 'onManageClick'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onManageClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentAdapter.ViewHolderPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail the null check above.
    this.target = null;

    target.mIconTariff = null;
    target.mName = null;
    target.mCost = null;
    target.mDeviceCost = null;
    target.mDeviceCostTitle = null;
    target.mAlarmCost = null;
    target.mAlarmCostTitle = null;
    target.mAlarmCount = null;
    target.mAlarmCountTitle = null;
    target.mServiceTitle = null;
    target.mSendText = null;
    target.mSendButton = null;
    target.mTitleInfo = null;
    target.mTarifInfo = null;
    target.mCard = null;
    target.mAllInfoCard = null;
    target.mPaidValue = null;
    target.mSecurityDeparturesCount = null;
    target.mBalanceLayout = null;
    target.mBalanceValue = null;
    target.mAlarmText = null;
    target.mSummary = null;
    target.mSummaryTitle = null;
    target.mSummaryValue = null;
    target.mHeaderTitleSecond = null;
    target.mHeaderTitle = null;

    // Removing the listeners drops their reference to the holder, so the views no longer keep it
    // reachable.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    manageView.setOnClickListener(null);
    manageView = null;
  }
}
