/*
 * Lists payment records in a RecyclerView with pull-to-refresh and offers two payment entry
 * buttons. The presenter pushes lists through onHistoryLoaded, which creates the adapter on first
 * delivery and updates it afterwards, and shows or hides the empty-content block. onResume asks
 * the presenter to refresh every time the screen becomes visible again. The payment buttons pick
 * the next screen from the presenter's payment-mode flag and, for subscriptions, the profile's
 * card-verified flag.
 */
package com.belleto.ui.category;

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
import com.belleto.ui.adapters.PaymentHistoryAdapter;

import java.util.List;

import base.BaseFragment;
import models.PaymentRecord;
import models.ViewState;
import mvp.BasePresenter;
import navigation.Navigator;
import presenters.PaymentHistoryPresenter;
import views.PaymentHistoryView;

public class PaymentHistoryFragment extends BaseFragment implements PaymentHistoryView {

    /**
     * Filled by injection in onCreate and attached as the history view in onViewCreated.
     */
    PaymentHistoryPresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.recycler)
    RecyclerView mHistoryRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_content)
    LinearLayout mEmptyContentContainer;
    @BindView(R.id.empty_content_title)
    TextView mEmptyContentTitle;
    /**
     * Null until the first list arrives. It is reset to null in setupRecycler and onDestroy, so a
     * recreated view builds a new adapter instead of updating one tied to the old RecyclerView.
     */
    private PaymentHistoryAdapter adapter;

    /**
     * Runs on every view creation. It wires pull-to-refresh and clears any previous adapter, so
     * the next onHistoryLoaded goes through createAdapter.
     */
    private void setupRecycler() {
        mRefreshLayout.setOnRefreshListener(this::reloadHistory);
        mHistoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        RecyclerView recyclerView = mHistoryRecycler;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        adapter = null;
    }

    /**
     * Sets a fresh vertical layout manager, replacing the one from setupRecycler, before attaching
     * the new adapter.
     */
    private void createAdapter(List<PaymentRecord> history) {
        adapter = new PaymentHistoryAdapter(history);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mHistoryRecycler.setLayoutManager(linearLayoutManager);
        mHistoryRecycler.setAdapter(adapter);
    }


    @Override
    public void onHistoryLoaded(List<PaymentRecord> history) {
        if (adapter == null) {
            createAdapter(history);
        } else {
            adapter.updateItems(history);
        }
        mRefreshLayout.setRefreshing(false);
        mEmptyContentContainer.setVisibility(history.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.back})
    public void onBackClick() {
        if (isClickAllowed() && isActive()) {
            Navigator callback = this.navigator;
            if (callback != null) {
                callback.back();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.detachView();
        }
        RecyclerView recyclerView = this.mHistoryRecycler;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        this.adapter = null;
        super.onDestroy();
    }

    @OnClick({R.id.subscription})
    public void onPayClicked() {
        if (isClickAllowed()) {
            if (this.presenter.isPaymentModeSet()) {
                if (this.presenter.getProfile().isCardVerified()) {
                    openFragment(SubscriptionFragment.newInstance());
                } else {
                    openFragment(PaymentCardVerificationFragment.newInstance());
                }
            } else {
                openFragment(PaymentModeFragment.newInstance(true));
            }
        }
    }

    @OnClick({R.id.pay_scretch})
    public void onPayScretchClicked() {
        if (isClickAllowed()) {
            if (this.presenter.isPaymentModeSet()) {
                openFragment(PaymentCodeFragment.newInstance());
            } else {
                openFragment(PaymentModeFragment.newInstance(true));
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on the first display and on every return from the payment screens opened above, so
        // the list reflects payments made there.
        super.onResume();
        this.presenter.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // setupRecycler needs the bound views, and attachHistoryView comes after it, so any list
        // the presenter pushes finds the refresh layout wired.
        setupRecycler();
        this.presenter.attachHistoryView(this);
        this.presenter.logScreen(getActivity(), "PaymentHistoryFragment");
        this.mHeaderTitle.setText(R.string.BALANCE_PAYMENT_HISTORY);
    }

    private void reloadHistory() {
        // Pull-to-refresh handler; it always passes the same two flag values to loadHistory.
        presenter.loadHistory(true, false);
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    public static PaymentHistoryFragment newInstance() {
        return new PaymentHistoryFragment();
    }

    @Override
    public void onStateChanged(ViewState viewModel) {
        mEmptyContentTitle.setText(R.string.TEXT_NO_PAYMENT_HISTORY);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public String getTitle() {
        return PaymentHistoryFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_history, container, false);
    }
}
