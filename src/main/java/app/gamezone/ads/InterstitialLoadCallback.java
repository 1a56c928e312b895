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
        String logLocation = this.games.tag;
        String localAdError = adError.getMessage();
        Intrinsics.checkExpressionValueIsNotNull(localAdError, "adError?.message");
        Intrinsics.checkParameterIsNotNull(logLocation, "name");
        Intrinsics.checkParameterIsNotNull(localAdError, "value");

        this.games.mInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkParameterIsNotNull(interstitialAd, "interstitialAd");
        Intrinsics.checkParameterIsNotNull(this.games.tag, "name");
        Intrinsics.checkParameterIsNotNull("Ad was loaded.", "value");

        // The ad is stored on games before games is passed to it.
        this.games.mInterstitialAd = interstitialAd;
        interstitialAd.show(this.games);
    }

    public InterstitialLoadCallback(MoreGames games) {
        super();
        this.games = games;
    }
}
