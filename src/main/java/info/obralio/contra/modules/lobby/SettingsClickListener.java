/*
 * Handles a tap on one of the two orientation icons in the settings dialog built by MoreGames. It
 * stores the choice as the "orientation" boolean through Mario.getInstance(), highlights the
 * chosen icon and dims the other, shows a message and closes the dialog.
 */
package info.obralio.contra.modules.lobby;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.gamezone.GameZoneSingleton;

import info.obralio.contra.Mario;

public final class SettingsClickListener implements View.OnClickListener {
    // 0 selects portrait mode, 1 selects landscape mode
    public final int mode;
    public final MoreGames activity;
    public final ImageView portrait;
    public final ImageView landscapeMode;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Only modes 0 and 1 are handled; any other value throws a NullPointerException.
                throw null;
            }
            this.portrait.setAlpha(0.5F);
            this.landscapeMode.setAlpha(1.0F);
            GameZoneSingleton.getInstance();
            Mario mario = Mario.getInstance();
            // Landscape is stored as true; MoreGames reads this when a game starts and when the
            // settings dialog opens.
            mario.putBoolean("orientation", true);
            this.activity.showMessage("Landscape mode acitvated");
            this.dialog.dismiss();
            return;
        }
        this.portrait.setAlpha(1.0F);
        this.landscapeMode.setAlpha(0.5F);
        GameZoneSingleton.getInstance();
        Mario mario = Mario.getInstance();
        mario.putBoolean("orientation", false);
        this.activity.showMessage("Portrait mode acitvated");
        this.dialog.dismiss();
    }

    public SettingsClickListener(int mode, MoreGames activity, ImageView portrait, ImageView landscapeMode, Dialog dialog) {
        this.mode = mode;
        this.activity = activity;
        this.portrait = portrait;
        this.landscapeMode = landscapeMode;
        this.dialog = dialog;
    }
}
