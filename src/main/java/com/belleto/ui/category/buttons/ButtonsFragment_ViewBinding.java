/*
 * Binds a ButtonsFragment to its inflated layout with ButterKnife. The constructor assigns five
 * view fields by id and type, and attaches debounced click listeners that call onBackClick and
 * onClickAddButton. unbind clears the fields and both listeners, and throws if the bindings were
 * already cleared.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ButtonsFragment_ViewBinding implements Unbinder {
  private ButtonsFragment target;

  /**
   * Neither clickable view is a fragment field; these references exist only so unbind can detach
   * the listeners.
   */
  private View backView;

  private View addButtonView;

  /**
   * A missing id or wrong view type throws IllegalStateException here, so layout mismatches
   * surface at bind time.
   */
  public ButtonsFragment_ViewBinding(final ButtonsFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mButtonsRecycler = Utils.findRequiredViewAsType(source, R.id.buttons_recycler, "field 'mButtonsRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content_container, "field 'mEmptyContentContainer'", RelativeLayout.class);
    target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_button_fab, "method 'onClickAddButton'");
    addButtonView = view;
    // Debouncing stops a quick double tap from attaching two GenerateCodeFragment children.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddButton();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first makes any repeated unbind throw instead of clearing twice.
    ButtonsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mButtonsRecycler = null;
    target.mRefreshLayout = null;
    target.mEmptyContentContainer = null;
    target.mEmptyContentTitle = null;

    backView.setOnClickListener(null);
    backView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
