/*
 * Checks, on a one-game lobby, that the banner has been given a request, that the interstitial
 * uses the admob_interstitial unit id and is shown on the lobby, and that a failed interstitial
 * load clears mInterstitialAd.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gamezone.ads.InterstitialLoadCallback;
import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theBannerLoadsAndTheInterstitialIsLoadedAndShown() throws Exception {
        Lobby lobby = new Lobby("contra.nes");
        MoreGames games = lobby.start().get();
        assertNotNull(((AdView) games.findViewById(R.id.activity_more_game_adView)).request);
        assertEquals(games.getString(R.string.admob_interstitial), games.mInterstitialAd.getAdUnitId());
        assertSame(games, games.mInterstitialAd.shownOn);

        // The load callback is driven directly with a no-fill error, so no failing ad request is
        // needed.
        new InterstitialLoadCallback(games).onAdFailedToLoad(new LoadAdError("No fill"));
        assertNull(games.mInterstitialAd);
        lobby.stop();
    }
}
