/*
 * Binds DialogChooseOptions' title and option buttons and routes clicks on the two options and the
 * cancel button to its handlers, the way ButterKnife does. Each listener is a debouncing one, so
 * rapid repeat taps reach the handler once. unbind nulls the three view fields and removes all
 * three listeners; it may run only once and throws afterwards.
 */
package com.belleto.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class DialogChooseOptions_ViewBinding implements Unbinder {

    private DialogChooseOptions target;

    private View viewCancel;
    private View viewOption1;
    private View viewOption2;

    public DialogChooseOptions_ViewBinding(final DialogChooseOptions target, View source) {
        this.target = target;

        View view;
        // Lookups throw with the quoted description if the id is missing or the view has a
        // different type.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
        // Each option button is found once and then cast, because the same view serves as both
        // field and click target.
        view = Utils.findRequiredView(source, R.id.options_button_1, "field 'mOption1Button' and method 'onOption1Clicked'");
        target.mOption1Button = Utils.castView(view, R.id.options_button_1, "field 'mOption1Button'", Button.class);
        viewOption1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOption1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.options_button_2, "field 'mOption2Button' and method 'onOption2Clicked'");
        target.mOption2Button = Utils.castView(view, R.id.options_button_2, "field 'mOption2Button'", Button.class);
        viewOption2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOption2Clicked();
            }
        });
        // Cancel has no field; its view is kept only so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.options_button_cancel, "method 'onCancelClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DialogChooseOptions target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mOption1Button = null;
        target.mOption2Button = null;

        viewOption1.setOnClickListener(null);
        viewOption1 = null;
        viewOption2.setOnClickListener(null);
        viewOption2 = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
