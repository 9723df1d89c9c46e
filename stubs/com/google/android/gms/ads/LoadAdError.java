/*
 * Stand-in for Google Mobile Ads' load error (the ad service is not served here).
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
