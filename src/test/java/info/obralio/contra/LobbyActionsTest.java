/*
 * Checks that the Share, Rate us and More games buttons start the expected Intents, and that they
 * fall back to web pages when only a browser can handle them. It also checks that a published
 * remote config forcing an update shows a dialog whose positive button opens the store address and
 * whose negative button closes the lobby. The update cases write a properties file next to the
 * server folder and name it in the remoteconfig.file property, which tearDown clears so that later
 * tests see no update.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import info.obralio.contra.modules.lobby.MoreGames;

@RunWith(RobolectricTestRunner.class)
public class LobbyActionsTest {
    /**
     * The app's package id, which the share text and store addresses are expected to carry.
     */
    private static final String PACKAGE = "info.obralio.nescollection";
    private Lobby lobby;
    private MoreGames games;

    @Before
    public void setUp() throws Exception {
        lobby = new Lobby("contra.nes");
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
        lobby.stop();
    }

    private static Intent tap(MoreGames games, String word) {
        Lobby.button(games, word).performClick();
        // Each call takes the next started Intent off Robolectric's queue, so consecutive taps
        // read their own Intents.
        return shadowOf(games).getNextStartedActivity();
    }

    @Test
    public void shareRateAndMoreGamesStartTheirIntents() throws Exception {
        MoreGames games = lobby.start().get();
        Intent share = tap(games, "Share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), tap(games, "Rate us").getData());
        assertEquals(Uri.parse("market://search?q=pub:Sample%20Publisher"), tap(games, "More games").getData());
    }

    @Test
    public void withNoStoreAppTheWebPagesOpen() throws Exception {
        MoreGames games = lobby.start().get();
        String rate = "http://play.google.com/store/apps/details?id=" + PACKAGE;
        String more = "https://play.google.com/store/search?q=pub:Sample%20Publisher&c=apps";
        // Registers a browser for exactly these two web addresses, so only the web Intents resolve
        // and the market ones do not.
        for (String page : new String[]{rate, more}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(games.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        // With activity checks on, starting an Intent that nothing resolves fails, so the lobby
        // must choose the web page over the market address.
        shadowOf(games.getApplication()).checkActivities(true);
        assertEquals(Uri.parse(rate), tap(games, "Rate us").getData());
        assertEquals(Uri.parse(more), tap(games, "More games").getData());
    }

    private AlertDialog updateDialogFor(String version) throws Exception {
        // The file sits beside the server folder, named after it with .properties, and its path
        // reaches the app through remoteconfig.file before the lobby starts.
        File published = new File(lobby.folder.getParentFile(), lobby.folder.getName() + ".properties");
        Files.write(published.toPath(), ("force_update_required=true\nforce_update_current_version=" + version
                + "\nforce_update_store_url=https://store.example/app\n").getBytes());
        System.setProperty("remoteconfig.file", published.getPath());
        games = lobby.start().get();
        // Returns the first AlertDialog still showing, or null when the lobby showed none.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void anotherPublishedVersionForcesTheUpdate() throws Exception {
        // Publishing version 2.0 must bring up the update dialog with this message.
        AlertDialog dialog = updateDialogFor("2.0");
        assertEquals("Please, update app to new version to continue",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the click run before the started Intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://store.example/app"), shadowOf(games).getNextStartedActivity().getData());

        // A second lobby is started on the same file so that the negative button is tried on a
        // fresh dialog.
        dialog = updateDialogFor("2.0");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(games.isFinishing());
    }

    @Test
    public void theAppsOwnVersionShowsNoUpdate() throws Exception {
        // Publishing 1.0 must show no dialog, while 2.0 above does.
        assertEquals(null, updateDialogFor("1.0"));
    }
}
