/*
 * Hosts the three-tab main screen: a TabView whose clicks swap in a chat, SOS or menu fragment,
 * driven by a MainPresenter through the MainView callbacks showTabs, openLogin, updateBadges and
 * updateAlarm. onCreate binds the views, wires the tab listener, attaches the presenter and
 * registers one broadcast receiver. That receiver turns the two logout broadcasts into
 * presenter.logout() and the chat-exit broadcast into showTabs(). onDestroy detaches the
 * presenter, clears the tab listener and unregisters the receiver. On pause and on resume,
 * restoreTabView brings the tab bar back unless a form-style fragment is on top.
 */
package com.belleto.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ui.base.BaseFragment;
import ui.base.NightModeActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belleto.R;
import com.belleto.ui.auth.LocationPermissionDisclaimerFragment;
import com.belleto.ui.auth.LoginActivity;
import com.belleto.ui.category.ChatFragment;
import com.belleto.ui.category.SosFragment;
import com.belleto.ui.category.buttons.EditButtonFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneVerificationFragment;
import com.belleto.ui.category.buttons.GenerateCodeFragment;
import com.belleto.ui.category.menu.MenuFragment;
import com.belleto.ui.category.payments.PaymentCardVerificationFragment;
import com.belleto.ui.category.payments.PaymentCodeFragment;
import com.belleto.ui.views.TabView;

import navigation.BackNavigator;
import contract.MainView;

import app.model.UserData;

import presenter.MainPresenter;

import app.notifications.DeviceUtils;

import java.util.List;

public class MainActivity extends NightModeActivity implements MainView, BackNavigator {
    /**
     * Filled by MainActivity_ViewBinding during ButterKnife.bind in onCreate and null before that,
     * so each use here checks it first.
     */
    @BindView(R.id.tabView)
    TabView mTabView;

