/*
 * Connects a NotificationsFragment to its inflated view. The constructor fills five required view
 * fields and gives the back button a debouncing listener that calls onBackClick. unbind may run
 * only once: it nulls those fields and removes the listener, and a second call throws
 * IllegalStateException.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
    private NotificationsFragment target;

    /**
     * Kept so unbind can clear the listener on the same view it was set on.
     */
    private View backView;

    public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, when the layout lacks the id or holds another view
        // type.
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
        target.mNotificationsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mNotificationsRecycler'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyContentContainer'", LinearLayout.class);
        target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }

        });
    }

    @Override
    public void unbind() {
        NotificationsFragment target = this.target;
        // Clearing target before the fields makes a repeated unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderTitle = null;
        target.mNotificationsRecycler = null;
        target.mRefreshLayout = null;
        target.mEmptyContentContainer = null;
        target.mEmptyContentTitle = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
