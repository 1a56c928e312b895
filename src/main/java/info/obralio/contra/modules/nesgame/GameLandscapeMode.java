package info.obralio.contra.modules.nesgame;

import app.gamezone.rom.RomLoaderLandscape;
import f.a.a.e.permission.PermissionHandler;

/**
 * The player held in landscape; its layout is the landscape one of activity_game.
 */
public final class GameLandscapeMode extends GameActivity {

    @Override
    public PermissionHandler.PermissionCallback romLoader() {
        return new RomLoaderLandscape(this);
    }
}