    /**
     * Package-private so MainActivityInjector can assign it. The lifecycle methods other than
     * onDestroy use it without a null check, so it must be set in onCreate before attachView.
     */
    MainPresenter presenter;
    /**
     * Null whenever no receiver is held; unregisterLogoutReceiver sets it back to null after a
     * successful unregister.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * A new receiver instance is built for each registration rather than reused.
     */
    private void createLogoutReceiver() {
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                try {
                    // A null action is replaced before the switch, because switching on a null
                    // String throws NullPointerException; actions with no case have no effect.
                    String action = "";
                    if (intent.getAction() != null) {
                        action = intent.getAction();
                    }
                    switch (action) {
                        // Both logout actions share one path to presenter.logout().
                        case "logout":
                        case "expired_token_logout":
                            presenter.logout();
                            break;
                        // Leaving a chat brings the tab bar back through showTabs.
                        case "BROADCAST_ACTION_EXIT_CHAT":
                            showTabs();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Maps the TabView click position to a screen: 0 chat, 1 SOS, 2 menu; any other position is
     * ignored.
     */
    private void handleTabClick(final int position) {
        switch (position) {
            case 0:
                showChatTab();
                break;
            case 1:
                showSosTab();
                break;
            case 2:
                showMenuTab();
                break;
        }
    }

    private void registerLogoutReceiver() {
        try {
            // Unregistering first stops a repeated call from leaving the earlier receiver
            // registered alongside the new one.
            unregisterLogoutReceiver();
            createLogoutReceiver();
            // The filter lists exactly the three actions the receiver's switch handles.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("logout");
            intentFilter.addAction("expired_token_logout");
            intentFilter.addAction("BROADCAST_ACTION_EXIT_CHAT");
            if (logoutReceiver != null) {
                DeviceUtils.registerReceiverCompat(this, logoutReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether to show the tab bar again after the activity pauses or resumes.
     */
    private void restoreTabView() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            final List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments.size() > 0) {
                // The last element of the fragment list is treated as the screen on top.
                final Fragment fragment = fragments.get(fragments.size() - 1);
                // While any of these seven edit, code, verification or permission-disclaimer
                // screens is on top, the tab bar is left as it is.
                if (fragment instanceof EditButtonFragment || fragment instanceof LocationPermissionDisclaimerFragment || fragment instanceof GenerateCodeFragment || fragment instanceof PaymentCardVerificationFragment || fragment instanceof PaymentCodeFragment || fragment instanceof EditButtonPhoneFragment || fragment instanceof EditButtonPhoneVerificationFragment) {
                    return;
                }
            }
        }
        // showTabs is skipped when getTabId() is already 1 or presenter.isActive() returns true;
        // with a null tab view nothing happens.
        if (mTabView != null && mTabView.getTabId() != 1 && !presenter.isActive()) {
            showTabs();
        }
    }

    /**
     * The three tab methods differ only in the fragment they create: each refreshes presenter
     * data, registers this activity as the fragment's listener, shows the fragment and makes the
     * tab bar visible.
     */
    private void showChatTab() {
        presenter.refreshAll();
        BaseFragment fragment = ChatFragment.newInstance();
        fragment.setListener(this);
        showFragment(fragment, false);
        if (mTabView != null) {
            mTabView.setVisibility(View.VISIBLE);
        }
    }

    private void showMenuTab() {
        presenter.refreshAll();
        BaseFragment fragment = MenuFragment.newInstance();
        fragment.setListener(this);
        showFragment(fragment, false);
        if (mTabView != null) {
            mTabView.setVisibility(View.VISIBLE);
        }
    }

    private void showSosTab() {
        presenter.refreshAll();
        BaseFragment fragment = SosFragment.newInstance();
        fragment.setListener(this);
        showFragment(fragment, false);
        if (mTabView != null) {
            mTabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the field is null; if unregisterReceiver throws, the exception is printed
     * and the field keeps its value.
     */
    private void unregisterLogoutReceiver() {
        try {
            if (logoutReceiver != null) {
                this.unregisterReceiver(logoutReceiver);
                logoutReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent createIntent(final Context context) {
        // setPackage pins the intent to this app's own package.
        return new Intent(context, MainActivity.class)
                .setPackage(context.getPackageName());
    }

    @Override
    public void showTabs() {
        // getFragmentManager is the platform (non-support) manager; a null result stops the method
        // before any view change.
        if (getFragmentManager() == null) {
            return;
        }
        if (mTabView != null) {
            mTabView.setVisibility(View.VISIBLE);
        }
        if (mTabView != null) {
            // Sets state 1 on every call, whichever tab was current before.
            mTabView.setState(1);
        }
    }

    @Override
    public void navigateBack() {
        // Routes BackNavigator's back request through onBackPressed, so it behaves like the system
        // back key.
        onBackPressed();
    }

    @Override
    public void openLogin() {
        try {
            startActivity(LoginActivity.newIntent(this));
            // finish() follows startActivity so the main screen leaves the back stack and back
            // from login does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateBadges(final int chatCount, final int notificationCount, final int latestVersionCode) {
        // While the latest version is not newer than this build (74) the other-unread marker stays
        // off. At 75 or more it is turned on, so latestVersionCode 80 gives setOtherUnreadCount(1).
        final boolean upToDate = 74 >= latestVersionCode;
        // With no bound tab view, none of the three values is applied.
        if (mTabView != null) {
            mTabView.setOtherMissedCount(notificationCount);
            mTabView.setChatCount(chatCount);
            mTabView.setOtherUnreadCount(upToDate ? 0 : 1);
        }
    }

    @Override
    public void updateAlarm(final UserData user) {
        // A null user leaves the alarm indicator unchanged.
        if (user == null) {
            return;
        }
        if (mTabView != null) {
            mTabView.setAlarmEnabled(user.hasAlarmId());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 916 is handled; any other result goes no further than the superclass.
        if (requestCode == 916) {
            try {
                // The returned string is discarded; the call throws NullPointerException when data
                // or its component is null, and the catch below then skips the launch.
                data.getComponent().flattenToShortString();
                final ActivityInfo info = data.resolveActivityInfo(getPackageManager(), 0);
                // The returned intent is launched only if it resolves to an activity marked
                // exported; otherwise the method returns without calling the presenter.
                if (info == null || !info.exported) {
                    return;
                }
                // All URI-grant flags are cleared first, so the started activity gets no read,
                // write, persistable or prefix URI access through this intent.
                data.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivity(data);
                // Runs only after startActivity returned without throwing.
                presenter.onSubmitResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces light mode app-wide before the layout is inflated, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_main);
        // Injection has to come before presenter.attachView three lines down.
        getComponent().injectMainActivity(this);
        ButterKnife.bind(this);
        // setupTabs needs the bound mTabView, so it follows bind.
        setupTabs();
        presenter.attachView(this);
        presenter.loadInitialData();
        // Registered last, after the presenter is attached, because the receiver calls presenter
        // methods.
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (mTabView != null) {
            // Clearing the listener drops the TabView's reference to this activity's method.
            mTabView.setOnTabClickedListener(null);
        }
        // Unregistered here so the receiver registered in onCreate does not outlive the activity.
        unregisterLogoutReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // restoreTabView runs on both pause and resume, so the tab bar is rechecked on each of
        // these transitions.
        restoreTabView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startObserving is also called in onStart, so a normal start calls it twice.
        presenter.startObserving();
        restoreTabView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.startObserving();
        // The session is refreshed on every start, including returns from the background.
        presenter.refreshSession();
    }

    public void setupTabs() {
        if (mTabView == null) {
            return;
        }
        // handleTabClick receives the clicked tab position.
        mTabView.setOnTabClickedListener(this::handleTabClick);
    }
}
