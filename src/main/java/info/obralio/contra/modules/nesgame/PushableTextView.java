/*
 * Text view that fades to 0.2 alpha while held and back to full opacity on release, reporting each
 * change to an optional callback. onTouchEvent sorts actions into press or release. Both notify
 * onPushChanged, cancel whatever fade is still running and start a new 120 ms one. The animator
 * field links successive calls, because it is the only way a later call can stop an earlier fade.
 * The base TextView still handles every event afterwards.
 */
package info.obralio.contra.modules.nesgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PushableTextView extends TextView {

	/**
	 * Running fade, or null after one completes; written by both press and release.
	 */
	public ViewPropertyAnimatorCompat animator;
	/**
	 * Called with true when pressed and false when released; it may be left null.
	 */
	public Function1<? super Boolean, Unit> onPushChanged;

	public final void press() {
		Function1<? super Boolean, Unit> onPushChanged = this.onPushChanged;
		if (onPushChanged != null) {
			onPushChanged.invoke(Boolean.TRUE);
		}
		// Without this cancel, a press followed quickly by a release would run two alpha
		// animations on the same view. Cancelling leaves alpha where it was, so the new fade
		// starts from the current value.
		ViewPropertyAnimatorCompat running = this.animator;
		if (running != null) {
			running.cancel();
		}
		ViewPropertyAnimatorCompat fade = ViewCompat.animate(this);
		fade.setDuration(120);
		fade.alpha(0.2f);
		fade.withEndAction(new Runnable() {
			@Override
			public final void run() {
				// This end action is skipped when the fade is cancelled, since the next call
				// overwrites the field anyway.
				PushableTextView.this.animator = null;
			}
		});

		// Assigned before start so the fade can be cancelled from the moment it runs.
		this.animator = fade;
		fade.start();
	}

	public final void release() {
		Function1<? super Boolean, Unit> onPushChanged = this.onPushChanged;
		if (onPushChanged != null) {
			onPushChanged.invoke(Boolean.FALSE);
		}
		ViewPropertyAnimatorCompat running = this.animator;
		if (running != null) {
			running.cancel();
		}
		ViewPropertyAnimatorCompat fade = ViewCompat.animate(this);
		fade.setDuration(120);
		fade.alpha(1.0f);
		fade.withEndAction(new Runnable() {
			@Override
			public final void run() {
				PushableTextView.this.animator = null;
			}
		});

		this.animator = fade;
		fade.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, touches cause no fade and no callback, but they still go to the base
		// class.
		if (isEnabled()) {
			Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
			// Down, pointer down and button press count as a press; up, pointer up, button release and
			// cancel as a release. Other actions, such as moves, and a null event change nothing.
			if (action == null || action.intValue() != MotionEvent.ACTION_DOWN) {
				if (action == null || action.intValue() != MotionEvent.ACTION_BUTTON_PRESS) {
					if (action == null || action.intValue() != MotionEvent.ACTION_POINTER_DOWN) {
						if (action == null || action.intValue() != MotionEvent.ACTION_UP) {
							if (action == null || action.intValue() != MotionEvent.ACTION_BUTTON_RELEASE) {
								if (action == null || action.intValue() != MotionEvent.ACTION_POINTER_UP) {
									if (action != null && action.intValue() == MotionEvent.ACTION_CANCEL) {
										release();
									}
								} else {
									release();
								}
							} else {
								release();
							}
						} else {
							release();
						}
					} else {
						press();
					}
				} else {
					press();
				}
			} else {
				press();
			}
		}
		// Returning the base result keeps TextView's click and focus handling intact.
		return super.onTouchEvent(event);
	}

	public final Function1<Boolean, Unit> getOnPushChanged() {
		// Unchecked cast from the wildcard type; it returns null when no callback is set.
		return (Function1<Boolean, Unit>) this.onPushChanged;
	}

	public final void setOnPushChanged(Function1<? super Boolean, Unit> onPushChanged) {
		this.onPushChanged = onPushChanged;
	}

	public PushableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		// Clickable makes the base class consume the down event, so the rest of the gesture,
		// including the release, is delivered here.
		setClickable(true);
		setFocusable(true);
	}
}
