/*
 * Runs the main menu screen. After injection in onCreate and binding in onViewCreated, it attaches
 * the MenuPresenter, shows the build version, and sets row labels and visibility from the
 * presenter's user data. The MenuView callbacks showBadges and onUserStatusChanged update the
 * screen, and onResume restarts observing. Taps open child screens through attachAsChild, start
 * the demo activity, confirm and broadcast logout, or ask Google Play for an update, falling back
 * to the store page on failure. Every tap handler logs a screen event, and all but onDemoClicked
 * first require isClickAllowed.
 */
package com.belleto.ui.category.menu;

import app.model.UserData;

import app.presenter2.MenuPresenter;

import app.notifications.DeviceUtils;
import app.notifications.LocaleUtils;

import views.MenuView;

import ui.base.BaseFragment;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.category.balance.BalanceFragment;
import com.belleto.ui.category.buttons.ButtonsDetailsFragment;
import com.belleto.ui.category.buttons.ButtonsFragment;
import com.belleto.ui.category.buttons.GenerateCodeFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;

public class MenuFragment extends BaseFragment implements MenuView {
  /**
   * Injected in onCreate and used without null checks everywhere except onDestroy, so it must be
   * set before the view is created.
   */
  MenuPresenter presenter;
  /**
   * Filled by ButterKnife.bind in onViewCreated; showBadges and refreshButtonVisibility read
   * these, so they need the view bound.
   */
  @BindView(2131230846) TextView mBadge;
  @BindView(2131230847) LinearLayout mBadgeLayout;
  @BindView(2131230848) LinearLayout mBalanceLayout;
  @BindView(2131230951) LinearLayout mConnectLayout;
  @BindView(2131231260) LinearLayout mNotificationLayout;
  @BindView(2131231507) TextView mTextButtonBalance;
  @BindView(2131231508) TextView mTextButtonRelatives;
  @BindView(2131231571) TextView mUpdateVersionBadge;
  @BindView(2131231573) LinearLayout mUpdateVersionLayout;
  @BindView(2131231575) TextView mVersionTextView;
  @BindView(2131231578) View mViewBalance;
  @BindView(2131231580) View mViewConnect;
  @BindView(2131231592) View mViewNotification;
  /**
   * Registered in a field initializer because result launchers must be registered before the
   * fragment reaches the created state. It receives the result of the update flow started in
   * startUpdateFlow.
   */
  ActivityResultLauncher<IntentSenderRequest> updateLauncher =
    registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>()
    {
      @Override
      public void onActivityResult(ActivityResult result) {
        // Any other result code, such as a cancelled update, changes nothing.
        if (result.getResultCode() == Activity.RESULT_OK) {
          presenter.startObserving();
        }
      }
    });

  /**
   * Positive dialog button: the dialog closes before logout sends its broadcast.
   */
  private void onLogoutConfirmed(DialogInterface dialog, int which) {
    dialog.dismiss();
    logout();
  }

  /**
   * Static because cancelling only closes the dialog and needs no fragment state.
   */
  private static void onLogoutCancelled(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void onUpdateInfoLoaded(AppUpdateInfo updateInfo) {
    // Only UPDATE_AVAILABLE (2) starts the flow. Any other value does nothing and opens no store page.
    if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
      startUpdateFlow(updateInfo, getContext(), getActivity(), updateLauncher);
  }

  /**
   * A failed info request is printed and the store page opened instead of an in-app update.
   */
  private void onUpdateInfoFailed(Exception exception) {
    exception.printStackTrace();
    DeviceUtils.openAppStore(getContext());
  }

  /**
   * Setting the package limits the "logout" broadcast to this app; any exception, including a null
   * context, is printed and swallowed.
   */
  private void logout() {
    try {
      this.presenter.logScreen("scr_mnu_lgt_try_srt");
      getContext().sendBroadcast(new Intent("logout").setPackage(getContext().getPackageName()));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Takes no arguments, because the screen's data comes from the presenter.
   */
  public static MenuFragment newInstance() {
    return new MenuFragment();
  }

  private void startUpdateFlow(AppUpdateInfo updateInfo, Context context, Activity activity, ActivityResultLauncher<IntentSenderRequest> launcher) {
    // Returns silently when detached, so neither the flow nor the store fallback runs.
    if (context == null || activity == null)
      return;
    AppUpdateManager updateManager = AppUpdateManagerFactory.create(context);
    try {
      // IMMEDIATE requests a blocking full-screen update whose result arrives in updateLauncher;
      // observing restarts here right away and again on RESULT_OK.
      updateManager.startUpdateFlowForResult(updateInfo, launcher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
      this.presenter.startObserving();
    } catch (Exception exception) {
      exception.printStackTrace();
      DeviceUtils.openAppStore(getContext());
    }
  }

  /**
   * Reached only from onUpdateVersionClicked.
   */
  private void checkForUpdate() {
    try {
      AppUpdateManager updateManager = AppUpdateManagerFactory.create(getContext());
      // Runs asynchronously: success goes to onUpdateInfoLoaded and failure to onUpdateInfoFailed.
      // A synchronous exception also opens the store.
      updateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateInfoLoaded).addOnFailureListener(this::onUpdateInfoFailed);
    } catch (Exception exception) {
      exception.printStackTrace();
      DeviceUtils.openAppStore(getContext());
    }
  }

  @Override
  public void showBadges(int notificationCount, int latestVersionCode) {
    // The update entry stays hidden while the latest version is not newer than this build (74)
    boolean upToDate = latestVersionCode <= 74;
    // The badge shows only for a positive count.
    mBadgeLayout.setVisibility(notificationCount > 0 ? View.VISIBLE : View.GONE);
    // Counts above 9 are capped: 12 shows "9+", 3 shows "3"; for zero or less the text is still
    // set but its layout is hidden.
    mBadge.setText(notificationCount > 9 ? "9+" : "" + notificationCount);
    // The update badge text never changes, so only its layout's visibility shows the state:
    // latestVersionCode 75 shows it and 74 hides it.
    mUpdateVersionBadge.setText("!");
    mUpdateVersionLayout.setVisibility(upToDate ? View.GONE : View.VISIBLE);
  }

  /**
   * Called from onViewCreated and onUserStatusChanged. Null user data counts as neither master nor
   * tariff, so the relatives label takes the non-master string, the balance label the no-tariff
   * string, and the balance and connect rows with their separators are hidden.
   */
  public void refreshButtonVisibility() {
    UserData userData = presenter.getUserData();
    boolean hasTariff = userData != null && userData.isSetTariff();
    boolean isMaster = userData != null && userData.isMaster();
    mTextButtonRelatives.setText(getString(isMaster ? 2131820773 : 2131820639));
    mTextButtonBalance.setText(getString(hasTariff ? 2131820777 : 2131820779));
    mBalanceLayout.setVisibility(isMaster ? View.VISIBLE : View.GONE);
    mViewBalance.setVisibility(isMaster ? View.VISIBLE : View.GONE);
    mConnectLayout.setVisibility(isMaster ? View.VISIBLE : View.GONE);
    mViewConnect.setVisibility(isMaster ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onUserStatusChanged(UserData userData) {
    // The presenter's account changed (attach, resume fetch, ACTION_REFRESH_ACCOUNT): relabel the rows.
    refreshButtonVisibility();
  }

  @Override
  public int getContainerId() {
    return 2131230957;
  }

  @OnClick({2131230951})
  public void onAddButtonClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_add_but");
    attachAsChild(GenerateCodeFragment.newInstance());
  }

  @OnClick({2131230848})
  public void onBalanceClicked() {
    if (!isClickAllowed())
      return;
    UserData userData = presenter.getUserData();
    // Same tariff rule as refreshButtonVisibility: with a tariff the balance screen opens;
    // otherwise, or with null user data, the payment-mode chooser opens.
    boolean bool = (userData != null && userData.isSetTariff()) ? true : false;
    this.presenter.logScreen((bool ? "scr_mnu_blc" : "scr_mnu_chs_tar"));
    if (bool) {
      attachAsChild(BalanceFragment.newInstance());
    } else {
      attachAsChild(ChoosePaymentModeFragment.newInstance());
    }
  }

  @OnClick({2131230892})
  public void onButtonsClicked() {
    if (!isClickAllowed())
      return;
    UserData userData = presenter.getUserData();
    // Master users get the buttons list. Others get the details for their main device id, parsed
    // as an int; before the user data is loaded, nothing opens.
    boolean isMaster = userData != null && userData.isMaster();
    this.presenter.logScreen((isMaster ? "scr_mnu_bts" : "scr_mnu_btn_det"));
    if (isMaster) {
      attachAsChild(ButtonsFragment.newInstance());
    } else if (userData != null) {
      attachAsChild(ButtonsDetailsFragment.newInstance(Integer.parseInt(userData.getMainDeviceId())));
    } 
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onViewCreated, which calls the presenter.
    getComponent().injectMenuFragment(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131427418, container, false);
  }

  /**
   * Skips isClickAllowed, unlike the other handlers. Notification flags are reset before the demo
   * activity starts, and any failure, such as a null context, is printed and swallowed.
   */
  @OnClick({2131230986})
  public void onDemoClicked() {
    try {
      this.presenter.logScreen("scr_mnu_dem");
      this.presenter.resetNotificationFlags();
      startActivity(DemoSosActivity.createIntent(getContext()));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    // The null check covers a fragment destroyed before injection ran.
    if (presenter != null)
      presenter.detachView();
    super.onDestroy();
  }

  @OnClick({2131231052})
  public void onFaqClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_faq");
    // FAQ and terms both open TermsFragment with a fixed address ending in the supported language
    // code as the lang value, plus a localized title.
    attachAsChild(TermsFragment.newInstance("https://service.example/faq?lang=" + LocaleUtils.getSupportedLanguage(getContext()), getString(2131820776)));
  }

  @OnClick({2131231156})
  public void onLogoutClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_lgt");
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(getString(2131820564));
    builder.setPositiveButton(2131820631, (dialog, which) -> onLogoutConfirmed(dialog, which));
    builder.setNegativeButton(2131820601, (dialog, which) -> onLogoutCancelled(dialog, which));
    // The base fragment is handed the builder, not a built dialog; the logout itself waits for the
    // positive button.
    showDialogBuilder(builder);
  }

  @OnClick({2131231260})
  public void onNotificationsClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_ntf");
    attachAsChild(NotificationsFragment.newInstance());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, in addition to the calls made after an update flow.
    presenter.startObserving();
  }

  @OnClick({2131231494})
  public void onTermsClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_trm");
    attachAsChild(TermsFragment.newInstance("https://service.example/oferta?lang=" + LocaleUtils.getSupportedLanguage(getContext()), getString(2131820781)));
  }

  @OnClick({2131231573})
  public void onUpdateVersionClicked() {
    if (!isClickAllowed())
      return;
    this.presenter.logScreen("scr_mnu_upd_ver");
    checkForUpdate();
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Attached only after ButterKnife.bind, so callbacks such as showBadges find bound views.
    presenter.attachView(this);
    presenter.openScreen(getActivity(), "MenuFragment", this);
    // The version suffix is fixed text, and its build number matches the 74 threshold in
    // showBadges.
    String versionText = getString(2131821058) + " 1.1.9 (74)";
    mVersionTextView.setText(versionText);
    // Uses whatever user data the presenter holds now; null data gives the non-master layout until
    // onUserStatusChanged runs.
    refreshButtonVisibility();
  }

  @Override
  public String getFragmentTag() {
    return MenuFragment.class.getSimpleName();
  }
}
