/*
 * Shows a dialog titled Error with the given message over a GameActivity, and runs callback when
 * that dialog is dismissed. It is a Runnable so a worker thread can post it with runOnUiThread, as
 * the ROM loader does.
 */
package app.gamezone.rom;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import info.obralio.contra.modules.nesgame.GameActivity;

public final class ErrorDialogRunnable implements Runnable {
    public final GameActivity activity;
    public final String message;
    public final Function0<Unit> callback;

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public final void onDismiss(DialogInterface it) {
                Function0<Unit> callback = ErrorDialogRunnable.this.callback;
                // A null callback is allowed, and dismissal then only closes the dialog.
                if (callback != null) {
                    callback.invoke();
                }

            }
        });
        builder.create().show();
    }

    public ErrorDialogRunnable(GameActivity activity, String message, Function0<Unit> callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }
}
