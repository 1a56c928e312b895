package app.gamezone.ads;

import d.c.b.b.a.k_2;
import d.c.b.b.a.y.a;
import d.c.b.b.a.y.b_2;

import info.obralio.contra.modules.lobby.MoreGames;

import i.d.b.Intrinsics;

/**
 * Writes the load result into games.interstitialAd: the ad on success, and null on failure.
 */
public final class InterstitialLoadCallback extends b_2 {
    public final MoreGames games;

    @Override
    public void a(k_2 adError) {
        Intrinsics.c(adError, "adError");
        String logLocation = this.games.tag;
        String localAdError = adError.b;
        Intrinsics.b(localAdError, "adError?.message");
        Intrinsics.c(logLocation, "name");
        Intrinsics.c(localAdError, "value");

        this.games.interstitialAd = null;
    }

    @Override
    public void b(Object loadedAd) {
        // The loaded object must be of type a, or the cast throws.
        a interstitialAd = (a) loadedAd;
        Intrinsics.c(interstitialAd, "interstitialAd");
        Intrinsics.c(this.games.tag, "name");
        Intrinsics.c("Ad was loaded.", "value");

        // The ad is stored on games before games is passed to it.
        this.games.interstitialAd = interstitialAd;
        interstitialAd.b(this.games);
    }

    public InterstitialLoadCallback(MoreGames games) {
        super();
        this.games = games;
    }
}
