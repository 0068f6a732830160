/*
 * Shows a mixed list: each CardItem becomes a payment-card row, and any other element becomes a
 * bottom row with a cancel-subscription button. getViewTypeFor picks the row type,
 * onCreateViewHolder inflates the matching layout, and only card rows get bound with data. Taps on
 * card, delete, add-card and cancel go to one CardActionListener. Card taps and deletes are
 * resolved against the current list at tap time.
 */
package com.belleto.ui.adapters;

import payments.CardItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import java.util.List;

public class CardsAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Captured in onCreateViewHolder and used by bindPaymentCard to load drawables.
     */
    private Context context;
    /**
     * Raw List on purpose: elements may be CardItem or anything else, and the type decides the row
     * kind.
     */
    private List cards;
    private CardActionListener listener;

    public CardsAdapter(List _cards, CardActionListener _listener)
    {
        cards = _cards;
        listener = _listener;
    }

    /**
     * Replaces the list reference and redraws all rows, which may change their view types.
     */
    public void setCards(@NonNull List _cards)
    {
        cards = _cards;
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
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is 0 for a CardItem and 1 for anything else.
        return getViewTypeFor(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Object obj = cards.get(position);

        // Non-card elements get no binding; the bottom row is static apart from its button.
        if (obj instanceof CardItem)
            bindPaymentCard(obj,holder);
        return;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();

        // viewType 0 means a card row; any other value gets the bottom info layout.
        if (viewType == 0)
        return new ViewHolderPayment(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_cards, parent, false));

        return new ViewHolderBottom(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_cards_info, parent, false));
    }

    public class ViewHolderPayment extends RecyclerView.ViewHolder {

        @BindView(R.id.mCardPan)
        TextView mCardPan;

        @BindView(R.id.mStatusIcon)
        ImageView mStatusIcon;

        @BindView(R.id.mDeleteButton)
        LinearLayout mDeleteButton;

        @BindView(R.id.mAddCard)
        LinearLayout mAddCard;

        @BindView(R.id.mDefaultTitle)
        TextView mDefaultTitle;

        private ViewHolderPayment(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.mCardButton)
        public void onClick() {

            int pos = getAdapterPosition();

            // Skips a tap while the position is -1 (NO_POSITION) or past the end of a shrunk list.
            if ((cards == null) || (pos < 0)|| (pos >= cards.size()))
                return;


            Object obj = cards.get(pos);

            // The element at the tapped position may no longer be a card after a list swap, so it
            // is checked before the cast.
            if (obj instanceof CardItem)
                listener.onCardClick((CardItem)obj);

            return;
        }

        @OnClick(R.id.mDeleteButton)
        public void onDeleteClick() {

            int pos = getAdapterPosition();

            if ((cards == null) || (pos < 0)|| (pos >= cards.size()))
                return;


            Object obj = cards.get(pos);

            if (obj instanceof CardItem)
                listener.onDeleteCard((CardItem)obj);

            return;
        }

        @OnClick(R.id.mAddCard)
        public void onAddCardClick() {

            // Adding a card does not depend on which row was tapped, so no position check is
            // needed.
            listener.onAddCard();

            return;
        }
    }

    public class ViewHolderBottom extends RecyclerView.ViewHolder {

        private ViewHolderBottom(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.mCancelSubscriptionButton)
        public void onCancelSubscriptionClick() {

            listener.onCancelSubscription();

            return;
        }
    }

    /**
     * Callers pass only CardItem elements with a ViewHolderPayment holder, because both come from
     * view type 0.
     */
    private void bindPaymentCard(Object paymentCard, RecyclerView.ViewHolder holder)
    {
        CardItem card = (CardItem)paymentCard;
        ViewHolderPayment cardVH = (ViewHolderPayment)holder;

        try
        {
            cardVH.mCardPan.setText(card.pan);

            // isDefault drives the whole row. A default card shows a green marker, the default
            // title and add-card, and hides delete. A non-default card shows a grey marker and
            // delete, and hides the other two.
            cardVH.mStatusIcon.setBackground(context.getDrawable(card.isDefault ? R.drawable.ic_marker_green : R.drawable.ic_marker_grey));
            cardVH.mDeleteButton.setVisibility(card.isDefault ? View.GONE : View.VISIBLE);
            cardVH.mDefaultTitle.setVisibility(card.isDefault ? View.VISIBLE : View.GONE);
            cardVH.mAddCard.setVisibility(card.isDefault ? View.VISIBLE : View.GONE);

        } catch (IllegalArgumentException ex) {

            ex.printStackTrace();
        }
    }

    private int getViewTypeFor(int position)
    {
        // An empty list or an out-of-range position falls through to 1. For example, [card, card,
        // "info"] gives types 0, 0, 1.
        if ((cards.size() != 0) && (position >= 0) && (position < cards.size())) {

            Object obj = cards.get(position);

            if (obj instanceof CardItem)
                return 0;
        }

        return 1;
    }

    public interface CardActionListener {

        void onCardClick(CardItem card);
        void onAddCard();
        void onDeleteCard(CardItem card);
        void onCancelSubscription();
    }

}
