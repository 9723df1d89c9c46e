/*
 * Stand-in for Google Mobile Ads' banner view (the ad service is not served here).
 * It is an empty view: it takes its unit id and size, and a load shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  public AdView(Context context) { super(context); }
  public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

  public void setAdUnitId(String adUnitId) { }
  public void setAdSize(AdSize adSize) { }
  public void loadAd(AdRequest adRequest) { }
}
