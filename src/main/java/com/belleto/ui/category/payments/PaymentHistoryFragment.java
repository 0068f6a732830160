/*
 * Shows a list of payment records in a pull-to-refresh list and reveals an empty-content block
 * when the list has no entries. The injected presenter is bound and the screen opened in
 * onViewCreated, observing starts in onResume, and the presenter is detached in onDestroy. In
 * between, the ItemListView callbacks update the screen: showPayments fills the list,
 * setProgressVisible drives the refresh spinner and showEmptyState sets the empty message. The
 * adapter is created on the first showPayments and reused afterwards. It is dropped in setupViews
 * and onDestroy, so a recreated view always starts by building a new one.
 */
package com.belleto.ui.category.payments;

import app.model.PaymentRecord;
import app.model.UserData;
import app.presenter2.ItemListPresenter;
import views.ItemListView;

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
import com.belleto.ui.adapters.PaymentHistoryAdapter;

import java.util.List;

import javax.inject.Inject;

import ui.base.BaseFragment;

public class PaymentHistoryFragment extends BaseFragment implements ItemListView {

    @Inject
    ItemListPresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.home_recycler_view)
    RecyclerView mHistoryRecycler;
    @BindView(R.id.views_base_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_content_container)
    LinearLayout mEmptyContentContainer;
    @BindView(R.id.empty_content_title)
    TextView mEmptyContentTitle;

    /**
     * Null until the first showPayments; that null check decides between building a new adapter
     * and updating the existing one.
     */
    private PaymentHistoryAdapter historyAdapter;

    public static PaymentHistoryFragment newInstance() {
        return new PaymentHistoryFragment();
    }

    /**
     * Builds a new adapter over the given list and attaches it together with a vertical,
     * non-reversed layout manager; only showPayments calls it, and only when no adapter exists
     * yet.
     */
    private void bindAdapter(List<PaymentRecord> items) {
        historyAdapter = new PaymentHistoryAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mHistoryRecycler.setLayoutManager(layoutManager);
        mHistoryRecycler.setAdapter(historyAdapter);
    }

    /**
     * Runs on every view creation: wires swipe-to-refresh, sets the layout manager and detaches
     * any adapter left from an earlier view, so the next showPayments builds an adapter for the
     * current recycler.
     */
    private void setupViews() {
        mRefreshLayout.setOnRefreshListener(this::refreshPayments);
        mHistoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (mHistoryRecycler != null) {
            mHistoryRecycler.setAdapter(null);
        }
        historyAdapter = null;
    }

    /**
     * Swipe handler; the spinner started by the gesture is turned off again in showPayments or
     * through setProgressVisible(false).
     */
    private void refreshPayments() {
        presenter.refresh(true, false);
    }

    @Override
    public void showEmptyState(UserData userData) {
        // Only the text is set here; whether the empty block is visible is decided in showPayments
        // from the list size.
        mEmptyContentTitle.setText(R.string.payment_history_empty);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mRefreshLayout.setRefreshing(visible);
    }

    @Override
    public void showPayments(List<PaymentRecord> payments) {
        if (historyAdapter == null) {
            bindAdapter(payments);
        } else {
            historyAdapter.setPayments(payments);
        }

        // Clears the spinner even when the update came from a swipe, so it never stays spinning
        // after data arrives.
        mRefreshLayout.setRefreshing(false);
        // The payments list must be non-null; an empty list shows the empty block (0 items gives
        // VISIBLE), while 3 items give GONE.
        mEmptyContentContainer.setVisibility(payments.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getContainerId() {
        return R.id.view_container;
    }

    @OnClick(R.id.image_back)
    public void onBackClick() {
        // Continues only when isClickAllowed() returns true and the fragment is alive.
        if(!isClickAllowed() || !isAlive()) return;

        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate so that presenter is set before onViewCreated and onResume
        // use it.
        getComponent().injectPaymentHistoryFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_home_payments, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (mHistoryRecycler != null) {
            mHistoryRecycler.setAdapter(null);
        }

        // Also cleared here so a fragment kept across view recreation never reuses an adapter tied
        // to an old recycler.
        historyAdapter = null;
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

        // Must follow ButterKnife.bind because it touches the bound views, and must precede
        // presenter.bind so callbacks arriving afterwards find a reset recycler.
        setupViews();

        presenter.bind(this);
        presenter.openScreen(getActivity(), getFragmentTag(), this);

        mHeaderTitle.setText(R.string.payment_history);
    }

    @Override
    public String getFragmentTag() {
        // The simple class name serves as the tag passed to openScreen.
        return PaymentHistoryFragment.class.getSimpleName();
    }
}
