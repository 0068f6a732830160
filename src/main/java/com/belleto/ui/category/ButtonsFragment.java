/*
 * Lists buttons. The presenter is injected in onCreate and given this view in onViewCreated.
 * Loaded lists arrive through onButtonsLoaded, which builds the adapter on first use and
 * afterwards only updates its items. updateVisibility switches between the list and an empty state
 * after each load, tariff change and resume. Pull-to-refresh asks the presenter to reload. The
 * plus and add buttons open a type dialog that leads either to the button editor or to code
 * generation, and tapping a row opens the details screen for that button's id.
 */
package com.belleto.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.ButtonsAdapter;
import com.belleto.ui.dialogs.ChooseButtonTypeDialog;

import base.BaseFragment;
import views.ButtonsView;
import presenters.ButtonsPresenter;
import models.PaymentInfo;
import models.ButtonItem;
import items.ListItemType;

import java.util.List;

public class ButtonsFragment extends BaseFragment implements ButtonsView,
        ButtonsAdapter.ButtonClickListener {

    ButtonsPresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.recycler)
    RecyclerView mButtonsRecycler;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.plus)
    LinearLayout mPlusButton;

    @BindView(R.id.empty_content)
    LinearLayout mEmptyContentContainer;

    @BindView(R.id.empty_content_title)
    TextView mEmptyContentTitle;

    @BindView(R.id.empty_content_subtitle)
    TextView mEmptyContentSubitle;

    @BindView(R.id.empty_content_icon)
    ImageView mEmptyContentIcon;

    @BindView(R.id.add_button)
    LinearLayout mAddButton;

    @BindView(R.id.add_button_text)
    TextView mAddButtonText;

    /**
     * Null until the first onButtonsLoaded after each setupRecycler. That null is what makes the
     * next load build a fresh adapter.
     */
    private ButtonsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().injectButtonsFragment(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, then clears the adapter's listener and the recycler's adapter so
        // neither keeps a reference to this fragment.
        if (presenter != null) {
            presenter.release();
        }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buttons, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, and visibility is recomputed right after from the presenter's
        // current state.
        presenter.onViewResumed();

        onItemsChanged();
        updateVisibility();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ButterKnife.bind(this, v);

        // The fragment is handed to the presenter only after ButterKnife has bound the views.
        presenter.bindView(this);

        presenter.trackScreen(getActivity(), "ButtonsFragment");

        mHeaderTitle.setText(R.string.TEXT_TAB_BUTTON);

        setupRecycler();
    }

    /**
     * The fragment can outlive its view, so any adapter left from an earlier view is detached and
     * dropped here. The next onButtonsLoaded then attaches a new one to this recycler.
     */
    private void setupRecycler() {
        // Pull-to-refresh reloads through the presenter, and onButtonsLoaded later stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(() -> refreshButtons());
        mButtonsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));

        if (adapter != null) {
            adapter.setListener(null);
        }

        if (mButtonsRecycler != null) {
            mButtonsRecycler.setAdapter(null);
        }

        adapter = null;
    }

    @Override
    protected ListItemType createPrimaryParams() {
        return presenter.getPrimaryParams();
    }

    @Override
    protected ListItemType createSecondaryParams() {
        return presenter.getSecondaryParams();
    }

    @Override
    protected void onItemSelected(ListItemType type) {
        presenter.selectItem(type);
    }

    @Override
    protected void onItemRemoved(int position) {
        presenter.removeItem(position);
    }

    @Override
    protected View getAnchorView(ListItemType type) {
        // Only items whose viewType is 11 get the plus button as anchor; every other type gets
        // null.
        if (type.viewType != 11) {
            return null;
        }

        return mPlusButton;
    }

    private void updateVisibility() {
        // The empty state shows only when there are no items and no load is running. With zero
        // items during a load, the list stays visible and the empty screen stays hidden.
        boolean showEmpty = !presenter.hasItems() && !presenter.isLoading();

        mButtonsRecycler.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mEmptyContentContainer.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        mEmptyContentIcon.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        // The plus button and the empty state are never visible at the same time.
        mPlusButton.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mAddButtonText.setText(R.string.BUTTON_ADD_BUTTON);
        mEmptyContentTitle.setText(R.string.BUTTONS_NO_BUTTONS);

        mEmptyContentSubitle.setText(R.string.BUTTONS_NO_BUTTONS_ADD_BUTTON);
    }

    @OnClick(R.id.add_button)
    public void onAddButtonClicked() {
        if (!isInteractive()) {
            return;
        }

        showChooseTypeDialog();
    }

    @OnClick(R.id.plus)
    public void onPlusClicked() {
        if (!isInteractive()) {
            return;
        }

        showChooseTypeDialog();
    }

    private void showChooseTypeDialog() {
        ChooseButtonTypeDialog dialog = ChooseButtonTypeDialog.newInstance();

        dialog.setListener(type -> onButtonTypeChosen(type));

        openDialog(dialog);
    }

    private void onButtonTypeChosen(String type) {
        // Only the exact string "physical" opens the editor; null or any other value opens code
        // generation.
        if (type != null && type.equals("physical")) {
            openAddButtonEditor();
        } else {
            openGenerateCode();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onButtonsLoaded(List<ButtonItem> buttons) {
        // The first load after setupRecycler creates the adapter, and later loads update that same
        // adapter in place.
        if (adapter == null) {
            showButtons(buttons);
        } else {
            adapter.updateItems(buttons);
        }

        mRefreshLayout.setRefreshing(false);

        updateVisibility();
    }

    @Override
    public void onTariffChanged(PaymentInfo paymentInfo) {
        // The payment info is not used here; only visibility is recomputed.
        updateVisibility();
    }

    private void showButtons(List<ButtonItem> buttons) {
        // The adapter gets this fragment as its click listener, which onDestroy later detaches.
        adapter = new ButtonsAdapter(buttons, this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);

        mButtonsRecycler.setLayoutManager(layoutManager);
        mButtonsRecycler.setAdapter(adapter);
    }

    private void openAddButtonEditor() {
        // Passes an id of -1 and a virtual flag of false, in the same argument order the details
        // screen uses for its edit button.
        openFragment(EditButtonFragment.newInstance(-1, false));
    }

    private void openGenerateCode() {
        openFragment(GenerateCodeFragment.newInstance());
    }

    private void refreshButtons() {
        presenter.loadButtons(true, false);
    }

    public static ButtonsFragment newInstance() {
        return new ButtonsFragment();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public String getFragmentTag() {
        return ButtonsFragment.class.getSimpleName();
    }

    @Override
    public void onButtonClicked(ButtonItem button) {
        // The id is stored in the details fragment's arguments under its KEY_BUTTON_ID.
        openFragment(ButtonsDetailsFragment.newInstance(button.id));
    }

}
