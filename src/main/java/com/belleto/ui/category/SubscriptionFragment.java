/*
 * Manages saved payment cards and the auto-pay subscription: it lists the cards with
 * pull-to-refresh and lets the user set a default card, delete a card, add a card, request an auto
 * payment or cancel the subscription. Each changing action goes through a confirmation dialog
 * whose positive button dismisses it and then calls the presenter. Results return through the view
 * callbacks, which update the list, the texts, the refresh spinner and the messages. The presenter
 * is injected in onCreate, attached in onViewCreated and refreshed on every onResume.
 */
package com.belleto.ui.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.CardsAdapter;

import base.BaseFragment;
import models.CardInfo;
import models.PaymentInfo;
import presenters.SubscriptionPresenter;
import views.SubscriptionView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SubscriptionFragment extends BaseFragment implements SubscriptionView, CardsAdapter.Listener {

    @Inject
    SubscriptionPresenter presenter;

    @BindView(R.id.pay_text)
    TextView mPayText;
    @BindView(R.id.hint)
    TextView mHintText;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.recycler)
    RecyclerView mCardsRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.cancel_subscription)
    LinearLayout mCancelSubscription;

    /**
     * Null until the first showCards; setupRecycler and onDestroy reset it so the next result
     * builds a new one.
     */
    private CardsAdapter cardsAdapter;

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return SubscriptionFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectSubscription(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setupRecycler();

        presenter.attachView(this);
        presenter.trackScreen(getActivity(), "SubscriptionFragment");

        mHeaderTitle.setText(R.string.BUTTON_MANAGE_SUBSCRIPTION);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first, so it stops calling back once teardown begins.
        if (presenter != null)
            presenter.detachView();

        if (mCardsRecycler != null) {
            mCardsRecycler.setAdapter(null);
        }
        cardsAdapter = null;

        super.onDestroy();
    }

    @Override
    public void onSubscriptionCancelled() {
        // Shown after a cancellation succeeds; its only button closes this screen as well as the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.NOTIFICATION_PAYMENT_SUBSCRIPTION_CANCEL));
        builder.setPositiveButton(R.string.BUTTON_OK, this::onCancelConfirmed);
        showDialog(builder);
    }

    @Override
    public void showCards(List<CardInfo> cards) {
        // The list is typed Object so it can hold the CardInfo entries and the trailing entry;
        // with no cards it still holds exactly one item.
        List<Object> updateCards = new ArrayList<>();
        updateCards.addAll(cards);
        // extra trailing entry after the cards
        updateCards.add(new Object());

        if (cardsAdapter == null)
            setupCardsAdapter(updateCards);
        else
            cardsAdapter.updateItems(updateCards);

        // The hint counts only the real cards, so an empty card list shows TEXT_NO_CARD even
        // though the adapter has one item.
        mHintText.setText((cards.size() > 0) ? R.string.TEXT_SELECT_CARD : R.string.TEXT_NO_CARD);
        // Stops a spinner started by pull-to-refresh once the cards arrive.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void onSetDefaultCardClick(CardInfo card) {
        // The default card can be neither set as default again nor deleted; the tap is ignored
        // without a dialog.
        if (card.isDefault)
            return;

        // Id and token are copied before the dialog opens, so the confirm handler uses the values
        // from the time of the tap.
        int cardId = card.id;
        String cardToken = card.token;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.ALERT_SET_DEFAULT_CARD));
        builder.setPositiveButton(R.string.BUTTON_YES, (dialog, button) -> confirmSetDefaultCard(cardId, cardToken, dialog, button));
        builder.setNegativeButton(R.string.BUTTON_NO, SubscriptionFragment::dismissDefaultDialog);
        showDialog(builder);
    }

    @Override
    public void onDeleteCardClick(CardInfo card) {
        if (card.isDefault)
            return;

        int cardId = card.id;
        String cardToken = card.token;

        // Same confirm flow as for the default card, except that the presenter is asked to delete
        // the card.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.ALERT_DELETE_CARD));
        builder.setPositiveButton(R.string.BUTTON_YES, (dialog, button) -> confirmDeleteCard(cardId, cardToken, dialog, button));
        builder.setNegativeButton(R.string.BUTTON_NO, SubscriptionFragment::dismissDeleteDialog);
        showDialog(builder);
    }

    @Override
    public void showPaymentInfo(PaymentInfo paymentInfo) {
        // The amount comes from the presenter, not from the paymentInfo argument, and is turned
        // into text with String.valueOf.
        String cost = String.valueOf(presenter.getAutoPayAmount());
        mPayText.setText(String.format(getString(R.string.BUTTON_AUTO_PAY), cost));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onCardDeleted(String cardName) {
        showMessage(String.format(getString(R.string.NOTIFICATION_PAYMENT_CARD_DELETED), cardName));
    }

    @Override
    public void onDefaultCardChanged(String cardName) {
        showMessage(String.format(getString(R.string.NOTIFICATION_PAYMENT_CARD_DEFAULT_CHANGE), cardName));
    }

    @Override
    public void onAutoPayRequestSent() {
        showMessage(getString(R.string.ALERT_AUTO_PAY_REQUEST_SENT));
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Ignored while the view is inactive or a click is not yet allowed.
        if (isViewActive() && isClickAllowed())
            closeScreen();
    }

    @OnClick(R.id.cancel_subscription)
    public void onCancelSubscriptionClick() {
        if (isViewActive() && isClickAllowed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.ALERT_CANCEL_SUBSCRIPTION));
            builder.setPositiveButton(R.string.BUTTON_YES, (dialog, button) -> confirmCancelSubscription(dialog, button));
            builder.setNegativeButton(R.string.BUTTON_NO, SubscriptionFragment::dismissCancelDialog);
            showDialog(builder);
        }
    }

    @OnClick(R.id.pay)
    public void onPayClick() {
        if (isViewActive() && isClickAllowed()) {
            // The amount is read again at click time, so the dialog matches what the presenter
            // currently holds.
            String cost = String.valueOf(presenter.getAutoPayAmount());

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(String.format(getString(R.string.ALERT_AUTO_PAY), cost));
            builder.setPositiveButton(R.string.BUTTON_YES, (dialog, button) -> confirmAutoPay(dialog, button));
            builder.setNegativeButton(R.string.BUTTON_NO, SubscriptionFragment::dismissAutoPayDialog);
            showDialog(builder);
        }
    }

    @Override
    public void onAddCardClick() {
        if (isViewActive() && isClickAllowed()) {
            // Adding a card happens on the verification screen; the list reloads through onResume
            // when the user comes back.
            openFragment(PaymentCardVerificationFragment.newInstance());
        }
    }

    /**
     * The dialog is dismissed before navigating back, so it is not left open over the previous
     * screen.
     */
    private void onCancelConfirmed(DialogInterface dialog, int button) {
        dialog.dismiss();
        closeScreen();
    }

    /**
     * Also installs a new layout manager, replacing the one set in setupRecycler.
     */
    private void setupCardsAdapter(List<Object> cards) {
        cardsAdapter = new CardsAdapter(cards, this);
        LinearLayoutManager linearLayoutManagerNotifications = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCardsRecycler.setLayoutManager(linearLayoutManagerNotifications);
        mCardsRecycler.setAdapter(cardsAdapter);
    }

    private void closeScreen() {
        if (navigationCallback != null)
            navigationCallback.goBack();
    }

    private void confirmSetDefaultCard(int cardId, String cardToken, DialogInterface dialog, int button) {
        dialog.dismiss();
        presenter.setDefaultCard(cardId, cardToken);
    }

    private void confirmAutoPay(DialogInterface dialog, int button) {
        dialog.dismiss();
        presenter.requestAutoPay();
    }

    private void confirmCancelSubscription(DialogInterface dialog, int button) {
        dialog.dismiss();
        presenter.cancelSubscription();
    }

    private void confirmDeleteCard(int cardId, String cardToken, DialogInterface dialog, int button) {
        dialog.dismiss();
        presenter.deleteCard(cardId, cardToken);
    }

    private void refreshCards() {
        // Pull-to-refresh handler; the spinner stops when showCards arrives or when the presenter
        // calls setRefreshing.
        presenter.loadCards(true, false);
    }

    private void setupRecycler() {
        // Registered here so the swipe gesture triggers refreshCards.
        mRefreshLayout.setOnRefreshListener(this::refreshCards);

        LinearLayoutManager linearLayoutManagerCards = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mCardsRecycler.setLayoutManager(linearLayoutManagerCards);

        if (mCardsRecycler != null)
            mCardsRecycler.setAdapter(null);
        cardsAdapter = null;
    }

    /**
     * Negative-button handlers for the four dialogs; each only dismisses its dialog.
     */
    private static void dismissDefaultDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    private static void dismissDeleteDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    private static void dismissAutoPayDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    private static void dismissCancelDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
