/*
 * Connects the phone entry layout to AddButtonPhoneActivity. The constructor writes the title and
 * phone field views into the activity and routes clicks on the send and back views to
 * onSendClicked and onBackClick. unbind undoes both and may run only once.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class AddButtonPhoneActivity_ViewBinding implements Unbinder {
    private AddButtonPhoneActivity target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View sendView;
    private View backView;

    public AddButtonPhoneActivity_ViewBinding(final AddButtonPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'mPhoneEditText'", EditText.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // findRequiredView throws if the layout has no view with this id, naming the method the
        // click was meant for.
        view = Utils.findRequiredView(source, R.id.send, "method 'onSendClicked'");
        sendView = view;
        // DebouncingOnClickListener drops quick repeat clicks, on top of the activity's own
        // isClickAllowed check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddButtonPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw at the check above.
        this.target = null;

        target.mPhoneEditText = null;
        target.mTitle = null;

        // Removing the listener stops a late click from calling into the activity after its fields
        // were cleared.
        sendView.setOnClickListener(null);
        sendView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
