/*
 * Measures both children to the full padded area and places the first one at the top padding. The
 * panel's top comes from the helper's offset, from 0 to 1, which DragCallback.getOffsetPixels
 * converts to pixels. Touch and nested-scroll events are handed to PanelDragHelper, which answers
 * through DragCallback: onDragStart sets DRAGGING, onOffsetChanged reports the slide, and
 * onSettled picks EXPANDED or COLLAPSED. panelState changes only through changeState, which tells
 * the listener about each real transition.
 */
package com.belleto.ui.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import com.belleto.R;

/**
 * Layout of two children: the main content (first child) fills the layout, and the panel (second
 * child) slides up over it. COLLAPSED hides the panel below the bottom edge, EXPANDED lets it fill
 * the layout. The panel moves through PanelDragHelper: setPanelState animates it, a drag on the
 * panel's drag view (attribute dragView, else the whole panel) or a nested scroll inside the panel
 * moves it by hand.
 */
public class SlidingUpPanelLayout extends ViewGroup implements NestedScrollingParent3 {

	public enum PanelState {
		EXPANDED,
		COLLAPSED,
		DRAGGING
	}

	public interface PanelSlideListener {

		void onPanelSlide(@NonNull View panel, float slideOffset);

		void onPanelStateChanged(@NonNull View panel, @NonNull PanelState previousState, @NonNull PanelState newState);
	}

	/**
	 * Initialised as a field, before the constructor body runs, because the helper built there
	 * receives it.
	 */
	private final DragCallback dragCallback = new DragCallback();
	private final PanelDragHelper dragHelper;
	private final int minFlingVelocity;
	/**
	 * Resolved to a view only in onFinishInflate, since the children do not exist yet in the
	 * constructor.
	 */
	private final int dragViewId;
	/**
	 * Reused for every hit test instead of allocating a Rect per touch.
	 */
	private final Rect hitRect = new Rect();
	private View panel;
	private View dragView;
	private PanelState panelState = PanelState.COLLAPSED;
	private PanelSlideListener panelSlideListener;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
		dragViewId = a.getResourceId(R.styleable.SlidingUpPanelLayout_dragView, View.NO_ID);
		a.recycle();
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		dragHelper = new PanelDragHelper(context, dragCallback, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exactly two children are required: index 0 is the content and index 1 becomes the panel.
		if (getChildCount() != 2) {
			throw new IllegalStateException("SlidingUpPanelLayout needs exactly 2 children, has " + getChildCount());
		}
		panel = getChildAt(1);
		// Taps on empty parts of the panel must not reach the main content underneath.
		panel.setClickable(true);
		// A dragView id that is not found inside the panel falls back to the whole panel.
		dragView = dragViewId != View.NO_ID ? panel.findViewById(dragViewId) : null;
		if (dragView == null) {
			dragView = panel;
		}
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		panelSlideListener = listener;
	}

	/**
	 * Animates to EXPANDED or COLLAPSED once the layout has a size; before that the panel is only
	 * placed there. DRAGGING cannot be set from outside.
	 */
	public void setPanelState(PanelState state) {
		if (state == null || state == PanelState.DRAGGING) {
			return;
		}
		float target = state == PanelState.EXPANDED ? 1f : 0f;
		if (!ViewCompat.isLaidOut(this)) {
			// Before the first layout there is no height to animate over, so the offset is set
			// directly and the state changes at once, which fires onPanelStateChanged.
			dragHelper.setOffset(target);
			changeState(state);
		} else if (state != panelState || dragHelper.getOffset() != target) {
			dragHelper.smoothScrollTo(target);
		}
	}

	private void changeState(PanelState state) {
		PanelState previous = panelState;
		// Equal states are dropped, so the listener never sees a transition from a state to
		// itself.
		if (previous == state) {
			return;
		}
		panelState = state;
		if (panelSlideListener != null && panel != null) {
			panelSlideListener.onPanelStateChanged(panel, previous, state);
		}
	}

	/**
	 * Panel top when collapsed: the inner bottom edge, so the panel sits just below the visible
	 * area. Example: height 1000 with bottom padding 50 gives 950.
	 */
	private int getCollapsedTop() {
		return getHeight() - getPaddingBottom();
	}

