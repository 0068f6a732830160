/*
 * Runs the menu screen. It fills the header and two phone labels, and turns taps on menu rows into
 * analytics events, screen changes, yes/no dialogs, a package-local logout broadcast, a switch to
 * demo mode or the phone dialer. The injected presenter is set in onCreate, attached to this view
 * in onViewCreated, resumed in onResume and detached in onDestroy. It must therefore exist before
 * the view is built. Every click handler returns at once when isClickAllowed() is false. Through
 * the MenuView contract the presenter can push a badge count, which setBadgeCount shows.
 */
package com.belleto.ui.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.auth.DemoSosActivity;

import javax.inject.Inject;

import ea.BaseFragment;
import ha.LanguageUtils;
import l9.PaymentInfo;
import t9.AnalyticsTracker;
import x9.MenuView;

public class MenuFragment extends BaseFragment implements MenuView {

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.phone_support)
    TextView mPhoneSupportText;
    @BindView(R.id.phone_sos)
    TextView mPhoneSosText;
    @BindView(R.id.badge_layout)
    LinearLayout mBadgeLayout;
    @BindView(R.id.badge)
    TextView mBadge;

    /**
     * Injected in onCreate through getAppComponent(). It serves screen and event tracking, log
     * messages, the resume and detach calls, and entering demo mode.
     */
    @Inject
    AnalyticsTracker presenter;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    /**
     * Handles the negative button of the demo dialog: it only dismisses the dialog and leaves the
     * current screen as it is.
     */
    private static void onDemoCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static void onLogoutCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onViewCreated, which calls the presenter straight away.
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the label updates below, since the bound TextView fields are
        // null until then.
        ButterKnife.bind(MenuFragment.this, view);
        presenter.attachView(this);
        presenter.trackScreen(getActivity(), "MenuFragment");

        // These numbers are fixed display text. The dial handlers build their own tel: URIs, so
        // editing one place does not change the other.
        mPhoneSupportText.setText("(044) 555 01 02");
        mPhoneSosText.setText("(044) 555 01 01");
        mHeaderTitle.setText(R.string.TEXT_TAB_OTHER);
    }

    @Override
    public String getScreenName() {
        return MenuFragment.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        // The null check keeps teardown from failing when the field was never set.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(PaymentInfo paymentInfo) {

    }

    @Override
    public void setBadgeCount(int count) {
        // Examples: 0 hides the badge, 5 shows "5", and 12 shows "9+". A negative count also hides
        // it, though the number is still written into the text.
        mBadgeLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mBadge.setText(count > 9 ? "9+" : String.valueOf(count));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter act on every return to this screen, not only the first.
        presenter.resume();
    }

    @OnClick(R.id.logout)
    public void onLogoutClicked() {
        if (!isClickAllowed()) return;

        presenter.trackEvent("men_lgt");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.ALERT_LOGOUT));
        // The yes button dismisses the dialog and then logs out; cancel only dismisses.
        builder.setPositiveButton(R.string.BUTTON_YES, (dialog, which) -> onLogoutConfirmed(dialog, which));
        builder.setNegativeButton(R.string.BUTTON_CANCEL, (dialog, which) -> onLogoutCancelled(dialog, which));
        showDialog(builder);
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        performLogout();
    }

    private void performLogout() {
        try {
            // Both tracking calls run before the broadcast, so the attempt is recorded even if
            // sending fails. Any exception is printed and swallowed, and the user stays on the
            // menu.
            presenter.trackEvent("mnu_lgt_try_srt");
            presenter.logMessage("mnu_lgt_try | srt");
            // Logout is handled by a receiver listening for this app-local broadcast
            getContext().sendBroadcast(new Intent("logout").setPackage(getContext().getPackageName()));
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.notification)
    public void onNotificationsClicked() {
        if (!isClickAllowed()) return;

        presenter.trackEvent("men_ntf");
        openFragment(NotificationsFragment.newInstance());
    }

    @OnClick(R.id.terms)
    public void onTermsClicked() {
        if (!isClickAllowed()) return;

        presenter.trackEvent("men_trm");
        // The terms address carries the current app language as its lang parameter. A language
        // change therefore shows up on the next tap.
        openFragment(TermsFragment.newInstance("https://service.example/oferta?lang=" + LanguageUtils.getLanguage(getContext()), getString(R.string.TITLE_TERMS)));
    }

    @OnClick(R.id.balance)
    public void onBalanceClicked() {
        if (!isClickAllowed()) return;

        presenter.trackEvent("men_blc");
        openFragment(BalanceFragment.newInstance());
    }

    @OnClick(R.id.demo)
    public void onDemoClicked() {
        if (!isClickAllowed()) return;

        presenter.trackEvent("men_dem");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.ALERT_DEMO_MODE));
        builder.setPositiveButton(R.string.BUTTON_YES, (dialog, which) -> onDemoConfirmed(dialog, which));
        builder.setNegativeButton(R.string.BUTTON_NO, (dialog, which) -> onDemoCancelled(dialog, which));
        showDialog(builder);
    }

    private void onDemoConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        openDemoSos();
    }

    private void openDemoSos() {
        try {
            // Demo mode is entered before the demo activity starts. The host activity is captured
            // first and finished after startActivity, so the menu's activity does not stay behind
            // the demo screen. Any exception in these steps is printed and ignored.
            presenter.enterDemoMode();
            Activity activity = getActivity();
            Intent intent = DemoSosActivity.newIntent(getContext());
            startActivity(intent);
            activity.finish();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.call_sos)
    public void onCallCenterSosClicked() {
        if (!isClickAllowed()) return;

        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. startActivity throws when no app handles the intent; the catch sends that
            // to the presenter's log. The success log and event run only after the dialer started.
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:0445550101"));
            startActivity(dial);
            presenter.logMessage("cal_sos");
            presenter.trackEvent("cal_sos");
        } catch (Exception e) {
            presenter.logMessage("cal_sos e = "+e.toString());
            e.printStackTrace();
        }
    }

    @OnClick(R.id.call_support)
    public void onCallCenterSupportClicked() {
        if (!isClickAllowed()) return;

        try {
            // Follows the same flow as the SOS call, with the support number and its own log and
            // event tags.
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:0445550102"));
            startActivity(dial);
            presenter.logMessage("cal_spr");
            presenter.trackEvent("cal_spr");
        } catch (Exception e) {
            presenter.logMessage("cal_spr e = "+e.toString());
            e.printStackTrace();
        }
    }

}
