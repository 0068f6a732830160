/*
 * Manages saved payment cards and the subscription: it lists cards followed by one extra trailing
 * entry, and handles setting a default card, deleting a card, adding a card, starting auto-pay and
 * cancelling the subscription. Each action except adding a card goes through a confirmation dialog
 * shown with showDialogBuilder. In those dialogs only the positive button calls the presenter, and
 * the negative buttons just dismiss. The presenter is bound in onViewCreated, observes in onResume
 * and is detached in onDestroy. The cards adapter is built on the first showCards and reused until
 * setupRecycler or onDestroy clears it.
 */
package com.belleto.ui.category.payments;

import payments.CardItem;
import app.model.UserData;
import app.presenter2.CardManagePresenter;
import views.SubscriptionView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.CardsAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ui.base.BaseFragment;

public class SubscriptionFragment extends BaseFragment implements SubscriptionView, CardsAdapter.CardActionListener {

    @Inject
    CardManagePresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.home_recycler_view)
    RecyclerView mCardsRecycler;
    @BindView(R.id.payment_card_pay_layout)
    LinearLayout mPayLayout;
    @BindView(R.id.payment_card_pay_text)
    TextView mPayText;
    @BindView(R.id.views_base_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Null until the first showCards; setupRecycler and onDestroy reset it so it is rebuilt for a
     * new view.
     */
    private CardsAdapter cardsAdapter;

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    private void bindCardsAdapter(List<CardItem> cardItems) {
        cardsAdapter = new CardsAdapter(cardItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mCardsRecycler.setLayoutManager(layoutManager);
        mCardsRecycler.setAdapter(cardsAdapter);
    }

    /**
     * Runs on each view creation: wires swipe-to-refresh, sets the layout manager and detaches any
     * earlier adapter.
     */
    private void setupRecycler() {
        mRefreshLayout.setOnRefreshListener(this::refreshCards);
        mCardsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (mCardsRecycler != null) {
            mCardsRecycler.setAdapter(null);
        }
        cardsAdapter = null;
    }

    /**
     * Guarded like other clicks; it logs the event, then opens card verification as a child
     * fragment without asking for confirmation.
     */
    @Override
    public void onAddCard() {
        if(!isClickAllowed() || !isAlive()) return;

        presenter.logScreen("scr_crd_add_crd_alr");
        attachAsChild(PaymentCardVerificationFragment.newInstance());
    }

    /**
     * Positive button of the no-cards prompt: it dismisses the dialog and then leaves this screen
     * through the listener.
     */
    private void onAddCardConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        goBack();
    }

    /**
     * Does nothing when no navigation listener is set.
     */
    private void goBack() {
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void showAddCardPrompt() {
        // The prompt has only a positive button, whose label comes from a numeric resource id.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getString(R.string.no_cards_add_first));
        alertDialog.setPositiveButton(2131820622, (dialog, which) -> onAddCardConfirmed(dialog, which));
        showDialogBuilder(alertDialog);
    }

    @Override
    public void onCardClick(CardItem cardItem) {
        // Tapping the card that is already the default does nothing, and no event is logged.
        if (cardItem.isDefault) {
            return;
        }
        presenter.logScreen("scr_crd_def_crd_alr");
        // id and token are copied into locals so the dialog lambda captures these values instead
        // of the card item.
        int id = cardItem.id;
        String token = cardItem.token;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getString(R.string.confirm_card_set_default));
        alertDialog.setPositiveButton(R.string.button_confirm, (dialog, which) -> onSetDefaultConfirmed(id, token, dialog, which));
        alertDialog.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissDefaultDialog(dialog, which));
        showDialogBuilder(alertDialog);
    }

    private void onSetDefaultConfirmed(int id, String token, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        presenter.setDefaultCard(id, token);
    }

    private static void dismissDefaultDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void showCards(List<CardItem> cards) {
        // the list holds the cards plus a trailing placeholder entry
        List content = new ArrayList<>();
        content.addAll(cards);
        content.add(new Object());
        if (cardsAdapter == null) {
            bindCardsAdapter(content);
        } else {
            cardsAdapter.setCards(content);
        }
        // Stops the swipe spinner once the list is updated.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showDefaultCardSet(String error) {
        String format = getString(R.string.set_default_card_error);
        // The presenter's error text fills the placeholder in set_default_card_error.
        showMessage(String.format(format, error));
    }

    @Override
    public void showPayState(UserData userData) {
        // The count comes from the presenter, not from the list shown in the recycler.
        String cardCount = String.valueOf(presenter.getCardCount());
        boolean inDebt = userData.isInDebt();
        boolean alarmEnabled = userData.isAlarmEnabled();
        boolean active = userData.isActive();
        // Treated as paid only when not in debt, the alarm is enabled and the account is active;
        // then the pay banner is hidden. Any failing condition, for example being in debt, shows
        // it, and its text is set either way.
        boolean paid = (!inDebt && alarmEnabled && active);
        String text = String.format(getString(R.string.card_pay_text), cardCount);
        mPayText.setText(text);
        mPayLayout.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mRefreshLayout.setRefreshing(visible);
    }

    @Override
    public void onDeleteCard(CardItem cardItem) {
        // The default card cannot be deleted from here, and no dialog opens for it.
        if (cardItem.isDefault) {
            return;
        }
        presenter.logScreen("scr_crd_del_crd_alr");
        int id = cardItem.id;
        String token = cardItem.token;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getString(R.string.confirm_delete_card));
        // Uses the id and token captured before the dialog opened.
        alertDialog.setPositiveButton(R.string.button_confirm, (dialog, which) -> onDeleteConfirmed(id, token,dialog, which));
        alertDialog.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissDeleteDialog(dialog, which));
        showDialogBuilder(alertDialog);
    }

    private void onDeleteConfirmed(int id, String token, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        presenter.deleteCard(id, token);
    }

    private static void dismissDeleteDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void showLoadError() {
        showMessage(getString(R.string.card_load_fail));
    }

    @Override
    public int getContainerId() {
        return R.id.view_container;
    }

    @Override
    public void showCardDeleted(String error) {
        String format = getString(R.string.delete_card_error);
        // The error text fills the placeholder in delete_card_error.
        showMessage(String.format(format, error));
    }

    /**
     * Bound to the pay banner, which showPayState shows only for accounts not counted as paid.
     */
    @OnClick(R.id.payment_card_pay_layout)
    public void onPayClick() {
        if(!isClickAllowed() || !isAlive()) return;
        presenter.logScreen("scr_crd_aut_pay_alr");
        String cardCount = String.valueOf(presenter.getCardCount());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // The confirmation text includes the current card count from the presenter.
        alertDialog.setMessage(String.format(getString(R.string.card_pay_confirmation), cardCount));
        alertDialog.setPositiveButton(R.string.button_confirm, (dialog, which) -> onPayConfirmed(dialog, which));
        alertDialog.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissPayDialog(dialog, which));
        showDialogBuilder(alertDialog);
    }

    private void onPayConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        presenter.startAutoPay();
    }

    private static void dismissPayDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void refreshCards() {
        presenter.refresh(true, false);
    }

    @Override
    public void onCancelSubscription() {
        if(!isClickAllowed() || !isAlive()) return;
        presenter.logScreen("scr_crd_cnl_sub_alr");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(getString(R.string.confirm_subscription_cancel));
        alertDialog.setPositiveButton(R.string.button_confirm, (dialog, which) -> onCancelConfirmed(dialog, which));
        alertDialog.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissCancelDialog(dialog, which));
        showDialogBuilder(alertDialog);
    }

    private void onCancelConfirmed(DialogInterface dialogInterface, int which) {
        // Unlike the other confirm handlers, it calls the presenter before dismissing the dialog.
        presenter.cancelSubscription();
        dialogInterface.dismiss();
    }

    private static void dismissCancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @OnClick(R.id.image_back)
    public void onBackClick() {
        if(!isClickAllowed() || !isAlive()) return;
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection in onCreate makes presenter available for onViewCreated and onResume.
        getComponent().injectSubscriptionFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_subscription, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (mCardsRecycler != null) {
            mCardsRecycler.setAdapter(null);
        }

        // Cleared together with the recycler's adapter so a later view creation starts without a
        // stale adapter.
        cardsAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.startObserving();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Needs the bound views, and runs before presenter.bindView so callbacks land on a reset
        // recycler.
        setupRecycler();

        presenter.bindView(this);
        presenter.openScreen(getActivity(), getFragmentTag(), this);
        mHeaderTitle.setText(R.string.card_header);
    }

    @Override
    public String getFragmentTag() {
        // The simple class name is the tag handed to openScreen.
        return SubscriptionFragment.class.getSimpleName();
    }
}
