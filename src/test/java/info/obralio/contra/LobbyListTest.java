package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.gamezone.view.ProgressDialog2;
import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class LobbyListTest {
    private Lobby lobby;

    @After
    public void tearDown() {
        lobby.stop();
    }

    @Test
    public void listsEachGameOnItsPageAndDimsTheArrowsAtTheEnds() throws Exception {
        lobby = new Lobby("contra.nes", "mario.nes");
        MoreGames games = lobby.start().get();
        List<String> pages = Lobby.texts(games.mPager);
        assertTrue(pages.toString(), pages.contains("contra.nes") && pages.contains("mario.nes"));
        assertEquals(0.5f, games.findViewById(R.id.activity_more_games_left).getAlpha(), 0f);
        assertEquals(1f, games.findViewById(R.id.activity_more_games_right).getAlpha(), 0f);
        assertNull(ProgressDialog2.INSTANCE);

        games.findViewById(R.id.activity_more_games_right).performClick();
        Lobby.await(() -> false);
        assertEquals(1, games.mPager.getCurrentItem());
        assertEquals(1f, games.findViewById(R.id.activity_more_games_left).getAlpha(), 0f);
        assertEquals(0.5f, games.findViewById(R.id.activity_more_games_right).getAlpha(), 0f);
    }
}
