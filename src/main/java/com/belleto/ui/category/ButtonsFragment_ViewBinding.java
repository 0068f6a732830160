/*
 * Connects ButtonsFragment to its layout. The constructor looks up each annotated view by id in
 * the given root, casts it and stores it on the fragment, and wires the plus and add_button views
 * to onPlusClicked and onAddButtonClicked. It keeps the fragment and those two views so that
 * unbind can null all ten fields and remove both listeners. A second unbind throws.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ButtonsFragment_ViewBinding implements Unbinder {
  private ButtonsFragment target;

  private View plusView;

  private View addButtonView;

  public ButtonsFragment_ViewBinding(final ButtonsFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mButtonsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mButtonsRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field and reused for the listener. add_button below works the same way.
    view = Utils.findRequiredView(source, R.id.plus, "field 'mPlusButton' and method 'onPlusClicked'");
    target.mPlusButton = Utils.castView(view, R.id.plus, "field 'mPlusButton'", LinearLayout.class);
    plusView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession. The fragment's handler
    // still checks isInteractive itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlusClicked();
      }
    });
    target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyContentContainer'", LinearLayout.class);
    target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
    target.mEmptyContentSubitle = Utils.findRequiredViewAsType(source, R.id.empty_content_subtitle, "field 'mEmptyContentSubitle'", TextView.class);
    target.mEmptyContentIcon = Utils.findRequiredViewAsType(source, R.id.empty_content_icon, "field 'mEmptyContentIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddButtonClicked'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", LinearLayout.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddButtonClicked();
      }
    });
    target.mAddButtonText = Utils.findRequiredViewAsType(source, R.id.add_button_text, "field 'mAddButtonText'", TextView.class);
  }

  @Override
  public void unbind() {
    ButtonsFragment target = this.target;
    // target is cleared right after this check, so only the first unbind passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mButtonsRecycler = null;
    target.mRefreshLayout = null;
    target.mPlusButton = null;
    target.mEmptyContentContainer = null;
    target.mEmptyContentTitle = null;
    target.mEmptyContentSubitle = null;
    target.mEmptyContentIcon = null;
    target.mAddButton = null;
    target.mAddButtonText = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    plusView.setOnClickListener(null);
    plusView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
