/*
 * Turns touch drags and nested scrolls into a panel offset, moves the callback's view to match,
 * and animates the panel to a resting offset when the gesture ends. Raw touches go from
 * onInterceptTouchEvent and onTouchEvent into handleTouchEvent, which starts a drag once vertical
 * travel passes the touch slop and then feeds each move to moveByDelta. Nested-scroll callbacks
 * reach the same moveByDelta through consumeVerticalScroll. Both paths finish in animateFling,
 * which asks the callback for a target offset and runs it on the shared animator field. A new drag
 * or smooth scroll cancels that animator first, and setOffset keeps the offset, the view's top and
 * onOffsetChanged in step.
 */
package com.belleto.ui.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import androidx.core.math.MathUtils;

public class PanelDragHelper {

	/**
	 * Panel position as a fraction; moveByDelta clamps it to 0..1, while setOffset and animations
	 * accept whatever value they are given.
	 */
	private float offset = 0.0f;
	private final PointF lastPoint = new PointF();
	private final PointF downPoint = new PointF();
	private final int touchSlop;
	private boolean enabled = true;
	private boolean dragging = false;
	/**
	 * -1 means no raw-touch gesture is being tracked, and MOVE, UP and CANCEL events are then
	 * ignored.
	 */
	private int activePointerId = -1;
	private VelocityTracker velocityTracker = null;
	/**
	 * Sum of touch-phase nested pre-scroll dy since onNestedScrollAccepted; with scrollStartTime
	 * it gives the fling velocity in onStopNestedScroll.
	 */
	private int accumulatedDy;
	private long scrollStartTime;
	/**
	 * Pixels the panel itself consumed during the current nested scroll; nonzero enables the
	 * release fling and makes non-touch pre-scrolls get swallowed.
	 */
	private int nestedOffset;
	private ValueAnimator animator;
	@NonNull
	private final DragCallback callback;
	@NonNull
	private final Interpolator interpolator;

	interface DragCallback {

		void onDragStart();

		void onOffsetChanged(float offset);

		void onSettled(float offset);

		View getView();

		boolean canScrollTo(float offset);

		boolean isTouchInside(float x, float y);

		int getOffsetPixels(float offset);

		int getScrollRange();

		float clampOffset(float offset, boolean up, boolean down);
	}

	//region Static classes

