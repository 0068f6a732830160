/*
 * Connects a MenuFragment to its inflated view. The constructor looks up five required views and
 * stores them in the fragment's fields. It then looks up seven clickable rows and gives each a
 * debouncing listener that calls the matching fragment handler. The target and each clickable view
 * are kept so that unbind can undo exactly this work. unbind clears the fields and listeners and
 * may run only once; a second call throws.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null here as a sign of a repeated
     * call.
     */
    private MenuFragment target;

    /**
     * Each of these views is held only so unbind can remove the listener from the same view later.
     */
    private View demoView;
    private View balanceView;
    private View termsView;
    private View notificationView;
    private View logoutView;
    private View callSosView;
    private View callSupportView;

    public MenuFragment_ViewBinding(final MenuFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or has another type. A layout change therefore breaks binding at once rather
        // than at first use.
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
        target.mPhoneSupportText = Utils.findRequiredViewAsType(source, R.id.phone_support, "field 'mPhoneSupportText'", TextView.class);
        target.mPhoneSosText = Utils.findRequiredViewAsType(source, R.id.phone_sos, "field 'mPhoneSosText'", TextView.class);
        target.mBadgeLayout = Utils.findRequiredViewAsType(source, R.id.badge_layout, "field 'mBadgeLayout'", LinearLayout.class);
        target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", TextView.class);
        // The third argument only describes the target in the error message raised when the view
        // is missing.
        view = Utils.findRequiredView(source, R.id.demo, "method 'onDemoClicked'");
        demoView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
        // handler twice. The fragment's isClickAllowed check adds its own guard on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDemoClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.balance, "method 'onBalanceClicked'");
        balanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBalanceClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.terms, "method 'onTermsClicked'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.notification, "method 'onNotificationsClicked'");
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationsClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.call_sos, "method 'onCallCenterSosClicked'");
        callSosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallCenterSosClicked();
            }

        });
        view = Utils.findRequiredView(source, R.id.call_support, "method 'onCallCenterSupportClicked'");
        callSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallCenterSupportClicked();
            }

        });
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled first, so a second unbind hits the exception
        // instead of clearing twice.
        MenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these stops the fragment from holding views that belong to a destroyed layout
        // while the fragment object lives on.
        target.mHeaderTitle = null;
        target.mPhoneSupportText = null;
        target.mPhoneSosText = null;
        target.mBadgeLayout = null;
        target.mBadge = null;

        // Removing each listener also ends the anonymous listener's hold on the fragment through
        // target.
        demoView.setOnClickListener(null);
        demoView = null;
        balanceView.setOnClickListener(null);
        balanceView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        callSosView.setOnClickListener(null);
        callSosView = null;
        callSupportView.setOnClickListener(null);
        callSupportView = null;
    }
}
