// Stand-in for the outside Google Mobile Ads SDK: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Como el SDK: alto entre 50 y 90 dp, hasta el 15 % del alto de la pantalla.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int altoPantalla = Math.round(metrics.heightPixels / metrics.density);
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(altoPantalla * 0.15f))));
    }

    public int getHeight() {
        return height;
    }
}
