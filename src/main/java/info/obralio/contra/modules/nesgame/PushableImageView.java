/*
 * Image view that dims while it is held and reports each push to an optional callback.
 * onTouchEvent maps touch actions to press or release. Each of these first passes true or false to
 * onPushChanged, then cancels any running fade and starts a 120 ms alpha animation, down to 0.2 or
 * back up to 1.0. The animator field holds the running fade so the next call can cancel it. Events
 * still reach the base view afterwards, so normal click handling keeps working.
 */
package info.obralio.contra.modules.nesgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PushableImageView extends ImageView {

	/**
	 * Fade in progress, shared by press and release; it is null once a fade completes.
	 */
	public ViewPropertyAnimatorCompat animator;
	/**
	 * Receives true on press and false on release; null means nobody listens.
	 */
	public Function1<? super Boolean, Unit> onPushChanged;

	public final void press() {
		Function1<? super Boolean, Unit> onPushChanged = this.onPushChanged;
		if (onPushChanged != null) {
			onPushChanged.invoke(Boolean.TRUE);
		}
		// Cancelling first stops an older fade from finishing after a newer one. For example, a
		// release 50 ms into a press stops the dimming at its current alpha and fades back up from
		// there.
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
				// Runs only when the fade completes normally, so the next call finds nothing to
				// cancel.
				PushableImageView.this.animator = null;
			}
		});

		// Stored before start so a press or release arriving during the fade can cancel it.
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
				PushableImageView.this.animator = null;
			}
		});

		this.animator = fade;
		fade.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view neither dims nor calls back, but the event is still passed to the base
		// class.
		if (isEnabled()) {
			Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
			// Down, pointer down and button press count as a press; up, pointer up, button release and
			// cancel as a release. Any other action, or a null event, leaves the state unchanged.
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
		// The base result decides whether later events of the gesture arrive. Clickable views
		// claim the down event, so the matching up or cancel reaches this method.
		return super.onTouchEvent(event);
	}

	public final Function1<Boolean, Unit> getOnPushChanged() {
		// Unchecked cast of the stored wildcard callback; it returns null when none is set.
		return (Function1<Boolean, Unit>) this.onPushChanged;
	}

	public final void setOnPushChanged(Function1<? super Boolean, Unit> onPushChanged) {
		this.onPushChanged = onPushChanged;
	}

	public PushableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		// Making the view clickable lets the base handler consume touches, which keeps the whole
		// gesture coming here.
		setClickable(true);
		setFocusable(true);
	}
}
