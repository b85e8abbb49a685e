package com.s52.ahorra.na;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdSize;

/**
 * Tamaño del banner adaptable y del contenedor que lo aloja.
 */
public class AdaptiveBanner {

    /**
     * Banner adaptable del ancho del contenedor (o de la pantalla si aún no está medido), en dp.
     */
    public static AdSize getAdSize(Activity activity, View contenedor) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        float anchoPx = contenedor.getWidth();
        if (anchoPx == 0f) {
            anchoPx = outMetrics.widthPixels;
        }
        int anchoDp = (int) (anchoPx / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, anchoDp);
    }

    /**
     * Da al contenedor el alto del banner (alto en dp, o WRAP_CONTENT) más el margen interno margen
     * (dp) por arriba y por abajo, y centra en él el AdView con id idAdView.
     */
    public static void tamanoContenedorBannerMargenInterno(Context context, ConstraintLayout contenedor, int alto, int margen, int idAdView) {
        int margenPx = pixeles(context, margen);
        ViewGroup.LayoutParams params = contenedor.getLayoutParams();
        params.height = alto == ViewGroup.LayoutParams.WRAP_CONTENT ? alto : pixeles(context, alto) + margenPx * 2;
        contenedor.setLayoutParams(params);
        contenedor.setPadding(margenPx, margenPx, margenPx, margenPx);

        ConstraintLayout.LayoutParams paramsAd = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAd.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        paramsAd.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        paramsAd.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        paramsAd.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        contenedor.findViewById(idAdView).setLayoutParams(paramsAd);
    }

    private static int pixeles(Context context, int valorDP) {
        return (int) (valorDP * context.getResources().getDisplayMetrics().density);
    }
}
