/*
 * Wires the two buttons of TariffFragment's layout to its close and subscribe handlers through
 * debouncing listeners, and lets unbind detach them again. No views are stored in the fragment, so
 * unbind only removes listeners and clears its own references; calling it twice throws.
 */
package com.belleto.ui.category.payments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class TariffFragment_ViewBinding implements Unbinder {

    private TariffFragment target;

    private View viewCloseButton;
    private View viewSubscribeButton;

    public TariffFragment_ViewBinding(final TariffFragment target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted text if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.tariff_exit_btn, "method 'onCloseClicked'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.subscribe_tvg_button, "method 'showTariffPlan'");
        viewSubscribeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTariffPlan();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the flag that the bindings are still live.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
        viewSubscribeButton.setOnClickListener(null);
        viewSubscribeButton = null;
    }
}
