/*
 * Robolectric test of the lobby's settings dialog. Choosing an orientation stores the
 * "orientation" flag, shows a toast, dims the other icon and closes the dialog. The choice then
 * decides which game activity the game button starts.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.contra.modules.nesgame.GameActivity;
import info.obralio.contra.modules.nesgame.GameLandscapeMode;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each call opens a new settings dialog through the lobby's "Settings" button and clicks the
     * view with the given id. The dialog is returned so its state after the click can be checked.
     */
    private static Dialog choose(MoreGames games, int choice) {
        Lobby.button(games, "Settings").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    @Test
    public void theChosenOrientationIsSavedAndPicksThePlayer() throws Exception {
        Lobby lobby = new Lobby("contra.nes");
        MoreGames games = lobby.start().get();
        // The ROM goes into the folder nesfilePath names before onComplete(0); the page lookups
        // below depend on the file being there.
        Files.write(new File(games.nesfilePath, "contra.nes").toPath(), Lobby.rom("contra.nes"));
        games.onComplete(0);

        Dialog dialog = choose(games, R.id.ic_landscape);
        assertTrue(Mario.getInstance().getBoolean("orientation"));
        // The toast text must match exactly, including the spelling "acitvated".
        assertEquals("Landscape mode acitvated", ShadowToast.getTextOfLatestToast());
        // The icon that was not chosen is dimmed to exactly half opacity; the tolerance of 0
        // allows no difference.
        assertEquals(0.5f, dialog.findViewById(R.id.ic_portrait).getAlpha(), 0f);
        assertFalse(dialog.isShowing());
        Lobby.page(games, "contra.nes").findViewById(R.id.game_action).performClick();
        // getNextStartedActivity removes the intent it returns, so the check at the second click
        // sees only that click's start.
        assertEquals(GameLandscapeMode.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());

        dialog = choose(games, R.id.ic_portrait);
        assertEquals(0.5f, dialog.findViewById(R.id.ic_landscape).getAlpha(), 0f);
        assertFalse(Mario.getInstance().getBoolean("orientation"));
        assertEquals("Portrait mode acitvated", ShadowToast.getTextOfLatestToast());
        Lobby.page(games, "contra.nes").findViewById(R.id.game_action).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
        lobby.stop();
    }
}
