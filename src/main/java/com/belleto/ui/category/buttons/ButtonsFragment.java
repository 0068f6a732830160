/*
 * Lists the user's button accounts in a swipe-to-refresh RecyclerView, with a placeholder when the
 * list is empty. The presenter is injected in onCreate and attached in onViewCreated, and it
 * delivers lists through onButtonsLoaded. The first delivery builds the adapter and later ones
 * only replace its data. updateEmptyState chooses between list and placeholder from the
 * presenter's loaded and has-items flags. Choosing a row opens ButtonsDetailsFragment for that
 * button's id, and the add button opens GenerateCodeFragment.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.ItemsPresenter;

import app.model.UserData;
import app.model.Account;

import views.ButtonsView;

import ui.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.ButtonsAdapter;

import java.util.List;

public class ButtonsFragment extends BaseFragment implements
        ButtonsView,
        ButtonsAdapter.ButtonSelectListener {

  @BindView(R.id.buttons_recycler)
  RecyclerView mButtonsRecycler;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.empty_content_container)
  RelativeLayout mEmptyContentContainer;
  @BindView(R.id.empty_content_title)
  TextView mEmptyContentTitle;
  @BindView(R.id.header_title)
  TextView mHeaderTitle;
  ItemsPresenter presenter;
  /**
   * Null until the first onButtonsLoaded after view creation; that null is how onButtonsLoaded
   * knows to build a new adapter.
   */
  private ButtonsAdapter adapter;

  /**
   * Besides setting the refresh listener and layout manager, it detaches and drops any adapter
   * left from an earlier view, so the next load attaches a fresh adapter to this RecyclerView.
   */
  private void setupRecycler() {
    mRefreshLayout.setOnRefreshListener(() -> refreshButtons());
    mButtonsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

    if (adapter != null) {
      adapter.setListener(null);
    }
    if (mButtonsRecycler != null) {
      mButtonsRecycler.setAdapter(null);
    }
    adapter = null;
  }

  private void refreshButtons() {
    presenter.refresh(true, false);
  }

  public static ButtonsFragment newInstance() {
    return new ButtonsFragment();
  }

  private void showButtons(List<Account> buttons) {
    // Installs a new layout manager again along with the adapter, replacing the one set in
    // setupRecycler.
    adapter = new ButtonsAdapter(buttons, this);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(
            getContext(),
            RecyclerView.VERTICAL,
            false);
    mButtonsRecycler.setLayoutManager(layoutManager);
    mButtonsRecycler.setAdapter(adapter);
  }

  private void updateEmptyState() {
    // Treated as non-empty until the first load finishes, so the placeholder never flashes during
    // loading. Example: loaded with no items gives false, so the list is hidden and the
    // placeholder shown.
    boolean hasItems = !presenter.isLoaded() || presenter.hasItems();
    mButtonsRecycler.setVisibility(hasItems
            ? View.VISIBLE
            : View.GONE);
    mEmptyContentContainer.setVisibility(hasItems
            ? View.GONE
            : View.VISIBLE);
    mEmptyContentTitle.setText(2131820596);
  }

  @Override
  public void onButtonsLoaded(List<Account> buttons) {
    // The first list creates and attaches the adapter; later lists only replace its data.
    if (adapter == null) {
      showButtons(buttons);
    } else {
      adapter.setButtons(buttons);
    }
    // A finished load always stops the refresh spinner, whether a swipe or setProgressVisible
    // started it.
    mRefreshLayout.setRefreshing(false);
    updateEmptyState();
  }

  @Override
  public void onStateChanged(UserData userData) {
    // The user data itself is not used; a state change only re-evaluates the empty placeholder.
    updateEmptyState();
  }

  @Override
  public void setProgressVisible(boolean visible) {
    mRefreshLayout.setRefreshing(visible);
  }

  @Override
  public int getContainerId() {
    return R.id.container;
  }

  @OnClick(R.id.button_back)
  public void onBackClick() {
    if (!isClickAllowed() || !isAlive()) return;
    if (listener != null) {
      listener.navigateBack();
    }
  }

  @OnClick(R.id.add_button_fab)
  public void onClickAddButton() {
    if (!isClickAllowed()) return;
    presenter.logScreen("scr_bts_add_btn");
    attachAsChild(GenerateCodeFragment.newInstance());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getComponent().injectButtonsFragment(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131427406,
            container,
            false);
  }

  @Override
  public void onDestroy() {
    // Detaches the presenter and unhooks the adapter and RecyclerView from each other; each step
    // is guarded because the view fields may be null by now.
    if (presenter != null) presenter.detachView();
    if (adapter != null) {
      adapter.setListener(null);
    }
    if (mButtonsRecycler != null) {
      mButtonsRecycler.setAdapter(null);
    }
    adapter = null;
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Observation starts before initPresenters, and the empty state is refreshed last so it
    // reflects the presenter's flags after both.
    presenter.startObserving();

    initPresenters();

    updateEmptyState();
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // The view is attached before openScreen and before the recycler is set up, so presenter
    // callbacks have a view to update.
    presenter.attachView(this);
    presenter.openScreen(getActivity(), ButtonsFragment.class.getSimpleName(), this);

    mHeaderTitle.setText(2131820773);

    setupRecycler();
  }

  @Override
  public String getFragmentTag() {
    return ButtonsFragment.class.getSimpleName();
  }

  @Override
  public void onButtonSelected(Account button) {
    presenter.logScreen("scr_bts_btn_det");
    // The list item's id becomes the details fragment's argument.
    attachAsChild(ButtonsDetailsFragment.newInstance(button.id));
  }
}