	private static class QuinticEaseOutInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float v) {
			// Computes (v-1)^5 + 1, so most of the motion happens early: v = 0.5 gives 1 - 0.03125
			// = 0.96875.
			--v;
			return v * v * v * v * v + 1;
		}
	}
	//endregion

	PanelDragHelper(@NonNull Context context, @NonNull DragCallback callback, Interpolator interpolator) {
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.callback = callback;
		this.interpolator = interpolator == null ? new QuinticEaseOutInterpolator() : interpolator;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	boolean isEnabled() {
		return enabled;
	}

	float getOffset() {
		return offset;
	}

	void setOffset(float offset) {
		this.offset = offset;
		int pixels = callback.getOffsetPixels(offset);
		// offsetTopAndBottom shifts relative to the current position, so subtracting getTop()
		// lands the view at the absolute pixel value; with a target of 300 and a top of 100, the
		// shift is 200.
		callback.getView().offsetTopAndBottom(pixels - callback.getView().getTop());
		callback.onOffsetChanged(offset);
	}

	void smoothScrollTo(float offset) {
		// Cancelling a running animation fires its end listener, so onSettled reports wherever
		// that animation stopped before the new one begins.
		if (animator != null) {
			animator.cancel();
		}
		callback.onDragStart();
		animator = animateTo(offset);
		animator.start();
	}

	private ValueAnimator animateTo(float offset) {
		ValueAnimator animator = ValueAnimator.ofFloat(this.offset, offset);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				setOffset((float) animator.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Reports the offset field rather than the requested end value, so a cancelled
				// animation settles at its last applied offset.
				callback.onSettled(PanelDragHelper.this.offset);
			}
		});
		return animator;
	}

	private ValueAnimator animateFling(float vY) {
		// The velocity's sign picks the direction, and zero velocity leaves both flags false;
		// clampOffset then picks the resting offset from the current one.
		boolean up = vY < 0 && callback.canScrollTo(vY);
		boolean down = vY > 0 && callback.canScrollTo(vY);
		float finalOffset = callback.clampOffset(this.offset, up, down);

		// When there is nothing to animate, the panel settles at once and null is returned, so
		// callers must check it before start().
		if (finalOffset == this.offset) {
			callback.onSettled(this.offset);
			return null;
		}
		return animateTo(finalOffset);
	}

	private boolean handleTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// The hit test uses screen coordinates, while downPoint stores view-relative ones
				// for the slop check.
				if (callback.isTouchInside(event.getRawX(), event.getRawY())) {
					activePointerId = event.getPointerId(0);
					downPoint.set(event.getX(), event.getY());
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == -1) {
					return false;
				}
				velocityTracker.addMovement(event);

				int index = event.findPointerIndex(activePointerId);
				if (dragging) {
					// The delta is measured from the last handled point, not the down point, so
					// each move applies only the new movement.
					float delta = event.getY(index) - lastPoint.y;
					moveByDelta(delta);
					lastPoint.set(event.getX(index), event.getY(index));
					return true;
				} else {
					float y = event.getY(index);
					float ady = Math.abs(y - downPoint.y);
					// Only vertical travel counts toward the slop, so horizontal moves never start
					// a drag.
					if (ady > touchSlop) {
						// A running settle or fling stops, so it no longer moves the panel under the finger.
						if (animator != null) {
							animator.cancel();
						}
						dragging = true;
						callback.onDragStart();
						lastPoint.set(event.getX(index), event.getY(index));
						return true;
					}
				}
				break;
			}

			// Lifting a secondary finger ends the gesture only if it is the tracked pointer;
			// otherwise execution falls through to the UP handling.
			case MotionEvent.ACTION_POINTER_UP:
				if (event.getPointerId(event.getActionIndex()) != activePointerId)
					break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (activePointerId == -1) {
					return false;
				}
				// The flag is copied before it is cleared, so the return value still tells whether
				// this gesture was a drag.
				boolean dragging = this.dragging;
				if (this.dragging) {
					// An argument of 1000 gives velocity in pixels per second, with positive
					// values meaning downward finger motion.
					velocityTracker.computeCurrentVelocity(1000);

					animator = animateFling(velocityTracker.getYVelocity(activePointerId));
					if (animator != null) {
						animator.start();
					}
					this.dragging = false;
				}
				resetTracking();
				return dragging;
			}
		}
		return false;
	}

	private void resetTracking() {
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	boolean onInterceptTouchEvent(MotionEvent event) {
		// On a DOWN inside the panel, handleTouchEvent returns false but has set activePointerId,
		// so the parent claims the whole gesture from its first event.
		return handleTouchEvent(event) || (event.getAction() == MotionEvent.ACTION_DOWN && activePointerId != -1);
	}

	boolean onTouchEvent(MotionEvent event) {
		return handleTouchEvent(event);
	}

	private int moveByDelta(float delta) {
		int scrollRange = callback.getScrollRange();
		// Dividing by the scroll range turns pixels into a fraction, with the sign flipped: a
		// range of 1000 and a delta of +50 gives -0.05, and a zero range gives no movement.
		float scrollOffset = scrollRange > 0 ? -delta / scrollRange : 0;
		float newOffset = MathUtils.clamp(offset + scrollOffset, 0, 1);

		int top = callback.getView().getTop();
		setOffset(newOffset);
		// Returns the view's actual pixel movement, which is smaller than the delta when clamping
		// stops the panel at either end.
		int dy = callback.getView().getTop() - top;
		return dy;
	}

	boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
		if (!enabled) {
			// A nested scroll that arrives while the panel is disabled also drops any raw-touch
			// tracking in progress.
			resetTracking();
			return false;
		}
		return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	private void consumeVerticalScroll(int dy, @NonNull int[] consumed) {
		// Passes -dy so that nested dy counts as a finger delta, and records the view's real
		// movement, negated, as consumed.
		int actualDy = moveByDelta(-dy);
		consumed[1] += -actualDy;
		nestedOffset += -actualDy;
	}

	void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
		if (type == ViewCompat.TYPE_TOUCH) {
			accumulatedDy += dy;
		}
		// After the panel has moved in this gesture, the child's non-touch fling pre-scrolls are
		// fully consumed, so the child's content does not fling.
		if (type == ViewCompat.TYPE_NON_TOUCH && nestedOffset != 0) {
			consumed[1] = dy;
		} else if (type == ViewCompat.TYPE_TOUCH && dy > 0 && offset < 1) {
			consumeVerticalScroll(dy, consumed);
		}
	}

	void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
		// Negative scroll that the child could not consume moves the panel while its offset is
		// above 0.
		if (dyUnconsumed < 0 && offset > 0 && type == ViewCompat.TYPE_TOUCH) {
			consumeVerticalScroll(dyUnconsumed, consumed);
		}
	}

	void onStopNestedScroll(@NonNull View target, int type) {
		if (type == ViewCompat.TYPE_TOUCH) {
			final long timestamp = SystemClock.uptimeMillis();
			// A fling needs some accumulated scroll, a panel that actually moved, and a nonzero
			// elapsed time, which also prevents division by zero.
			if (accumulatedDy != 0 && timestamp != scrollStartTime && nestedOffset != 0) {
				// Uses the average over the whole gesture, negated to match touch velocity signs:
				// 200 px in 250 ms gives -200 / 0.25 = -800 px/s.
				final float velocityY = -accumulatedDy / ((timestamp - scrollStartTime) / 1000f);
				animator = animateFling(velocityY);
				if (animator != null) {
					animator.start();
				}
			}
		}
	}

	void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
		if (type == ViewCompat.TYPE_TOUCH) {
			nestedOffset = 0;
			accumulatedDy = 0;
			scrollStartTime = SystemClock.uptimeMillis();
		}
		// Drops any raw-touch tracking so the nested scroll alone drives the panel.
		resetTracking();
		callback.onDragStart();
	}
}
