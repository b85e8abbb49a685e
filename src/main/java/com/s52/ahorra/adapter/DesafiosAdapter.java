/*
 * Renders a RecyclerView of savings challenges. Each challenge is a card showing its color theme,
 * photo, current period, accumulated savings and dates, and position 1 can hold a native ad row
 * instead. The host passes in a List<Object> through vincularLista, and the adapter later inserts
 * or removes a TemplateView placeholder at index 1 of that same list. For every challenge row,
 * onBindViewHolder queries InterfaxDB for period and contribution data and sends taps back through
 * HandleCategoryClick. The ad row starts at most one request per anuncioCargado cycle, which
 * reintentarCargaDeAnuncio restarts.
 */
package com.s52.ahorra.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.s52.ahorra.AnuncioPropio;
import com.s52.ahorra.Cantidad;
import com.s52.ahorra.Fecha;
import com.s52.ahorra.FormatoCantidadMonetaria;
import com.s52.ahorra.MisAjustes;
import com.s52.ahorra.R;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.na.ConsentHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DesafiosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; any value other than TIPO_ELEMENTO_NORMAL builds and binds an ad holder.
     */
    private static final int TIPO_ELEMENTO_NORMAL = 0;
    private static final int TIPO_ANUNCIO = 1;

    private Context mContext;
    /**
     * This is the caller's own list object, so the placeholder insertions and removals made here
     * also show up in the caller's reference.
     */
    private List<Object> mDesafiosList; // Lista de Desafios y Anuncios
    /**
     * Receives photo and open-card taps from challenge rows.
     */
    private HandleCategoryClick clicsListener;
    /**
     * Queried synchronously during each challenge bind for period records, period counts and
     * contributions.
     */
    private InterfaxDB interfaxDB;
    /**
     * Used to open AnuncioPropio for a result when a no-fill ad row is tapped.
     */
    ActivityResultLauncher<Intent> resultAnuncioPropio;
    /**
     * Shared by all ad holders. It is set to true as soon as an ad request starts, so rebinding
     * the ad row does not fire another request. Only reintentarCargaDeAnuncio clears it.
     */
    boolean anuncioCargado = false;

    // CONSTRUCTOR
    public DesafiosAdapter(Context mContext, HandleCategoryClick listener, InterfaxDB interfaxDB, ActivityResultLauncher<Intent> resultAnuncioPropio) {
        // No list is set here, so getItemCount reports 0 until vincularLista supplies one.
        this.mContext = mContext;
        this.clicsListener = listener;
        this.interfaxDB = interfaxDB;
        this.resultAnuncioPropio = resultAnuncioPropio;
    }

    // Metodo para definir qué tipo de elemento es (Desafío o Anuncio)
    @Override
    public int getItemViewType(int position) {
        // The choice looks only at the position and the two settings, not at the list element
        // there. Whenever this returns the ad type, index 1 must hold the TemplateView
        // placeholder, because challenge rows cast their element to Desafio.
        if (position == 1 && !MisAjustes.plus(mContext) && ConsentHelper.consentInformation.canRequestAds()) {
            return TIPO_ANUNCIO;
        }
        return TIPO_ELEMENTO_NORMAL;
    }

    /**
     * Builds a challenge holder for TIPO_ELEMENTO_NORMAL and an ad holder for every other type.
     * Both layouts are inflated with attachToRoot false because RecyclerView attaches the returned
     * holder's view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View vistaDesafio = inflater.inflate(R.layout.item_desafio, parent, false);
        View vistaAnuncio = inflater.inflate(R.layout.item_anuncio, parent, false);

        if (viewType == TIPO_ELEMENTO_NORMAL) {
            return new NormalViewHolder(vistaDesafio);
        } else {
            return new AnuncioViewHolder(vistaAnuncio);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own type decides the branch, and the instanceof checks leave a holder of
        // the other class untouched. Visibility, typeface and margins are written in both outcomes
        // of their conditions because recycled holders would otherwise keep values from an earlier
        // row.
        int viewType = holder.getItemViewType();
        if (viewType == TIPO_ELEMENTO_NORMAL) {
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

                Desafio desafio = (Desafio) mDesafiosList.get(position);
                // Captured by the click listeners set at the end of this bind, so each tap reports
                // the challenge this holder was last bound to.
                long idDesafio = desafio.get_id();

                // NOMBRE
                normalViewHolder.tvNombre.setText(desafio.getNombre());
                // Fondo de color al itemView
                int color = desafio.getColor();
                // Codes 1–12 give a translucent card with tinted text over white progress
                // backgrounds, which are set once for the whole range. Codes 13–24 give a solid
                // card whose progress backgrounds match it, except 16, 23 and 24, which use white.
                // For example, 5 gives the translucent green card with t_verde_text, and 17 gives
                // the solid green card with t_verde_blanco and green bar backgrounds.
                if (color < 13) {
                    // Default text color for the translucent range; each matched code below
                    // overwrites it.
                    colorTextos(normalViewHolder, R.color.gris_oscuro);

                    normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    if (color == 1) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_rojo_transparente));
                        colorTextos(normalViewHolder, R.color.t_rojo_text);
                    } else if (color == 2) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_cafe_transparente));
                        colorTextos(normalViewHolder, R.color.t_cafe_text);
                    } else if (color == 3) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_naranja_transparente));
                        colorTextos(normalViewHolder, R.color.t_naranja_text);
                    } else if (color == 4) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_amarillo_transparente));
                        colorTextos(normalViewHolder, R.color.t_amarillo_text);
                    } else if (color == 5) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_verde_transparente));
                        colorTextos(normalViewHolder, R.color.t_verde_text);
                    } else if (color == 6) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_turquesa_transparente));
                        colorTextos(normalViewHolder, R.color.t_turquesa_text);
                    } else if (color == 7) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_azul_transparente));
                        colorTextos(normalViewHolder, R.color.t_azul_text);
                    } else if (color == 8) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris_azul_transparente));
                        colorTextos(normalViewHolder, R.color.t_gris_azul_text);
                    } else if (color == 9) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_morado_transparente));
                        colorTextos(normalViewHolder, R.color.t_morado_text);
                    } else if (color == 10) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_rosa_transparente));
                        colorTextos(normalViewHolder, R.color.t_rosa_text);
                    } else if (color == 11) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris_transparente));
                        colorTextos(normalViewHolder, R.color.t_gris_text);
                    } else if (color == 12) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris_oscuro_transparente));
                        colorTextos(normalViewHolder, R.color.t_gris_oscuro_text);
                    }
                } else {
                    if (color == 13) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_rojo));
                        colorTextos(normalViewHolder, R.color.t_rojo_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rojo));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rojo));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rojo));
                    } else if (color == 14) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_cafe));
                        colorTextos(normalViewHolder, R.color.t_cafe_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_cafe));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_cafe));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_cafe));
                    } else if (color == 15) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_naranja));
                        colorTextos(normalViewHolder, R.color.t_naranja_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_naranja));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_naranja));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_naranja));
                    } else if (color == 16) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_amarillo));
                        // The solid yellow card pairs white text with the white progress
                        // backgrounds rather than a yellow-tinted set.
                        colorTextos(normalViewHolder, R.color.white);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    } else if (color == 17) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_verde));
                        colorTextos(normalViewHolder, R.color.t_verde_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_verde));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_verde));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_verde));
                    } else if (color == 18) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_turquesa));
                        colorTextos(normalViewHolder, R.color.t_turquesa_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_turquesa));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_turquesa));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_turquesa));
                    } else if (color == 19) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_azul));
                        colorTextos(normalViewHolder, R.color.t_azul_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_azul));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_azul));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_azul));
                    } else if (color == 20) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris_azul));
                        colorTextos(normalViewHolder, R.color.t_gris_azul_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_gris_azul));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_gris_azul));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_gris_azul));
                    } else if (color == 21) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_morado));
                        colorTextos(normalViewHolder, R.color.t_morado_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_morado));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_morado));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_morado));
                    } else if (color == 22) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_rosa));
                        colorTextos(normalViewHolder, R.color.t_rosa_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rosa));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rosa));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_rosa));
                    } else if (color == 23) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris));
                        // The solid gray card reuses gris_oscuro text and the white progress
                        // backgrounds.
                        colorTextos(normalViewHolder, R.color.gris_oscuro);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    } else if (color == 24) {
                        normalViewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_desafio_t_gris_oscuro));
                        colorTextos(normalViewHolder, R.color.t_gris_oscuro_blanco);

                        normalViewHolder.llFoto.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.clPeriodoActual.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                        normalViewHolder.pbAhorroTotal.setBackground(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_fondo_blanco));
                    }
                }

                // Tamaño de texto según la escala de fuente del sistema
                Configuration configuration = mContext.getResources().getConfiguration();
                // Thresholds run from largest down, so the first match wins. A fontScale of 1.3
                // fails 1.5, passes 1.2 and gets 13sp, while 1.0 falls through to 14sp.
                if (configuration.fontScale >= 1.5) {
                    normalViewHolder.tvPeriodosDeTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (configuration.fontScale >= 1.2) {
                    normalViewHolder.tvPeriodosDeTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    normalViewHolder.tvPeriodosDeTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }

                // FOTO
                String ruta_foto = desafio.getRuta_foto();
                // With a stored path, the photo loads and the add-photo button is hidden. Without
                // one, the image is hidden and the button shown, so after binding exactly one of
                // the two is visible.
                if (ruta_foto != null) {
                    // CenterCrop runs before RoundedCorners, so the corners are cut from the
                    // already cropped image; the radius is 5dp converted to pixels by pixeles.
                    RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation(Arrays.asList(new CenterCrop(), new RoundedCorners(pixeles(5)))));
                    Glide.with(mContext).load(ruta_foto).centerCrop().apply(requestOptions).into(normalViewHolder.ivFoto);

                    normalViewHolder.ivFoto.setVisibility(View.VISIBLE);
                    normalViewHolder.llBtnAddFoto.setVisibility(View.GONE);
                } else {
                    normalViewHolder.ivFoto.setVisibility(View.GONE);
                    normalViewHolder.llBtnAddFoto.setVisibility(View.VISIBLE);
                }

                // Zero remaining periods marks a finished challenge. The period details are
                // hidden, tvSonrisa is shown, and the periods bar is forced to read full by
                // setting both max and progress to 1.
                int periodosFaltantes = interfaxDB.numeroDePeriodosFaltantes(idDesafio);
                if (periodosFaltantes == 0) {
                    // INVISIBLE keeps these views' space in the layout, while the views set to
                    // GONE below give theirs up.
                    normalViewHolder.tvRangoFechas.setVisibility(View.INVISIBLE);
                    normalViewHolder.tvPeriodosDeTotal.setVisibility(View.INVISIBLE);
                    normalViewHolder.tvNumeroDePeriodo.setVisibility(View.INVISIBLE);
                    normalViewHolder.tvCantidadAhorroActual.setVisibility(View.GONE);
                    normalViewHolder.tvSonrisa.setVisibility(View.VISIBLE);
                    normalViewHolder.pbDiasTranscurridos.setVisibility(View.GONE);
                    normalViewHolder.vFondoPeriodo.setVisibility(View.GONE);
                    normalViewHolder.pbPeriodos.setMax(1);
                    normalViewHolder.pbPeriodos.setProgress(1);
                } else {
                    normalViewHolder.tvRangoFechas.setVisibility(View.VISIBLE);
                    normalViewHolder.tvPeriodosDeTotal.setVisibility(View.VISIBLE);
                    normalViewHolder.tvNumeroDePeriodo.setVisibility(View.VISIBLE);
                    normalViewHolder.tvCantidadAhorroActual.setVisibility(View.VISIBLE);
                    normalViewHolder.tvSonrisa.setVisibility(View.GONE);
                    normalViewHolder.vFondoPeriodo.setVisibility(View.VISIBLE);
                    // Ahorro para el periodo actual
                    int periodicidad = desafio.getPeriodicidad();
                    // Fetches the savings record for the current period. A null getFecha1 sends it
                    // to the branch that shows only the end date in words.
                    AhorroDeDesafio ahorroDelPeriodoActual = interfaxDB.ahorroDeDesafio(idDesafio, periodicidad, desafio.getFecha_inicio());
                    String fechaInicialActual = ahorroDelPeriodoActual.getFecha1();
                    if (fechaInicialActual != null) {
                        String fechaFinalActual = ahorroDelPeriodoActual.getFecha2();
                        // The bar's max is the period length in days and its progress the days
                        // already passed, both counted by Fecha.contarDias. For example, a 7-day
                        // period with 2 days left shows 5 of 7, and the label reads restan_x_dias
                        // + "2" + restan_x_dias_p2.
                        int diasAhorroActual = Fecha.contarDias(fechaInicialActual, fechaFinalActual);

                        Date hoy = new Date();
                        // Today is formatted as yyyy-MM-dd, the same pattern
                        // fechaInicioNoHaLlegado parses stored dates with. Locale.US keeps the
                        // digits ASCII whatever the device locale.
                        DateFormat fecha_actual_sin_hora_formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String fecha_actual_sin_hora = fecha_actual_sin_hora_formato.format(hoy);
                        int diasRestantes = Fecha.contarDias(fecha_actual_sin_hora, fechaFinalActual);

                        normalViewHolder.pbDiasTranscurridos.setMax(diasAhorroActual);
                        normalViewHolder.pbDiasTranscurridos.setProgress(diasAhorroActual - diasRestantes);
                        normalViewHolder.pbDiasTranscurridos.setVisibility(View.VISIBLE);

                        normalViewHolder.tvRangoFechas.setText(mContext.getString(R.string.restan_x_dias) + diasRestantes + mContext.getString(R.string.restan_x_dias_p2));
                    } else {
                        // Without a start date for the current period, the day bar is hidden and
                        // the label shows the end date in the Fecha.SOLO_PALABRA style.
                        normalViewHolder.pbDiasTranscurridos.setVisibility(View.GONE);
                        String fechaFinalActual = ahorroDelPeriodoActual.getFecha2();
                        String fechaLegible = Fecha.obtenerFechaLetra(mContext, fechaFinalActual, Fecha.SOLO_PALABRA);
                        normalViewHolder.tvRangoFechas.setText(fechaLegible);
                    }

                    int totalPeriodos = interfaxDB.numeroDePeriodos(idDesafio);
                    // Stays 0 while the start date is still in the future. A 12-period challenge
                    // that has not begun therefore shows "0/12" with an empty bar, and once in
                    // period 3 it shows "3/12" with the bar at 3 of 12.
                    int numePeriodoActual = 0;
                    if (!(fechaInicioNoHaLlegado(desafio.getFecha_inicio()))) { // Desafio comenzado
                        numePeriodoActual = ahorroDelPeriodoActual.getNumero();
                    }
                    normalViewHolder.tvPeriodosDeTotal.setText(numePeriodoActual + "/" + totalPeriodos);// Porcentaje Periodos (progressBar)
                    normalViewHolder.pbPeriodos.setMax(totalPeriodos);
                    normalViewHolder.pbPeriodos.setProgress(numePeriodoActual);

                    // Periodicidad 0 to 3 select the diario, semanal, quincenal or mensual color
                    // and fill resources for the date label, period background, period number and
                    // day bar.
                    if (periodicidad == 0) {
                        normalViewHolder.tvRangoFechas.setTextColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_diario_r));
                        normalViewHolder.vFondoPeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_diario_r));
                        normalViewHolder.tvNumeroDePeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_diario_r));
                        normalViewHolder.pbDiasTranscurridos.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_relleno_diario));
                    } else if (periodicidad == 1) {
                        normalViewHolder.tvRangoFechas.setTextColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_semanal_r));
                        normalViewHolder.vFondoPeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_semanal_r));
                        normalViewHolder.tvNumeroDePeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_semanal_r));
                        normalViewHolder.pbDiasTranscurridos.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_relleno_semanal));
                    } else if (periodicidad == 2) {
                        normalViewHolder.tvRangoFechas.setTextColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_quincenal_r));
                        normalViewHolder.vFondoPeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_quincenal_r));
                        normalViewHolder.tvNumeroDePeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_quincenal_r));
                        normalViewHolder.pbDiasTranscurridos.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_relleno_quincenal));
                    } else if (periodicidad == 3) {
                        normalViewHolder.tvRangoFechas.setTextColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_mensual_r));
                        normalViewHolder.vFondoPeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_mensual_r));
                        normalViewHolder.tvNumeroDePeriodo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fondo_plan_pre_mensual_r));
                        normalViewHolder.pbDiasTranscurridos.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_relleno_mensual));
                    }
                    // A 0 period number is shown as 1, so before the start the label reads the
                    // period word followed by 1. palabraPeriodo maps any periodicity other than 0,
                    // 1 or 2 to the month word.
                    normalViewHolder.tvNumeroDePeriodo.setText(palabraPeriodo(periodicidad) + (numePeriodoActual != 0 ? numePeriodoActual : 1));// Numero de periodo actual

                    // The period amount is held as a whole-number string. It is parsed to long,
                    // formatted by FormatoCantidadMonetaria, then combined with the currency
                    // symbol by Cantidad.cantidadConSimboloMoneda.
                    normalViewHolder.tvCantidadAhorroActual.setText(Cantidad.cantidadConSimboloMoneda(mContext, FormatoCantidadMonetaria.formatoNumero(mContext).format(Long.parseLong(ahorroDelPeriodoActual.getCantidad()))));// Cantidad de ahorro actual
                    // Tachado si el ahorro del periodo ya tiene estado, en negrita si no
                    if (ahorroDelPeriodoActual.getEstado() != null) {
                        normalViewHolder.tvCantidadAhorroActual.setTypeface(null, Typeface.NORMAL);
                        // OR adds the strike-through flag and AND with its complement clears it,
                        // leaving the other paint flags as they were. Setting it in both branches
                        // stops a recycled holder from keeping a strike from an earlier challenge.
                        normalViewHolder.tvCantidadAhorroActual.setPaintFlags(normalViewHolder.tvCantidadAhorroActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        normalViewHolder.tvCantidadAhorroActual.setTypeface(null, Typeface.BOLD);
                        normalViewHolder.tvCantidadAhorroActual.setPaintFlags(normalViewHolder.tvCantidadAhorroActual.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                }

                // Barra de progreso del Ahorro Total Acumulado (progressBar General)
                long ahorro_total = Long.parseLong(desafio.getAhorro_total());
                // Accumulated savings are recomputed from the contribution list on every bind
                // rather than read from the Desafio. The goal from getAhorro_total is likewise a
                // numeric string.
                long nuevoAhorro = ahorroActual(idDesafio);// ACTUALIZAR EL AHORRO ACUMULADO DEL DESAFIO

                normalViewHolder.tvAhorroAcumulado.setText(Cantidad.cantidadConSimboloMoneda(mContext, FormatoCantidadMonetaria.formatoNumero(mContext).format(nuevoAhorro)));
                // ProgressBar takes ints, so both the goal and the saved amount are cast down from
                // long. ProgressBar clamps progress to max, so savings past the goal show a full
                // bar.
                normalViewHolder.pbAhorroTotal.setMax((int) ahorro_total);
                normalViewHolder.pbAhorroTotal.setProgress((int) nuevoAhorro);

                // Porcentaje de Ahorro Total Acumulado (progressBar General)
                double porcentajeAhorroTotal = (Double.parseDouble(String.valueOf(nuevoAhorro)) / Double.parseDouble(String.valueOf(ahorro_total))) * 100;

                // The percentage is saved divided by goal times 100, truncated by the int cast.
                // For example, 250 of 1000 shows 25%, and 999 of 1000 gives 99.9, shown as 99%.
                normalViewHolder.tvPorcentajeAhorroActual.setText((int) porcentajeAhorroTotal + "%");// Ahorro Total Acumulado (progressBar)

                normalViewHolder.tvAhorroTotal.setText(Cantidad.cantidadConSimboloMoneda(mContext, FormatoCantidadMonetaria.formatoNumero(mContext).format(ahorro_total)));// Ahorro Total (ProgressBar)

                // Fechas
                normalViewHolder.tvFechInicio.setText(Fecha.obtenerFechaLetra(mContext, desafio.getFecha_inicio(), Fecha.FECHA_ATRAS));
                // Both the start and end dates use the Fecha.FECHA_ATRAS wording.
                normalViewHolder.tvFechaFinal.setText(Fecha.obtenerFechaLetra(mContext, desafio.getFecha_fin(), Fecha.FECHA_ATRAS));

                // The first card gets a 10dp top margin, the last a 25dp top and 90dp bottom, and
                // every other card 25dp top; all get 10dp sides. Each branch writes all four
                // margins so a holder recycled to another position drops the old ones. In a
                // one-element list, position 0 takes the first branch.
                if (position == 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) normalViewHolder.itemview.getLayoutParams();
                    layoutParams.topMargin = pixeles(10);
                    layoutParams.leftMargin = pixeles(10);
                    layoutParams.rightMargin = pixeles(10);
                    layoutParams.bottomMargin = pixeles(0);
                    normalViewHolder.itemview.setLayoutParams(layoutParams);
                } else if (position == mDesafiosList.size() - 1) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) normalViewHolder.itemview.getLayoutParams();
                    layoutParams.topMargin = pixeles(25);
                    layoutParams.leftMargin = pixeles(10);
                    layoutParams.rightMargin = pixeles(10);
                    layoutParams.bottomMargin = pixeles(90);
                    normalViewHolder.itemview.setLayoutParams(layoutParams);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) normalViewHolder.itemview.getLayoutParams();
                    layoutParams.topMargin = pixeles(25);
                    layoutParams.leftMargin = pixeles(10);
                    layoutParams.rightMargin = pixeles(10);
                    layoutParams.bottomMargin = pixeles(0);
                    normalViewHolder.itemview.setLayoutParams(layoutParams);
                }

                // The container's own listener is cleared, so taps go to the button or the image
                // inside it, whichever is visible.
                normalViewHolder.llFoto.setOnClickListener(null);
                normalViewHolder.llBtnAddFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clicsListener.addFoto(idDesafio);
                    }
                });

                normalViewHolder.ivFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read from the Desafio at tap time and passed with the tapped
                        // view so the handler can anchor its options to it.
                        clicsListener.opcionesFoto(idDesafio, desafio.getRuta_foto(), v);
                    }
                });

                normalViewHolder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getBindingAdapterPosition gives the row's position at tap time. This can
                        // differ from the bound position once rows shift, for example after the ad
                        // placeholder is inserted.
                        clicsListener.abrirDesafio(idDesafio, normalViewHolder.getBindingAdapterPosition());
                    }
                });
            }
        } else {
            if (holder instanceof AnuncioViewHolder) {
                AnuncioViewHolder anuncioViewHolder = (AnuncioViewHolder) holder;

                // The flag is adapter-wide, so after the first ad bind every later bind of an ad
                // row, including a recycled holder, skips this block until
                // reintentarCargaDeAnuncio clears it.
                if (!anuncioCargado) {
                    anuncioCargado = true;
                    // Restores a 25dp top margin and wrap-content height each time a load starts,
                    // undoing the zero height set after an earlier failed load.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) anuncioViewHolder.itemView.getLayoutParams();
                    layoutParams.topMargin = pixeles(25);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    anuncioViewHolder.itemView.setLayoutParams(layoutParams);

                    // Runs only while ivCerrarAd is visible. The ad space's tap handler is removed
                    // before ConsentHelper.siSeCargaElBanner receives the row's views.
                    if (anuncioViewHolder.ivCerrarAd.getVisibility() == View.VISIBLE) {
                        anuncioViewHolder.clAdSpace.setOnClickListener(null);
                        ConsentHelper.siSeCargaElBanner(mContext, anuncioViewHolder.leyendaCargandoAdd, anuncioViewHolder.clAdSpace, anuncioViewHolder.txtCargandoAdd, anuncioViewHolder.ivCerrarAd);
                    }

                    // Crear un solicitud de anuncio.
                    AdLoader adLoader = new AdLoader.Builder(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // A loaded ad goes into the layout's TemplateView with default
                                    // styles and replaces the loading legend. The callback writes
                                    // to the holder captured when the request began.
                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().build();

                                    anuncioViewHolder.my_template.setStyles(styles);
                                    anuncioViewHolder.my_template.setNativeAd(nativeAd);
                                    anuncioViewHolder.my_template.setVisibility(View.VISIBLE);
                                    anuncioViewHolder.leyendaCargandoAdd.setVisibility(View.GONE);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    // A no-fill result keeps the row and makes it tappable, while
                                    // any other error collapses the row to zero height and margins
                                    // so it takes no space.
                                    if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                                        anuncioViewHolder.itemView.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The check happens at tap time, so the tap opens
                                                        // AnuncioPropio only while the label shows the
                                                        // app_gratis_ads string; the result returns through
                                                        // resultAnuncioPropio.
                                                        if (anuncioViewHolder.txtCargandoAdd.getText().equals(mContext.getString(R.string.app_gratis_ads))) {
                                                            Intent intent = new Intent(mContext, AnuncioPropio.class);
                                                            resultAnuncioPropio.launch(intent);
                                                        }
                                                    }
                                                });
                                        ConsentHelper.noSeCargaElBanner(mContext, anuncioViewHolder.leyendaCargandoAdd, anuncioViewHolder.clAdSpace, anuncioViewHolder.txtCargandoAdd, anuncioViewHolder.ivCerrarAd);
                                    } else {
                                        // The same layout params object read back from the item
                                        // view, now zeroed so the failed ad row disappears from
                                        // the list.
                                        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) anuncioViewHolder.itemView.getLayoutParams();
                                        layoutParams1.topMargin = 0;
                                        layoutParams1.bottomMargin = 0;
                                        layoutParams1.height = 0;
                                        anuncioViewHolder.itemView.setLayoutParams(layoutParams1);
                                    }
                                }
                            })
                            .build();
                    // Iniciar anuncio.
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    // ¿La fecha de inicio del desafio aún no llega?
    private boolean fechaInicioNoHaLlegado(String fechaIncio) {
        // Today is truncated to local midnight, and only a strictly later start date returns true.
        // If today is the 10th, a start on the 10th parses to that same midnight and returns
        // false, while the 11th returns true. An unparseable date also returns false.
        SimpleDateFormat formatoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar fechaActualCal = Calendar.getInstance();
        fechaActualCal.set(Calendar.HOUR_OF_DAY, 0);//De esta forma empieza desde las cero horas todos
        fechaActualCal.set(Calendar.MINUTE, 0);
        fechaActualCal.set(Calendar.SECOND, 0);
        fechaActualCal.set(Calendar.MILLISECOND, 0);
        Date fechaActual = fechaActualCal.getTime();
        boolean noHaLlegado = false;
        try {
            if (formatoDate.parse(fechaIncio).after(fechaActual)) {
                noHaLlegado = true;
            }
        } catch (ParseException ex) {
            // Fecha no válida: se considera que ya llegó
        }
        return noHaLlegado;
    }

    /**
     * Applies one color resource to the name, goal amount and both date labels; the other texts
     * keep colors from the layout or from other steps of the bind.
     */
    private void colorTextos(NormalViewHolder normalViewHolder, int color) {
        normalViewHolder.tvNombre.setTextColor(ContextCompat.getColor(mContext, color));
        normalViewHolder.tvAhorroTotal.setTextColor(ContextCompat.getColor(mContext, color));
        normalViewHolder.tvFechInicio.setTextColor(ContextCompat.getColor(mContext, color));
        normalViewHolder.tvFechaFinal.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Maps 0, 1 and 2 to the dia_, semana_ and quincena_ strings; every other value, negatives
     * included, gets mes_.
     */
    private String palabraPeriodo(int para) {
        String periodo;
        if (para == 0) {
            periodo = mContext.getString(R.string.dia_);
        } else if (para == 1) {
            periodo = mContext.getString(R.string.semana_);
        } else if (para == 2) {
            periodo = mContext.getString(R.string.quincena_);
        } else {
            periodo = mContext.getString(R.string.mes_);
        }
        return periodo;
    }

    // Nuevo AHORRO Acumulado
    private long ahorroActual(long idDesafio) {
        // Sums every contribution string as a long, so ["100", "250"] gives 350. An empty list
        // gives 0.
        List<String> listaAportes = interfaxDB.listaAportes(idDesafio);
        long nuevoAhorro = 0L;
        for (int y = 0; y < listaAportes.size(); y++) {
            nuevoAhorro += Long.parseLong(listaAportes.get(y));
        }
        return nuevoAhorro;
    }

    /**
     * Converts dp to pixels with the display density and truncates, so 25dp at density 2.75 is
     * 68.75 and becomes 68px.
     */
    private int pixeles(int valorDP) {
        return (int) (valorDP * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before vincularLista has supplied a list.
        if (mDesafiosList == null) return 0;
        return mDesafiosList.size();
    }

    public void updateItemAtPosition(int position) {
        // Rebinds only that row, which re-runs its InterfaxDB queries and recomputes its savings.
        notifyItemChanged(position);
    }

    // Recibir la lista desde la Activity
    public void vincularLista(List<Object> desafios) {
        // Keeps the given list object itself, which agregarAnuncioNativo and eliminarAnuncio later
        // change in place. notifyDataSetChanged rebinds every visible row.
        this.mDesafiosList = desafios;
        notifyDataSetChanged();
    }

    // Refrescar todos los elementos
    public void refreshAll() {
        // Rebinds every visible row without changing the list, so each challenge row re-queries
        // InterfaxDB.
        notifyDataSetChanged();
    }

    /**
     * Inserts a TemplateView placeholder at index 1 unless one is already there, shifting the
     * second and later challenges down by one. A null or empty list is left unchanged. The
     * placeholder is only a marker in the list; the ad row displays the my_template view from its
     * own layout.
     */
    public void agregarAnuncioNativo() {
        if (mDesafiosList != null) {
            if (mDesafiosList.size() > 1) {
                if (!(mDesafiosList.get(1) instanceof TemplateView)) {
                    mDesafiosList.add(1, new TemplateView(mContext));
                    notifyDataSetChanged();
                }
            } else if (mDesafiosList.size() == 1) {
                // With one item the placeholder is appended as the second row; an empty list gets
                // none.
                mDesafiosList.add(1, new TemplateView(mContext));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clearing the flag before notifyItemChanged(1) lets the rebind of row 1 start a fresh ad
     * request.
     */
    public void reintentarCargaDeAnuncio() {
        anuncioCargado = false;
        notifyItemChanged(1);
    }

    /**
     * Removes the element only when index 1 holds a TemplateView, so a challenge in that slot is
     * not removed.
     */
    public void eliminarAnuncio() {
        if (mDesafiosList != null && mDesafiosList.size() > 1) {
            if (mDesafiosList.get(1) instanceof TemplateView) {
                mDesafiosList.remove(1);
                notifyDataSetChanged();
            }
        }
    }

    // Viewholder normal (Los items con datos normales sin anuncios)
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        /**
         * itemview is the root view passed to the constructor, the same object as the inherited
         * itemView. Every child view is looked up once here so binds reuse the references.
         */
        private View itemview, vFondoPeriodo;
        public LinearLayout llFoto, llBtnAddFoto;
        public ImageView ivFoto;
        public ConstraintLayout clPeriodoActual;
        public TextView tvNombre, tvRangoFechas, tvSonrisa, tvPeriodosDeTotal, tvNumeroDePeriodo, tvCantidadAhorroActual,
                tvAhorroAcumulado, tvPorcentajeAhorroActual, tvAhorroTotal, tvFechInicio, tvFechaFinal;
        public ProgressBar pbPeriodos, pbDiasTranscurridos, pbAhorroTotal;

        public NormalViewHolder(@NonNull View vistaDesafio) {
            super(vistaDesafio);
            this.itemview = vistaDesafio;

            this.vFondoPeriodo = vistaDesafio.findViewById(R.id.vFondoPeriodo);
            this.llFoto = vistaDesafio.findViewById(R.id.llFoto);
            this.ivFoto = vistaDesafio.findViewById(R.id.ivFoto);
            this.clPeriodoActual = vistaDesafio.findViewById(R.id.clPeriodoActual);
            this.tvNombre = vistaDesafio.findViewById(R.id.tvNombre);
            this.tvRangoFechas = vistaDesafio.findViewById(R.id.tvRangoFechas);
            this.pbPeriodos = vistaDesafio.findViewById(R.id.pbPeriodos);
            this.pbDiasTranscurridos = vistaDesafio.findViewById(R.id.pbDiasTranscurridos);
            this.tvSonrisa = vistaDesafio.findViewById(R.id.tvSonrisa);
            this.tvPeriodosDeTotal = vistaDesafio.findViewById(R.id.tvPeriodosDeTotal);
            this.tvNumeroDePeriodo = vistaDesafio.findViewById(R.id.tvNumeroDePeriodo);
            this.tvCantidadAhorroActual = vistaDesafio.findViewById(R.id.tvCantidadAhorroActual);
            this.tvAhorroAcumulado = vistaDesafio.findViewById(R.id.tvAhorroAcumulado);
            this.tvPorcentajeAhorroActual = vistaDesafio.findViewById(R.id.tvPorcentajeAhorroActual);
            this.tvAhorroTotal = vistaDesafio.findViewById(R.id.tvAhorroTotal);
            this.tvFechInicio = vistaDesafio.findViewById(R.id.tvFechInicio);
            this.tvFechaFinal = vistaDesafio.findViewById(R.id.tvFechaFinal);
            this.pbAhorroTotal = vistaDesafio.findViewById(R.id.pbAhorroTotal);
            this.llBtnAddFoto = vistaDesafio.findViewById(R.id.llBtnAddFoto);
        }
    }

    // Viewholder ANUNCIO
    public static class AnuncioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static because it only holds view references from item_anuncio; all ad loading is done
         * in onBindViewHolder.
         */
        private TemplateView my_template;
        private ConstraintLayout clAdSpace;
        private LinearLayout leyendaCargandoAdd;
        private TextView txtCargandoAdd;
        private ImageView ivCerrarAd;

        public AnuncioViewHolder(@NonNull View elItemAnuncio) {
            super(elItemAnuncio);
            this.clAdSpace = elItemAnuncio.findViewById(R.id.clAdSpace);
            this.my_template = elItemAnuncio.findViewById(R.id.my_template);
            this.leyendaCargandoAdd = elItemAnuncio.findViewById(R.id.leyendaCargandoAdd);
            this.txtCargandoAdd = elItemAnuncio.findViewById(R.id.txtCargandoAdd);
            this.ivCerrarAd = elItemAnuncio.findViewById(R.id.ivCerrarAd);
        }
    }

    /**
     * Callbacks for the three tap targets on a challenge card: the add-photo button, the card with
     * its current adapter position, and the existing photo with its path and the tapped view.
     */
    public interface HandleCategoryClick {
        void addFoto(long desafio_id);
        void abrirDesafio(long desafio_id, int position);
        void opcionesFoto(long desafio_id, String rutaFoto, View v);
    }

    /**
     * Supplied by the host and called synchronously on each challenge bind. It provides the
     * current period record, the remaining and total period counts, and the contribution strings
     * summed by ahorroActual.
     */
    public interface InterfaxDB {
        AhorroDeDesafio ahorroDeDesafio(long desafio_id, int periodicidad, String fechaInicioDelDesafio);
        int numeroDePeriodosFaltantes(long desafio_id);
        int numeroDePeriodos(long desafio_id);
        List<String> listaAportes(long desafio_id);
    }
}
