/*
 * Attaches a debouncing click listener to the next button that calls onCompleteClicked on the
 * fragment, and removes it on unbind. A second unbind throws IllegalStateException.
 */
package com.belleto.ui.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class DemoSosCompleteFragment_ViewBinding implements Unbinder {
    private DemoSosCompleteFragment target;
    private View nextButton;

    public DemoSosCompleteFragment_ViewBinding(DemoSosCompleteFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.next, "method 'onCompleteClicked'");
        // Kept so unbind can detach the listener later.
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
