/*
 * Shows the user's notifications in a pull-to-refresh list inside the popup container. The
 * presenter is injected in onCreate. In onViewCreated the fragment binds its views and hands
 * itself to the presenter; it starts presenter observation in onResume and detaches in onDestroy.
 * The presenter pushes data back through the NotificationsView callbacks: showNotifications fills
 * or updates the list, setRefreshing drives the spinner and showEmptyContent sets the empty-state
 * text.
 */
package com.belleto.ui.category.menu;

import app.model.UserData;

import app.presenter2.NotificationListPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.NotificationsAdapter;

import views.NotificationsView;

import app.notification.NotificationDisplay;

import java.util.List;

import ui.base.BaseFragment;

public class NotificationsFragment extends BaseFragment implements NotificationsView {

    NotificationListPresenter presenter;

    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.empty_content_title)
    TextView mEmptyContentTitle;
    @BindView(R.id.recycler)
    RecyclerView mNotificationsRecycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyContentContainer)
    LinearLayout mEmptyContentContainer;
    private NotificationsAdapter adapter;

    /**
     * Clears any adapter left from an earlier view, so the next showNotifications call builds a
     * fresh one through initAdapter. It also connects pull-to-refresh to reloadNotifications.
     */
    private void resetViews() {
        mRefreshLayout.setOnRefreshListener(this::reloadNotifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mNotificationsRecycler.setLayoutManager(layoutManager);
        if (mNotificationsRecycler != null) {
            mNotificationsRecycler.setAdapter(null);
        }
        adapter = null;
    }

    private void reloadNotifications() {
        // Runs on each swipe gesture on the refresh layout, as set up in resetViews.
        presenter.refresh(true, false);
    }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public String getFragmentTag() {
        return NotificationsFragment.class.getSimpleName();
    }

    /**
     * Builds the adapter only once per view; later lists go through setNotifications instead.
     */
    private void initAdapter(List<NotificationDisplay> notifications) {
        adapter = new NotificationsAdapter(notifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mNotificationsRecycler.setLayoutManager(layoutManager);
        mNotificationsRecycler.setAdapter(adapter);
    }

    @Override
    public void showEmptyContent(UserData userData) {
        mEmptyContentTitle.setText(R.string.emptyContent_notTitle);
    }

    @Override
    public void setRefreshing(boolean visible) {
        mRefreshLayout.setRefreshing(visible);
    }

    @Override
    public void showNotifications(List<NotificationDisplay> notifications) {
        if (adapter == null) {
            initAdapter(notifications);
        } else {
            adapter.setNotifications(notifications);
        }
        // Stops the spinner as soon as a list arrives, whether or not the load started from a
        // swipe.
        mRefreshLayout.setRefreshing(false);
        // The empty-state container shows only for an empty list: three notifications hide it (3 >
        // 0), zero shows it.
        mEmptyContentContainer.setVisibility(notifications.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getContainerId() {
        return R.id.popup_container;
    }

    @OnClick(R.id.backButton)
    public void onBackClick() {
        // Continues only when isClickAllowed() returns true and the fragment is alive.
        if (!isClickAllowed() || !isAlive()) {
            return;
        }
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated and onResume dereference presenter.
        getComponent().injectNotificationsFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onDestroy() {
        // Guarded for null; the recycler's adapter is then detached and the field cleared.
        if (presenter != null) presenter.detachView();
        if (mNotificationsRecycler != null) {
            mNotificationsRecycler.setAdapter(null);
        }
        adapter = null;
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
        // Views must be bound before resetViews uses the refresh layout and recycler.
        ButterKnife.bind(this, view);

        resetViews();
        presenter.bindView(this);
        presenter.openScreen(getActivity(), "NotificationsFragment", this);

        mHeaderTitle.setText(R.string.header_notifications);
    }
}