	/**
	 * Distance the panel travels between collapsed and expanded. Example: height 1000 with
	 * paddings of 50 top and bottom gives 950 - 50 = 900.
	 */
	private int getScrollRangePixels() {
		return getCollapsedTop() - getPaddingTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Both children get the whole padded area as an exact size, whatever their layout params
		// ask for; a negative remainder is clamped to 0.
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The panel's top follows the helper's offset; every other child sits at the top
			// padding.
			int top = child == panel ? dragCallback.getOffsetPixels(dragHelper.getOffset()) : getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A down on the drag view was already taken up by onInterceptTouchEvent; claiming it keeps the
		// rest of the gesture coming here.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Claims the down only when it lands on the drag view, using raw screen coordinates;
			// otherwise returning false leaves the gesture to the views below.
			return isDragViewUnder(ev.getRawX(), ev.getRawY());
		}
		// Later events go to the helper first; the default handling applies only when the helper
		// declines them.
		return dragHelper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	private boolean isDragViewUnder(float rawX, float rawY) {
		// A hidden or gone drag view never matches, so the panel cannot be dragged then.
		if (dragView == null || dragView.getVisibility() != VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		dragView.getLocationOnScreen(location);
		// Screen coordinates on both sides, so the comparison holds wherever the layout sits in
		// the window.
		hitRect.set(location[0], location[1], location[0] + dragView.getWidth(), location[1] + dragView.getHeight());
		return hitRect.contains((int) rawX, (int) rawY);
	}

	//region Nested scrolling inside the panel
	@Override
	public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
		return dragHelper.onStartNestedScroll(child, target, axes, type);
	}

	@Override
	public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
		dragHelper.onNestedScrollAccepted(child, target, axes, type);
	}

	@Override
	public void onStopNestedScroll(@NonNull View target, int type) {
		dragHelper.onStopNestedScroll(target, type);
	}

	@Override
	public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
		dragHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
	}

	@Override
	public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		// Older nested-scroll callback without a consumed array: a scratch array is passed and its
		// result is dropped.
		dragHelper.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
	}

	@Override
	public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
		dragHelper.onNestedPreScroll(target, dx, dy, consumed, type);
	}
	//endregion

	private class DragCallback implements PanelDragHelper.DragCallback {

		@Override
		public void onDragStart() {
			changeState(PanelState.DRAGGING);
		}

		@Override
		public void onOffsetChanged(float offset) {
			if (panelSlideListener != null && panel != null) {
				panelSlideListener.onPanelSlide(panel, offset);
			}
		}

		@Override
		public void onSettled(float offset) {
			// Only an offset of 1 or above counts as EXPANDED; any other settled offset, for
			// example 0.98, reports COLLAPSED.
			changeState(offset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
		}

		@Override
		public View getView() {
			return panel;
		}

		// Receives a fling velocity in px/s: fast enough counts as a fling in its direction.
		@Override
		public boolean canScrollTo(float velocity) {
			// Example: with a minimum fling velocity of 150 px/s, -200 counts as a fling and 100
			// does not.
			return Math.abs(velocity) >= minFlingVelocity;
		}

		@Override
		public boolean isTouchInside(float x, float y) {
			return isDragViewUnder(x, y);
		}

		@Override
		public int getOffsetPixels(float offset) {
			// Example: height 1000 with paddings of 50 gives 950 at offset 0, 50 at offset 1, and
			// 950 - 450 = 500 at offset 0.5.
			return getCollapsedTop() - Math.round(offset * getScrollRangePixels());
		}

		@Override
		public int getScrollRange() {
			return getScrollRangePixels();
		}

		// A fling up opens, a fling down closes, otherwise the panel goes to the nearer end.
		@Override
		public float clampOffset(float offset, boolean up, boolean down) {
			// The fling direction wins over position: a fling up from offset 0.1 still opens
			// fully.
			if (up) {
				return 1f;
			}
			if (down) {
				return 0f;
			}
			// With no fling, exactly 0.5 goes to open.
			return offset >= 0.5f ? 1f : 0f;
		}
	}
}
