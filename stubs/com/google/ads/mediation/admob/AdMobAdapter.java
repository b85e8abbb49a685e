// Stand-in for the outside Google Mobile Ads SDK's AdMob adapter: used only as a class key.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
