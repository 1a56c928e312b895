/*
 * Serves a temp folder of small ROM images from a local GameFileServer, points the app at it
 * through system properties, and builds MoreGames activities on it. await runs the main looper in
 * 20 ms steps while real time passes, so work on other threads can finish and post back. page,
 * button and texts find views by the strings they show, searching depth first.
 */
package info.obralio.contra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiHolder;
import example.server.GameFileServer;
import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

/** Test helper: the file server stand-in on a folder of iNES files, and the lobby started on it. */
public final class Lobby {
    public final File folder;
    public final GameFileServer server;

    public Lobby(String... games) throws IOException {
        folder = Files.createTempDirectory("games").toFile();
        for (String game : games) {
            Files.write(new File(folder, game).toPath(), rom(game));
        }
        server = new GameFileServer(folder, 0);
        // ApiHolder.api is cleared each time the list URL changes, here and in LobbyListTest.
        ApiHolder.api = null;
        System.setProperty("filelist.url", server.url());
        // Game files are served under gamefiles/ on the same server, and DownloadTest expects a
        // 404 log naming this address plus the file name.
        System.setProperty("gamefiles.url", server.url() + "gamefiles/");
    }

    public static byte[] rom(String name) {
        // Each ROM is 32 bytes: four header bytes, zeros, and the name's length in the last byte,
        // so contra.nes (10 characters) ends in 10 and mario.nes in 9. The cast keeps only the
        // length's low 8 bits.
        byte[] rom = new byte[32];
        System.arraycopy(new byte[]{'N', 'E', 'S', 0x1A}, 0, rom, 0, 4);
        rom[31] = (byte) name.length();
        return rom;
    }

    public ActivityController<MoreGames> start() {
        return start(null);
    }

    public ActivityController<MoreGames> start(Intent intent) {
        ActivityController<MoreGames> controller = Robolectric.buildActivity(MoreGames.class, intent).setup();
        // setup only runs the activity's lifecycle, and the list arrives later, so start waits
        // until the pager adapter is set.
        await(() -> controller.get().gameViewPagerAdapter != null);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // Each round idles the looper for 20 ms and then sleeps 20 ms so other threads can make
        // progress. When the condition never holds, the loop simply ends and the caller's own
        // assertions fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last step posted, even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the pager that shows the game. */
    public static View page(MoreGames games, String game) {
        // Only pages the pager currently holds as children are searched.
        for (int i = 0; i < games.mPager.getChildCount(); i++) {
            if (texts(games.mPager.getChildAt(i)).contains(game)) {
                return games.mPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + game);
    }

    /** The lobby's button with the word given. */
    public static View button(MoreGames games, String word) {
        ViewGroup actions = games.findViewById(R.id.activity_more_games_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (texts(actions.getChildAt(i)).contains(word)) {
                return actions.getChildAt(i);
            }
        }
        throw new AssertionError("no button says " + word);
    }

    /** The texts of the TextViews (buttons included) under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView ends the descent, so a button counts as one text.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Stops only the server; the temp folder and the URL properties stay until the next Lobby
     * replaces them.
     */
    public void stop() {
        server.stop();
    }
}
