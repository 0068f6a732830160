/*
 * Connects the verification layout to AddButtonPhoneVerificationActivity. The constructor writes
 * the code field and hint views into the activity and routes clicks on back and send to
 * onBackClick and onSendClick. unbind clears those fields, removes both listeners and throws if it
 * is called again.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class AddButtonPhoneVerificationActivity_ViewBinding implements Unbinder {
    private AddButtonPhoneVerificationActivity target;

    /**
     * Held so unbind can detach the click listeners it set.
     */
    private View backView;
    private View sendView;

    public AddButtonPhoneVerificationActivity_ViewBinding(final AddButtonPhoneVerificationActivity target, View source) {
        this.target = target;

        View view;
        target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'mCodeText'", EditText.class);
        target.mCodeHint = Utils.findRequiredViewAsType(source, R.id.code_hint, "field 'mCodeHint'", TextView.class);
        // Throws when the layout lacks the back id, naming the method the click would call.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        // Back and send are debounced here and are also checked by isClickAllowed in the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.send, "method 'onSendClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddButtonPhoneVerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeat call fail the null check above.
        this.target = null;

        target.mCodeText = null;
        target.mCodeHint = null;

        // Detaching the listeners stops clicks from reaching the activity after its view fields
        // are nulled.
        backView.setOnClickListener(null);
        backView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
