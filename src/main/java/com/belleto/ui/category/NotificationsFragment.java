/*
 * Shows the notifications list with pull-to-refresh, an empty-state panel and a back button.
 * onCreate injects the presenter. onViewCreated binds the views, prepares the recycler and hands
 * this view to the presenter. The presenter later pushes results through showNotifications,
 * setRefreshing and onLoadFailed. The adapter is created on the first list and reused for later
 * ones. onDestroy detaches the presenter and removes the adapter from the recycler.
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
import com.belleto.ui.adapters.NotificationsAdapter;

import java.util.List;

import javax.inject.Inject;

import ea.BaseFragment;
import l9.NotificationItem;
import l9.PaymentInfo;
import t9.NotificationsPresenter;
import x9.NotificationsView;

public class NotificationsFragment extends BaseFragment implements NotificationsView {

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.recycler)
    RecyclerView mNotificationsRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_content)
    LinearLayout mEmptyContentContainer;
    @BindView(R.id.empty_content_title)
    TextView mEmptyContentTitle;

    @Inject
    NotificationsPresenter presenter;

    /**
     * Null until the first showNotifications call and again after onDestroy. showNotifications
     * uses null to choose between creating and updating.
     */
    private NotificationsAdapter adapter;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }


    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // The recycler and refresh listener are prepared before the presenter gets this view, so
        // results it delivers find them ready.
        setupRecycler();
        presenter.setView(this);
        presenter.trackScreen(getActivity(), "NotificationsFragment");

        mHeaderTitle.setText(R.string.MENU_NOTIFICATIONS_TITLE);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Detaches the adapter so the recycler no longer holds it once the fragment is destroyed.
        if (mNotificationsRecycler != null) {
            mNotificationsRecycler.setAdapter(null);
        }
        this.adapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    private void setupRecycler() {
        // A swipe asks the presenter for a new load, passing the two flags as given.
        mRefreshLayout.setOnRefreshListener(() -> onRefresh());
        this.mNotificationsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (mNotificationsRecycler != null) {
            mNotificationsRecycler.setAdapter(null);
        }
        // Starts from no adapter, so the next showNotifications builds a fresh one.
        this.adapter = null;
    }

    private void onRefresh() {
        presenter.loadNotifications(true, false);
    }

    @Override
    public void onLoadFailed(PaymentInfo paymentInfo) {
        // Only the empty-state text changes here; the panel's visibility is left to
        // showNotifications.
        this.mEmptyContentTitle.setText(R.string.TEXT_NO_NOTIFICATIONS);
    }

    @Override
    public void showNotifications(List<NotificationItem> notificationItems) {
        if (adapter == null) {
            createAdapter(notificationItems);
        } else {
            adapter.setItems(notificationItems);
        }

        // Examples: an empty list still creates or updates the adapter, stops the spinner and
        // shows the empty panel, while three items hide the panel. A null list fails at size().
        mRefreshLayout.setRefreshing(false);
        mEmptyContentContainer.setVisibility(notificationItems.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void createAdapter(List<NotificationItem> notificationItems) {
        this.adapter = new NotificationsAdapter(notificationItems);
        // Replaces the vertical layout manager set in setupRecycler with a new default one, which
        // is also vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.mNotificationsRecycler.setLayoutManager(layoutManager);
        this.mNotificationsRecycler.setAdapter(adapter);

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public String getScreenName() {
        return NotificationsFragment.class.getSimpleName();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Both checks must pass, and with no navigationCallback the tap does nothing.
        if (!isClickAllowed() || !canNavigateBack()) return;

        if (navigationCallback != null) {
            navigationCallback.goBack();
        }
    }
}
