/*
 * Binds DialogHintReview's title and two buttons and sends button clicks to yesClicked and
 * noClicked through debouncing listeners, in the way ButterKnife does. unbind clears the three
 * fields and both listeners, and throws if called a second time.
 */
package com.belleto.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class DialogHintReview_ViewBinding implements Unbinder {

    private DialogHintReview target;

    private View viewButtonYes;
    private View viewButtonNo;

    public DialogHintReview_ViewBinding(final DialogHintReview target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted text when the id is absent or its view is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.alert_rate_title, "field 'mTitle'", TextView.class);
        // The later button feeds mButtonYes and yesClicked, so it reports result 0; the never
        // button below reports 1.
        view = Utils.findRequiredView(source, R.id.btn_review_later, "field 'mButtonYes' and method 'yesClicked'");
        target.mButtonYes = Utils.castView(view, R.id.btn_review_later, "field 'mButtonYes'", Button.class);
        viewButtonYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.yesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_review_never, "field 'mButtonNo' and method 'noClicked'");
        target.mButtonNo = Utils.castView(view, R.id.btn_review_never, "field 'mButtonNo'", Button.class);
        viewButtonNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DialogHintReview target = this.target;
        // A null target marks bindings that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mButtonYes = null;
        target.mButtonNo = null;

        viewButtonYes.setOnClickListener(null);
        viewButtonYes = null;
        viewButtonNo.setOnClickListener(null);
        viewButtonNo = null;
    }
}
