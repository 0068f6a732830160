/*
 * Shows the details of a single button account and lets the user edit or delete it, depending on
 * the account type. newInstance puts the button id in the arguments, and onViewCreated reads it
 * back and binds the presenter to it. The presenter then pushes data into showButtonDetails, which
 * fills the labels and chooses whether the edit button appears and what it does. onEditClicked
 * uses the same rules: unlimited accounts open the edit screen, and for other accounts a master
 * gets a delete confirmation. The presenter is injected in onCreate, starts observing in onResume
 * and is detached in onDestroy.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.AccountDetailPresenter;

import app.model.UserData;
import app.model.Account;

import app.notifications.FormatUtils;

import views.AccountDetailView;

import ui.base.BaseFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belleto.R;

public class ButtonsDetailsFragment extends BaseFragment implements AccountDetailView {

  @BindView(R.id.security_departures_count_value)
  TextView mSecurityDeparturesCount;
  @BindView(R.id.device_name_value)
  TextView mDeviceName;
  @BindView(R.id.layout_device_name)
  LinearLayout mDeviceNameLayout;
  @BindView(R.id.avatar)
  ImageView mAvatar;
  @BindView(R.id.name_value)
  TextView mName;
  @BindView(R.id.number_value)
  TextView mNumber;
  @BindView(R.id.info_value)
  TextView mInfo;
  @BindView(R.id.state_value)
  TextView mStatus;
  @BindView(R.id.header_title)
  TextView mHeader;
  @BindView(R.id.button_edit)
  Button mEditButton;
  @BindView(R.id.layout_change_tarif)
  LinearLayout mChangedTarifLayout;
  @BindView(R.id.tv_change_tariff)
  TextView mChangedTarif;
  /**
   * Package-private so the component can set it in onCreate; every later lifecycle method assumes
   * it is non-null.
   */
  AccountDetailPresenter presenter;

  /**
   * Static because cancelling only closes the dialog and needs no fragment state.
   */
  private static void onDeleteCancelled(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void onDeleteConfirmed(DialogInterface dialog, int which) {
    presenter.deleteAccount();
    dialog.dismiss();
  }

  /**
   * The id goes under "KEY_BUTTON_ID" and is read back with the same key in onViewCreated.
   */
  public static ButtonsDetailsFragment newInstance(int buttonId) {
    final Bundle bundle = new Bundle();
    bundle.putInt("KEY_BUTTON_ID", buttonId);
    final ButtonsDetailsFragment fragment = new ButtonsDetailsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void showDeleteConfirmation() {
    presenter.logScreen("scr_btn_det_del_btn");

    // Returns silently when the presenter has no button loaded yet, so no dialog appears.
    final Account account = presenter.getButton();
    if (account == null) return;

    // Null or empty names become "", so the message never shows the literal text null that
    // String.format would print for a null argument.
    final String contactName = account.name != null && account.name.length() > 0 ? account.name : "";
    final String deviceName = account.deviceName != null && account.deviceName.length() > 0 ? account.deviceName : "";

    final String message = String.format(getString(2131820555),
            contactName,
            deviceName);

    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(message);
    // The lambdas only forward to the two handlers so that each dialog button gets its own method.
    builder.setPositiveButton(2131820631, (dialog, which) -> onDeleteConfirmed(dialog, which));
    builder.setNegativeButton(2131820621, (dialog, which) -> onDeleteCancelled(dialog, which));
    showDialogBuilder(builder);
  }

  private void openEditScreen() {
    presenter.logScreen("scr_btn_det_edt_btn");
    attachAsChild(EditButtonFragment.newInstance(presenter.getAccountId(), presenter.isPremium()));
  }

  /**
   * Any exception from the broadcast, including a null context, is printed and swallowed so that
   * navigating back still happens.
   */
  @Override
  public void onButtonDeleted() {
    try {
      getContext().sendBroadcast(new Intent("delete_button"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (listener != null) {
      listener.navigateBack();
    }
  }

  @Override
  public void showButtonDetails(UserData userData, Account account) {
    // Either value missing leaves the current views unchanged.
    if (userData == null || account == null) {
      return;
    }

    try {
      final boolean isMaster = userData.isMaster();
      final boolean isChangedMode = userData.isModeChanging();
      final boolean isConnected = account.isConnected();
      final boolean isUnlimitedSubscription = account.unlimited;

      // The row is visible only for a master in mode-changing state, but the text is filled
      // whenever the mode is changing, even while the row stays hidden.
      mChangedTarifLayout.setVisibility(isMaster && isChangedMode ? View.VISIBLE : View.GONE);
      if (isChangedMode) {
        mChangedTarif.setText(String.format(getContext().getString(2131820780),
                userData.paidTo == null ? "" : userData.paidTo,
                FormatUtils.getEditionName(getContext(), userData.mode),
                FormatUtils.getEditionName(getContext(), userData.nextMode)));
      }
      // Nested choice: a master gets one of two headers depending on the unlimited flag, and
      // anyone else gets a third.
      mHeader.setText(getContext().getString(isMaster ? isUnlimitedSubscription
              ? 2131820711
              : 2131820709 : 2131820639));
      // Concatenating with "" turns the numeric count into a String for setText.
      mSecurityDeparturesCount.setText("" + userData.securityDeparturesCount);
      mDeviceName.setText(account.deviceName);
      mName.setText(account.name);
      mNumber.setText("+" + account.phoneNumber);
      mInfo.setText(account.info);
      mStatus.setText(getString(isConnected ? 2131820754 : 2131820755));
      // Info and device-name rows are hidden when their value is null or empty.
      mInfo.setVisibility(account.info != null && account.info.length() > 0 ? View.VISIBLE : View.GONE);
      mDeviceNameLayout.setVisibility(account.deviceName != null && account.deviceName.length() > 0 ? View.VISIBLE : View.GONE);

      // A master can delete an ordinary button; an unlimited button can be edited instead
      final boolean deleteMode = isMaster && !isUnlimitedSubscription;
      // Example: master with a limited button gives deleteMode true, so the button is shown with
      // the delete drawable and text. A non-master with a limited button gives both flags false,
      // so the button is hidden. Any unlimited button gives deleteMode false and showButton true,
      // so the edit variant is shown.
      final boolean showButton = deleteMode || isUnlimitedSubscription;
      mEditButton.setVisibility(showButton
              ? View.VISIBLE
              : View.GONE);
      mEditButton.setBackground(getResources().getDrawable(deleteMode
              ? 2131165321
              : 2131165318));
      mEditButton.setText(getString(deleteMode
              ? 2131820634
              : 2131820635));

      final RequestOptions options = new RequestOptions();
      Glide.with(getContext())
              .load(account.avatarUrl)
              .circleCrop()
              .apply(options)
              .into(mAvatar);

    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public int getContainerId() {
    return R.id.container;
  }

  @OnClick(R.id.button_back)
  public void onBackClick() {
    // Taps are ignored when isClickAllowed refuses them or the fragment is no longer alive.
    if (!isClickAllowed() || !isAlive()) return;
    if (listener != null) {
      listener.navigateBack();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before onViewCreated, which calls the presenter immediately.
    getComponent().injectButtonsDetailsFragment(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131427405,
            container,
            false);
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }

  @OnClick(R.id.button_edit)
  public void onEditClicked() {
    if (!isClickAllowed()) return;

    // Reads the current data again instead of trusting what is on screen, and does nothing when
    // either value is missing.
    final UserData userData = presenter.getAccount();
    final Account account = presenter.getButton();
    if (userData == null || account == null) return;

    // The unlimited check comes first, so an unlimited button opens the edit screen even for a
    // master; a non-master with a limited button gets no action.
    if (account.unlimited) {
      openEditScreen();
    } else if (userData.isMaster()) {
      showDeleteConfirmation();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Called on every resume, so observation starts again each time the fragment returns to the
    // foreground.
    presenter.startObserving();
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // Without arguments, or without the key, the presenter is bound to -1.
    int buttonId = -1;
    if (getArguments() != null) {
      buttonId = getArguments().getInt("KEY_BUTTON_ID", -1);
    }

    presenter.bind(this, buttonId);
    presenter.openScreen(getActivity(), ButtonsDetailsFragment.class.getSimpleName(), this);
  }

  @Override
  public String getFragmentTag() {
    return ButtonsDetailsFragment.class.getSimpleName();
  }
}
