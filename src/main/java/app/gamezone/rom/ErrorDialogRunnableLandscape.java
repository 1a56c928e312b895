package app.gamezone.rom;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import info.obralio.contra.modules.nesgame.GameLandscapeMode;

/**
 * Builds and shows an "Error" alert. RomLoaderLandscape posts it with runOnUiThread, so it runs on
 * the UI thread.
 */
public final class ErrorDialogRunnableLandscape implements Runnable {
    public final GameLandscapeMode activity;
    public final String message;
    public final i.d.a.a callback;

    public final void run() {
        c.b.k.d_2.a builder = new c.b.k.d_2.a(this.activity);
        AlertController.b_2 params = builder.a;
        params.f = "Error";
        params.h = message;
        params.o = new DialogInterface.OnDismissListener() {
            // The callback runs only if one was given, and its result is discarded.
            public final void onDismiss(DialogInterface it) {
                i.d.a.a callback = ErrorDialogRunnableLandscape.this.callback;
                if (callback != null) {
                    i.b_2 result = (i.b_2) callback.a();
                }

            }
        };
        builder.a().show();
    }

    public ErrorDialogRunnableLandscape(GameLandscapeMode activity, String message, i.d.a.a callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }
}
