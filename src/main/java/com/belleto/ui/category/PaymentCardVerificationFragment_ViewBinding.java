/*
 * Connects the verification fragment's title and WebView fields and its back button handler to
 * views in the inflated layout, and unbind reverses all of it.
 */
package com.belleto.ui.category;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentCardVerificationFragment_ViewBinding implements Unbinder {
    private PaymentCardVerificationFragment target;
    private View backView;

    /**
     * Each lookup throws if the id is missing or has the wrong type. The quoted text names the
     * field or method in that error message.
     */
    public PaymentCardVerificationFragment_ViewBinding(final PaymentCardVerificationFragment target, View source) {
        this.target = target;
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        View source2 = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        this.backView = source2;
        // The debouncing listener is used so that rapid repeated taps do not invoke onBackClick
        // several times.
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding works only once; a second call finds target null and throws.
        PaymentCardVerificationFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mHeaderTitle = null;
            // Setting the WebView field to null is why the fragment's onDestroy null-checks it.
            target.mWebView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
