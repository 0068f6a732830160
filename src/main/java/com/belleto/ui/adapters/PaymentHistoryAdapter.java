/*
 * Shows a list of PaymentRecord entries as payment history rows in a RecyclerView.
 * onCreateViewHolder inflates a row, keeps the parent's Context in a field, and wraps the row in a
 * ViewHolderPayment whose views ButterKnife binds. onBindViewHolder turns the record's string
 * amounts into integers, hides each part that has no positive amount, and writes the amounts with
 * a currency suffix taken from resources. setPayments swaps the whole list and redraws every row.
 */
package com.belleto.ui.adapters;

import app.model.PaymentRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belleto.R;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Stored by reference exactly as passed in. It must be non-null, because getItemCount calls
     * size on it.
     */
    private List<PaymentRecord> payments;

    public PaymentHistoryAdapter(List<PaymentRecord> payments) {
        this.payments = payments;
    }

    public void setPayments(List<PaymentRecord> payments) {
        this.payments = payments;
        // Coarse refresh: every row is rebound from the new list.
        notifyDataSetChanged();
    }

    @Override
    protected void finalize() throws Throwable {
        context = null;
        super.finalize();
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentRecord data = payments.get(position);
        ViewHolderPayment viewHolder = (ViewHolderPayment) holder;

        try {
            String total = data.total;
            boolean hasAccount = data.account != null && data.account.length() > 0;
            boolean hasDevice = data.deviceCount != null && data.deviceCount.length() > 0;
            boolean hasSecurity = data.securityDepartures != null && data.securityDepartures.length() > 0;

            // A null or empty string counts as 0. Any other text must be a plain integer, or
            // parseInt throws NumberFormatException, a subclass of IllegalArgumentException. The
            // catch below logs it, and the row's later views keep whatever they showed before.
            int accountAmount = hasAccount ? Integer.parseInt(data.account) : 0;
            int deviceCount = hasDevice ? Integer.parseInt(data.deviceCount) : 0;
            // The device amount has its own null/empty check. hasDevice tests deviceCount, which
            // only feeds the device title below.
            int deviceAmount = data.device != null && data.device.length() > 0 ? Integer.parseInt(data.device) : 0;
            int securityAmount = hasSecurity ? Integer.parseInt(data.securityDepartures) : 0;

            boolean hasAccountPart = accountAmount > 0;
            boolean hasDevicePart = deviceAmount > 0;
            boolean hasSecurityPart = securityAmount > 0;

            // The total row is shown only when more than one part is paid
            int parts = 0;
            if (hasAccountPart) parts++;
            if (hasDevicePart) parts++;
            if (hasSecurityPart) parts++;
            // Example: account "150", device "" and security "30" give parts 2, so the total row
            // shows. With only account "150", parts is 1 and the total row is hidden.
            boolean showTotal = parts > 1;

            String text = context.getString(R.string.amount_uah_short);

            viewHolder.mAccountLayout.setVisibility(hasAccountPart ? View.VISIBLE : View.GONE);
            viewHolder.mSecurityDeparturesLayout.setVisibility(hasSecurityPart ? View.VISIBLE : View.GONE);
            viewHolder.mSecurityDeparturesLayout.setVisibility(hasSecurityPart ? View.VISIBLE : View.GONE);
            viewHolder.mDeviceLayout.setVisibility(hasDevicePart ? View.VISIBLE : View.GONE);
            viewHolder.mTotalLayout.setVisibility(showTotal ? View.VISIBLE : View.GONE);

            viewHolder.mDate.setText(data.date);
            // The total is the record's own string as given, not a sum of the parsed parts.
            viewHolder.mTotal.setText(total + "\u00A0" + text);
            viewHolder.mAccount.setText(accountAmount + "\u00A0" + text);
            viewHolder.mDevice.setText(deviceAmount + "\u00A0" + text);
            // The format gets deviceCount as text plus the plural form of the months resource
            // chosen by the same count. For example, a count of 3 selects the quantity form for 3.
            viewHolder.mDeviceTitle.setText(String.format(context.getString(R.string.roulette_boosts_earned), String.valueOf(deviceCount), context.getResources().getQuantityString(R.plurals.months, deviceCount)));
            viewHolder.mSecurityDepartures.setText(securityAmount + "\u00A0" + text);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_history, parent, false);
        // Saved for onBindViewHolder, which reads strings and plurals through it. RecyclerView
        // creates a holder before it binds that holder.
        context = parent.getContext();
        return new ViewHolderPayment(view);
    }

    /**
     * Inner, non-static holder; ButterKnife.bind in the constructor fills its annotated fields
     * from the row view.
     */
    public class ViewHolderPayment extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView mDate;

        @BindView(R.id.account_layout)
        LinearLayout mAccountLayout;

        @BindView(R.id.account)
        TextView mAccount;

        @BindView(R.id.total_layout)
        LinearLayout mTotalLayout;

        @BindView(R.id.total)
        TextView mTotal;

        @BindView(R.id.security_departures_layout)
        LinearLayout mSecurityDeparturesLayout;

        @BindView(R.id.security_departures)
        TextView mSecurityDepartures;

        @BindView(R.id.device_layout)
        LinearLayout mDeviceLayout;

        @BindView(R.id.device_title)
        TextView mDeviceTitle;

        @BindView(R.id.device)
        TextView mDevice;

        private ViewHolderPayment(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
