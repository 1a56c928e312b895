package info.obralio.contra.modules.nesgame;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import info.obralio.nescollection.R;

/**
 * The buttons held on the pad, one bit each in the NES controller's order: A, B, SELECT, START,
 * UP, DOWN, LEFT, RIGHT.
 */
public final class PadState {
    private static final int[] BUTTONS = {R.id.pad_a, R.id.pad_b, R.id.pad_select, R.id.pad_start, R.id.pad_up, R.id.pad_down, R.id.pad_left, R.id.pad_right};

    private volatile int keyState;

    public int getKeyState() {
        return keyState;
    }

    /**
     * Makes each pad view of the activity set its bit while pushed and clear it on release.
     */
    public void bind(Activity activity) {
        for (int i = 0; i < BUTTONS.length; i++) {
            int bit = 1 << i;
            Function1<Boolean, Unit> onPushChanged = pushed -> {
                synchronized (this) {
                    keyState = pushed ? keyState | bit : keyState & ~bit;
                }
                return Unit.INSTANCE;
            };
            View view = activity.findViewById(BUTTONS[i]);
            if (view instanceof PushableImageView) {
                ((PushableImageView) view).setOnPushChanged(onPushChanged);
            } else {
                ((PushableTextView) view).setOnPushChanged(onPushChanged);
            }
        }
    }
}
