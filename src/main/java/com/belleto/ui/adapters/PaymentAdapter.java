/*
 * Shows PaymentOption tariffs as cards in a RecyclerView and reports button taps to a
 * PaymentListener. onCreateViewHolder inflates each card, saves the parent's Context for later
 * string and color lookups, and returns a ViewHolderPayment whose views ButterKnife binds.
 * onBindViewHolder fills the card from the option at that position and switches the whole card
 * between a current-tariff look and an offer look. Clicks go through the holder, which reads the
 * option at its adapter position in the shared payments list and passes it on. moveToTop can
 * replace that list, and it redraws every row.
 */
package com.belleto.ui.adapters;

import app.model.PaymentOption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped option: onPay comes from the send button, onManage from the detail
     * button.
     */
    public interface PaymentListener {
        public void onPay(PaymentOption option);
        public void onManage(PaymentOption option);
    }

    private List<PaymentOption> payments;
    /**
     * May be null and may be swapped through setListener at any time; the click handlers read it
     * when the tap happens, so a swap affects the next tap.
     */
    private PaymentListener listener;

    public PaymentAdapter(List<PaymentOption> payments, PaymentListener listener) {
        this.payments = payments;
        this.listener = listener;
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * Mutates the given list in place and then adopts it as this adapter's list. Nothing happens
     * on null input. An absent option moves nothing, but the list is still adopted, as the screens
     * pass each new list here with a fresh option. indexOf finds the first equal element, so with
     * duplicates only that one moves.
     */
    public void moveToTop(List<PaymentOption> payments, PaymentOption option) {
        if (payments == null || option == null) return;
        // Example: [A, B, C] with option C gives oldIndex 2; add(0, C) makes [C, A, B, C] and
        // remove(3) drops the old copy, leaving [C, A, B].
        int oldIndex = payments.indexOf(option);
        if (oldIndex >= 0) {
            payments.add(0, option);
            // Inserting at 0 shifted the old entry one place right, hence oldIndex + 1. The option
            // argument is the one inserted, so if it only equals the list entry without being the
            // same object, the list now holds the argument.
            payments.remove(oldIndex + 1);
        }
        this.payments = payments;
        // Every position from 0 to oldIndex changed, so all rows are rebound at once.
        notifyDataSetChanged();
    }

    @Override
    protected void finalize() throws Throwable {
        listener = null;
        context = null;
        super.finalize();
    }

    public class ViewHolderPayment extends RecyclerView.ViewHolder{
        @BindView(R.id.payment_icon) ImageView mIconTariff;
        @BindView(R.id.title) TextView mName;
        @BindView(R.id.cost) TextView mCost;
        @BindView(R.id.device_cost) TextView mDeviceCost;
        @BindView(R.id.device_cost_title) TextView mDeviceCostTitle;
        @BindView(R.id.alarm_cost) TextView mAlarmCost;
        @BindView(R.id.alarm_cost_title) TextView mAlarmCostTitle;
        @BindView(R.id.alarm_count) TextView mAlarmCount;
        @BindView(R.id.alarm_count_title) TextView mAlarmCountTitle;
        @BindView(R.id.service_title) TextView mServiceTitle;
        @BindView(R.id.send_text) TextView mSendText;

        @BindView(R.id.send_button) LinearLayout mSendButton;
        @BindView(R.id.main_title) LinearLayout mTitleInfo;
        @BindView(R.id.tarif_info) LinearLayout mTarifInfo;
        @BindView(R.id.card_tarif) LinearLayout mCard;
        @BindView(R.id.all_info_card) LinearLayout mAllInfoCard;
        @BindView(R.id.paid_value) TextView mPaidValue;
        @BindView(R.id.security_departures_count) TextView mSecurityDeparturesCount;
        @BindView(R.id.balance) LinearLayout mBalanceLayout;
        @BindView(R.id.balance_value) TextView mBalanceValue;
        @BindView(R.id.alarm_text) LinearLayout mAlarmText;
        @BindView(R.id.summary) LinearLayout mSummary;
        @BindView(R.id.summary_title) TextView mSummaryTitle;
        @BindView(R.id.summary_value) TextView mSummaryValue;
        @BindView(R.id.header_title_second) TextView mHeaderTitleSecond;
        @BindView(R.id.header_title) TextView mHeaderTitle;

        private ViewHolderPayment(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * getAdapterPosition gives -1 when the holder has no current position, and the list may
         * have been replaced by a shorter one since binding; in both cases the tap is ignored.
         */
        @OnClick(R.id.send_button) public void onPayClick() {
            int position = getAdapterPosition();
            if (payments == null || position < 0 || position >= payments.size()) return;
            PaymentOption option = payments.get(position);
            if (listener != null) listener.onPay(option);
        }

        /**
         * Same guards as onPayClick, but the option goes to onManage.
         */
        @OnClick(R.id.detail_button) public void onManageClick() {
            int position = getAdapterPosition();
            if (payments == null || position < 0 || position >= payments.size()) return;
            PaymentOption option = payments.get(position);
            if (listener != null) listener.onManage(option);
        }
    }

    @Override
    public int getItemCount() {
        // payments must be non-null here, although the click handlers tolerate null.
        return payments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        PaymentOption option = payments.get(pos);
        // The cast holds for every holder, since onCreateViewHolder ignores viewType and creates
        // only this type.
        ViewHolderPayment holderPayment = (ViewHolderPayment) holder;
        try {
            // load strings
            String currency = context.getString(R.string.currency);
            String monthly = context.getString(R.string.monthly);

            // set values
            holderPayment.mIconTariff.setImageResource(option.iconRes);
            holderPayment.mName.setText(option.title);
            holderPayment.mCost.setText(option.price + "\u00A0" + currency + " " + monthly);
            holderPayment.mDeviceCost.setText(option.limit2 + "\u00A0" + currency);
            holderPayment.mAlarmCost.setText(option.limit3 + "\u00A0" + currency);
            // Appending "" turns the value into a String, so the CharSequence overload of setText
            // is used.
            holderPayment.mAlarmCount.setText(option.limit1 + "");

            // Only an exact zero hides the balance row; a negative balance stays visible. The text
            // is written in both cases.
            boolean showBalance = option.cashBalance != 0;
            holderPayment.mBalanceValue.setText(option.cashBalance + " " + currency);
            holderPayment.mBalanceLayout.setVisibility(showBalance ? View.VISIBLE : View.GONE);

            holderPayment.mPaidValue.setText(option.paidTo);
            holderPayment.mSecurityDeparturesCount.setText(option.departuresCount + "");

            // The summary shows only for the selected option, and the send button below hides for
            // it, so a selected card offers no pay action.
            holderPayment.mSummary.setVisibility(option.selected ? View.VISIBLE : View.GONE);
            holderPayment.mSummaryValue.setText(option.price + "\u00A0" + currency);

            // setTariff && current marks the current tariff. Every property below is set in both
            // branches because holders are recycled. A branch that skips a setter would keep
            // another row's look.
            holderPayment.mAllInfoCard.setVisibility(option.setTariff && option.current ? View.VISIBLE : View.GONE);
            // The send button shows only when the option is neither selected nor the current
            // tariff; selected false, setTariff true and current false leaves it visible.
            holderPayment.mSendButton.setVisibility(option.selected || (option.setTariff && option.current) ? View.GONE : View.VISIBLE);

            // hide logo if current tariff
            holderPayment.mIconTariff.setVisibility(option.setTariff && option.current ? View.GONE : View.VISIBLE);

            // The card and its inner panels swap looks: the current tariff gets the
            // current_tarif_bg color on the card and gray_bg on both panels, while any other
            // option gets recommended_tarif_bg on the card and the current_tarif_bg color on the
            // panels.
            holderPayment.mCard.setBackgroundResource(option.setTariff && option.current ? R.color.current_tarif_bg : R.drawable.recommended_tarif_bg);

            holderPayment.mTarifInfo.setBackgroundResource(option.setTariff && option.current ? R.drawable.gray_bg : R.color.current_tarif_bg);
            holderPayment.mTitleInfo.setBackgroundResource(option.setTariff && option.current ? R.drawable.gray_bg : R.color.current_tarif_bg);

            // ContextCompat.getColor resolves the color resource to an ARGB int, since
            // setTextColor takes a color value, not a resource id.
            holderPayment.mName.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mCost.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mAlarmCost.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mAlarmCostTitle.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mAlarmCount.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mAlarmCount.setBackgroundResource(option.setTariff && option.current ? R.drawable.bg_alarm_count_orange : R.drawable.bg_alarm_count_gray);
            holderPayment.mAlarmCountTitle.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mDeviceCost.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mDeviceCostTitle.setTextColor(ContextCompat.getColor(context, option.setTariff && option.current ? R.color.light_text_color : R.color.gray_text_color));
            holderPayment.mHeaderTitleSecond.setVisibility(option.setTariff && option.current ? View.VISIBLE : View.GONE);
            holderPayment.mHeaderTitle.setVisibility(option.setTariff && option.current ? View.VISIBLE : View.GONE);
            // The alarm text depends only on showAlarmText, whatever the tariff state.
            holderPayment.mAlarmText.setVisibility(option.showAlarmText ? View.VISIBLE : View.GONE);
            // This overload of setText takes a string resource id, so no context lookup is needed
            // here.
            holderPayment.mHeaderTitle.setText(option.setTariff && option.current ? R.string.your_tarif : R.string.have_no_tarif);

        } catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        // Saved on every creation into one field that all holders share, so every later bind uses
        // the Context of the most recent parent.
        context = parent.getContext();
        return new ViewHolderPayment(v);
    }
}
