/*
 * Shows a title-less, transparent dialog that holds only a large centred spinner, and keeps one
 * shared instance in the static INSTANCE. Callers get the dialog from showProgress, which reuses
 * INSTANCE while it belongs to the same activity and records the cancelable flag. They then call
 * show(), which applies that flag and displays the dialog. dismiss() clears INSTANCE, so the next
 * showProgress builds a fresh dialog.
 */
package app.gamezone.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import info.obralio.nescollection.R;

public final class ProgressDialog2 extends Dialog {
    public static ProgressDialog2 INSTANCE;
    public String message;
    public boolean cancelable;

    /**
     * Clearing INSTANCE here means showProgress does not hand out a dismissed dialog again.
     */
    public void dismiss() {
        super.dismiss();
        INSTANCE = null;
    }

    public void show() {
        this.setCancelable(this.cancelable);
        // A dialog that is already visible is closed with super.dismiss(), which leaves INSTANCE
        // set, and is then shown again.
        if (this.isShowing()) {
            super.dismiss();
        }

        super.show();
    }

    /**
     * A new dialog is built for the context when none exists or the one kept belongs to another
     * activity, which may be gone. The cancelable flag takes effect on the next show().
     */
    public static final ProgressDialog2 showProgress(final Context
                                                context, boolean cancelable) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        // getOwnerActivity() is compared to context by identity. A context that is not an Activity
        // never becomes the owner, so each call with such a context builds a new dialog.
        if (INSTANCE == null || INSTANCE.getOwnerActivity() != context) {
            INSTANCE = new ProgressDialog2(context);
            if (context instanceof Activity) {
                INSTANCE.setOwnerActivity((Activity) context);
            }
        }

        // Immersive full-screen flags for the dialog window
        INSTANCE.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        INSTANCE.cancelable = cancelable;

        return INSTANCE;
    }

    public ProgressDialog2(final Context context) {
        super(context);
        this.message = null;

        // This has to be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutParams params;
        ProgressBar progress;
        RelativeLayout progressLayout;
        Resources resources;

        Intrinsics.checkParameterIsNotNull(context, "context");

        // A large spinner; its id is set so that other views can be laid out relative to it.
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        resources = context.getResources();
        // dp_50 in pixels, used for both the spinner's width and its height.
        final int
                proWidth = resources.getDimensionPixelSize(R.dimen.dp_50),
                backgroundColor = resources.getColor(android.R.color.transparent);

        progress.setBackgroundColor(backgroundColor);
        progress.setVisibility(View.VISIBLE);

        progress.setId(R.id.progress_circular);

        params = new LayoutParams(proWidth, proWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progress.setLayoutParams(params);
        progressLayout = new RelativeLayout(context);
        // The wrapping layout is transparent too, so only the spinner is visible.
        progressLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressLayout.setBackgroundColor(backgroundColor);
        progressLayout.setGravity(Gravity.CENTER);
        progressLayout.addView(progress);
        progressLayout.bringToFront();

        if (this.message != null) {

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            final TextView messageTextView = new TextView(context);
            messageTextView.setText(this.message);
            messageTextView.setTypeface(Typeface.DEFAULT_BOLD);
            messageTextView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            params.addRule(RelativeLayout.BELOW, progress.getId());
            params.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_20), 0, 0);
            messageTextView.setLayoutParams(params);
            progressLayout.addView(messageTextView);
        }

        this.setContentView(progressLayout);
        final Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        // A wrap-content window with a transparent background, so the dialog shrinks to the
        // spinner with no frame.
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside never dismiss it; cancelling with the back key follows the cancelable
        // flag set in show().
        this.setCanceledOnTouchOutside(false);
    }
}
