/*
 * Starts the app from the splash screen, checks that it finishes and launches MoreGames, then runs
 * that same Intent against a three-game server. It checks that every file in the server folder
 * appears among the texts shown, and prints the lobby's texts and each game's action label along
 * the way.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.contra.modules.splashscreen.SplashScreen;

/** Also the README's start command: it prints what the lobby that the splash screen opens shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashScreenOpensTheLobbyWhichListsTheServersGames() throws Exception {
        Lobby lobby = new Lobby("contra.nes", "duck-hunt.nes", "super-mario.nes");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MoreGames.class.getName(), next.getComponent().getClassName());

        MoreGames games = lobby.start(next).get();
        List<String> shown = Lobby.texts(games.getWindow().getDecorView());
        System.out.println(games.getClass().getSimpleName() + " shows: " + shown);
        for (String game : lobby.folder.list()) {
            // Index 1 of a page's texts is the action button's label, which DownloadTest reads as
            // Download or Play.
            System.out.println("Game: " + game + " [" + Lobby.texts(Lobby.page(games, game)).get(1) + "]");
            assertTrue(shown.contains(game));
        }
        lobby.stop();
    }
}
