/*
 * Draws one row per Account, showing its name, avatar, main or secondary title, pending state and
 * alarm state. A tap on a row sends that Account to a ButtonSelectListener. onCreateViewHolder
 * stores the parent's context, and onBindViewHolder then uses it to load the shake animation and
 * the Glide avatar request. So binding relies on at least one holder having been created by this
 * adapter.
 */
package com.belleto.ui.adapters;

import app.model.Account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belleto.R;

import java.util.List;

public class ButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only assigned in onCreateViewHolder; the constructor leaves it null.
     */
    private Context context;
    private List<Account> buttons;
    private ButtonSelectListener listener;

    public ButtonsAdapter(List<Account> _buttons, ButtonSelectListener _listener)
    {
        buttons = _buttons;
        listener = _listener;
    }

    public void setListener(ButtonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setButtons(@NonNull List<Account> _buttons)
    {
        buttons = _buttons;
        notifyDataSetChanged();
    }

    @Override
    protected void finalize() throws Throwable {

        listener = null;
        context = null;

        super.finalize();
    }

    @Override
    public int getItemCount() {
        // buttons must be non-null here, because size() is called on it directly.
        return buttons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Account button = buttons.get(position);

        ViewHolderButton buttonVH = (ViewHolderButton)holder;

        try
        {
            // These three flags alone decide the row's look.
            boolean pending = button.pending;
            boolean main = button.main;
            boolean alarm = button.alarm;

            buttonVH.mName.setText(button.name);
            // A pending account hides the status layout and greys the name. For example,
            // pending=true gives status GONE and grey_10 text, while pending=false gives status
            // VISIBLE and the main color.
            buttonVH.mStatusLayout.setVisibility(pending ? View.GONE : View.VISIBLE);
            buttonVH.mName.setTextColor(buttonVH.mName.getResources().getColor(pending ? R.color.grey_10 : R.color.main));

            // main picks the main_button title, otherwise the secondary_button title.
            buttonVH.mMainButtonTitle.setText(main ? R.string.main_button : R.string.secondary_button);

            // The alarm icon and its container are shown or hidden together.
            buttonVH.mAlarm.setVisibility(alarm ? View.VISIBLE : View.GONE);
            buttonVH.mAlarmLayout.setVisibility(alarm ? View.VISIBLE : View.GONE);

            // The animation is loaded with the context captured at holder creation, and a new one
            // is set on mAlarm on every bind.
            Animation shake = AnimationUtils.loadAnimation(context,
                    R.anim.shake);

            buttonVH.mAlarm.setAnimation(shake);

            // Glide's into() on a reused ImageView replaces any load still pending for it. A
            // recycled row therefore ends up with this account's cropped avatar, not the previous
            // one.
            Glide.with(context).
                    load(button.avatarUrl).
                    circleCrop().
                    into(buttonVH.mAvatar);

        } catch (IllegalArgumentException ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater factory = LayoutInflater.from(parent.getContext());
        final View view = factory.inflate(R.layout.main_buttons, parent, false);

        context = parent.getContext();

        return new ViewHolderButton(view);
    }


    public class ViewHolderButton extends RecyclerView.ViewHolder {

        @BindView(R.id.mMainButtonTitle)
        TextView mMainButtonTitle;

        @BindView(R.id.mAvatar)
        ImageView mAvatar;

        @BindView(R.id.mName)
        TextView mName;

        @BindView(R.id.mAlarm)
        LinearLayout mAlarm;

        @BindView(R.id.mAlarmLayout)
        LinearLayout mAlarmLayout;

        @BindView(R.id.mStatusText)
        TextView mStatusText;

        @BindView(R.id.mStatusLayout)
        LinearLayout mStatusLayout;

        private ViewHolderButton(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.mRoot)
        public void onClick() {

            int pos = getAdapterPosition();

            // Skips taps while the position is -1 (NO_POSITION) or past the end of a list that has
            // since shrunk.
            if ((buttons == null) || (pos < 0) || (pos >= buttons.size()))
                return;

            Account button = buttons.get(pos);

            // The Account is read at tap time from the current list.
            listener.onButtonSelected(button);
        }

    }

    public interface ButtonSelectListener {

        void onButtonSelected(Account button);
    }

}
