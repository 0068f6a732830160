/*
 * Connects a NotificationsFragment to its inflated layout. The constructor looks up five required
 * views by id, stores them in the fragment's fields and routes back-button clicks to onBackClick.
 * unbind reverses this by clearing the fragment's view fields and the click listener, and it can
 * run only once per binding.
 */
package com.belleto.ui.category.menu;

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

  private View backButtonView;

  public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain all of these ids.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mHeaderTitle'", TextView.class);
    target.mNotificationsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mNotificationsRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.emptyContentContainer, "field 'mEmptyContentContainer'", LinearLayout.class);
    target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButtonView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here because the first one nulled target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    NotificationsFragment target = this.target;
    this.target = null;

    target.mHeaderTitle = null;
    target.mNotificationsRecycler = null;
    target.mRefreshLayout = null;
    target.mEmptyContentContainer = null;
    target.mEmptyContentTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
