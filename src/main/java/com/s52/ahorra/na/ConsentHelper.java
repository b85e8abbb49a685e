package com.s52.ahorra.na;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.ump.ConsentInformation;
import com.s52.ahorra.R;

/**
 * Consentimiento de anuncios (lo guarda MyApp al iniciar) y el espacio del anuncio cuando no se
 * carga ninguno.
 */
public class ConsentHelper {

    public static ConsentInformation consentInformation;

    public static void alertDialogErrorPrivacidad(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.error));
        builder.setMessage(activity.getString(R.string.error_al_cargar_info));
        builder.setPositiveButton(activity.getString(R.string.aceptar), null);
        builder.create().show();
    }

    /**
     * Sin anuncio: el espacio muestra en rojo el aviso propio de la app (app_gratis_ads), que los
     * clics de quien llama comparan para abrir AnuncioPropio.
     */
    public static void noSeCargaElBanner(Context context, LinearLayout leyendaCargandoAdd, ConstraintLayout clAdSpace, TextView txtCargandoAdd, ImageView ivCerrarAd) {
        leyendaCargandoAdd.setVisibility(View.VISIBLE);
        txtCargandoAdd.setText(context.getString(R.string.app_gratis_ads));
        txtCargandoAdd.setTextColor(ContextCompat.getColor(context, R.color.white));
        ivCerrarAd.setVisibility(View.VISIBLE);
        clAdSpace.setBackgroundColor(ContextCompat.getColor(context, R.color.rojo_corregir));
    }

    /**
     * Devuelve el espacio a su estado de carga antes de pedir otro anuncio.
     */
    public static void siSeCargaElBanner(Context context, LinearLayout leyendaCargandoAdd, ConstraintLayout clAdSpace, TextView txtCargandoAdd, ImageView ivCerrarAd) {
        txtCargandoAdd.setText(context.getString(R.string.cargando_anuncio));
        txtCargandoAdd.setTextColor(ContextCompat.getColor(context, R.color.gris));
        ivCerrarAd.setVisibility(View.GONE);
        clAdSpace.setBackgroundColor(Color.TRANSPARENT);
    }
}
