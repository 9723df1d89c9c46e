/*
 * Stand-in for Google Mobile Ads' full-screen content callback (the ad service is not served here).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() { }
}
