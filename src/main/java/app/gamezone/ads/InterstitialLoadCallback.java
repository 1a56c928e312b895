/*
 * Receives the interstitial load result for a MoreGames screen and writes it into that screen's
 * mInterstitialAd field. A successful load is shown at once over the same screen.
 */
package app.gamezone.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import info.obralio.contra.modules.lobby.MoreGames;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes the load result into games.mInterstitialAd: the ad on success, and null on failure.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MoreGames games;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkParameterIsNotNull(adError, "adError");
        // The error message is only checked for null; the screen learns of the failure only
        // through the cleared field.
        String localAdError = adError.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(localAdError, "adError?.message");

        this.games.mInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkParameterIsNotNull(interstitialAd, "interstitialAd");

        this.games.mInterstitialAd = interstitialAd;
        // show needs an Activity, so games is also the host the ad is drawn over.
        interstitialAd.show(this.games);
    }

    public InterstitialLoadCallback(MoreGames games) {
        super();
        this.games = games;
    }
}
