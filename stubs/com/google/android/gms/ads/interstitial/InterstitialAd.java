/*
 * Stand-in for Google Mobile Ads' full-screen ad (the ad service is not served here).
 * No ad is ever had: every load reports failure to its callback.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
  public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
    callback.onAdFailedToLoad(new LoadAdError());
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) { }

  public void show(Activity activity) { }
}
