/*
 * A do-nothing dialog dismiss listener kept as one shared instance, which MoreGames registers on
 * its download progress dialog.
 */
package info.obralio.contra.modules.lobby;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
