/*
 * Tests how the lobby loads its game list. A list server answering 503 yields a toast with the
 * body's "User Msg -->>", "message" or "error" text, or a default busy text, and leaves neither an
 * adapter nor a progress dialog. A good list puts each game on a page, with the arrow at either
 * end dimmed to half alpha. A lobby destroyed while its request hangs leaves the progress dialog
 * to the next lobby.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import app.gamezone.view.ProgressDialog2;
import app.network.ApiHolder;
import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class LobbyListTest {
    private Lobby lobby;

    @After
    public void tearDown() {
        lobby.stop();
    }

    /** Starts the lobby against a list server that answers 503 with the body given. */
    private String errorShownFor(String body) throws Exception {
        // A one-off HttpServer on the loopback address; port 0 lets the system pick a free port,
        // which is then read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // Cleared along with the new filelist.url, as Lobby does when it sets its own URLs.
        ApiHolder.api = null;
        System.setProperty("filelist.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Resetting toasts makes the wait below end only on this lobby's toast, not on one left by
        // the previous call.
        ShadowToast.reset();
        MoreGames games = Robolectric.buildActivity(MoreGames.class).setup().get();
        Lobby.await(() -> ShadowToast.getLatestToast() != null);
        server.stop(0);
        // A failed list must leave no pager adapter and no progress dialog, whose INSTANCE is then
        // null.
        assertNull(games.gameViewPagerAdapter);
        assertNull(ProgressDialog2.INSTANCE);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheServersMessageWhenTheListFails() throws Exception {
        lobby = new Lobby();
        assertEquals("Try later", errorShownFor("{\"User Msg -->>\": \"Try later\"}"));
        assertEquals("Down for upkeep", errorShownFor("{\"message\": \"Down for upkeep\"}"));
        assertEquals("Bad version", errorShownFor("{\"error\": \"Bad version\"}"));
        // An empty object and a body that is not JSON both fall back to the default text.
        assertEquals("Server busy please try again later", errorShownFor("{}"));
        assertEquals("Server busy please try again later", errorShownFor("<html>busy</html>"));
    }

    @Test
    public void listsEachGameOnItsPageAndDimsTheArrowsAtTheEnds() throws Exception {
        lobby = new Lobby("contra.nes", "mario.nes");
        MoreGames games = lobby.start().get();
        List<String> pages = Lobby.texts(games.mPager);
        assertTrue(pages.toString(), pages.contains("contra.nes") && pages.contains("mario.nes"));
        // Half alpha marks an arrow with no page beyond it: on page 0 the left arrow is dimmed,
        // and after moving right to the last of two pages the right one is.
        assertEquals(0.5f, games.findViewById(R.id.activity_more_games_left).getAlpha(), 0f);
        assertEquals(1f, games.findViewById(R.id.activity_more_games_right).getAlpha(), 0f);
        assertNull(ProgressDialog2.INSTANCE);

        games.findViewById(R.id.activity_more_games_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, games.mPager.getCurrentItem());
        assertEquals(1f, games.findViewById(R.id.activity_more_games_left).getAlpha(), 0f);
        assertEquals(0.5f, games.findViewById(R.id.activity_more_games_right).getAlpha(), 0f);
    }

    @Test
    public void aLobbyClosedWhileLoadingLeavesNoSpinnerToTheNext() throws Exception {
        lobby = new Lobby();
        // The socket is never read from or written to, so the list request gets no answer while
        // both lobbies run.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("filelist.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The first lobby is destroyed while its request is still waiting.
            Robolectric.buildActivity(MoreGames.class).setup().pause().stop().destroy();
            ActivityController<MoreGames> next = Robolectric.buildActivity(MoreGames.class).setup();
            // The shared ProgressDialog2.INSTANCE must belong to the second lobby and still be
            // showing.
            assertSame(next.get(), ProgressDialog2.INSTANCE.getOwnerActivity());
            assertTrue(ProgressDialog2.INSTANCE.isShowing());
            next.pause().stop().destroy();
        }
    }
}
