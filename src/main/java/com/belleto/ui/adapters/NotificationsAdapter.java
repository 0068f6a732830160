/*
 * Shows a list of NotificationDisplay entries as rows in a RecyclerView. onCreateViewHolder
 * inflates a row, saves the parent's Context and wraps the row in a ViewHolderPayment whose fields
 * ButterKnife fills. onBindViewHolder then writes the app name, the entry's message and its
 * formatted date into that holder. The saved Context is state shared between the two methods, so
 * binding relies on this adapter having created a holder first. setNotifications swaps the whole
 * list and redraws every row.
 */
package com.belleto.ui.adapters;

import app.notification.NotificationDisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belleto.R;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NotificationDisplay> notifications;

    public NotificationsAdapter(List<NotificationDisplay> notifications) {
        this.notifications = notifications;
    }

    public void setNotifications(List<NotificationDisplay> notifications){
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    protected void finalize() throws Throwable {
        context = null;
        super.finalize();
    }

    public class ViewHolderPayment extends RecyclerView.ViewHolder{
        @BindView(R.id.notification_title) TextView mTitle;
        @BindView(R.id.notification_desc) TextView mDesc;
        @BindView(R.id.notification_date) TextView mDate;

        private ViewHolderPayment(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, as its size is read directly.
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        NotificationDisplay notification = notifications.get(pos);
        // The cast holds for every holder, since onCreateViewHolder ignores viewType and returns
        // only this type.
        ViewHolderPayment holderPayment = (ViewHolderPayment) holder;
        try {
            // set values
            holderPayment.mTitle.setText(context.getString(R.string.trac_app_name));
            holderPayment.mDesc.setText(notification.message);
            holderPayment.mDate.setText(notification.formattedDate);

        } catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        context = parent.getContext();
        return new ViewHolderPayment(v);
    }
}
