/*
 * Builds a savings-challenge plan on one screen and saves it through CrearDesafioViewModel. Chip,
 * text and date changes all lead into calcular, which turns the start date, period count, first
 * amount and increment into ahorroDeDesafioArrayList, the running total cantidadAcumulada and the
 * ascending amount list. It then previews them through MuestrasAdapter, with the last period shown
 * apart. When the amounts grow, a second stage opened by cargarParte2 lets the user move the
 * amounts among the same dated periods. crearDesafio asks for a name and colour, then stores the
 * Desafio and every period from the state the last calcular run left.
 */
package com.s52.ahorra;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.s52.ahorra.adapter.MuestrasAdapter;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.na.Teclado;
import com.s52.ahorra.viewmodel.CrearDesafioViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every listener reads and writes the same fields, so the order of calls matters. calcular must
 * have succeeded before cargarParte2, reordenarCantidades or crearDesafio run, because they read
 * ahorroDeDesafioArrayList, cantidadesListCreciente, fechaFin and cantidadAcumulada as calcular
 * left them. Both stages share one layout. The visibility of btnComenzarAAhorrar2 is the only
 * marker of the second stage, and the back handler, reordenarCantidades and the scroll listener
 * all check it.
 */
public class CrearDesafio extends AppCompatActivity {
    /**
     * Period counts for each duration and periodicity pair, looked up by
     * actualizarNumeroDePeriodos. The smallest is 3, so every plan has at least three periods.
     * calcular's growing-amount branch reaches its last-period code only when i is above 1, which
     * these values guarantee.
     */
    private static final int DIAS_ANO = 365;
    private static final int DIAS_6_MESES = 183;
    private static final int DIAS_3_MESES = 91;
    private static final int SEMANAS_ANO = 52;
    private static final int SEMANAS_6_MESES = 26;
    private static final int SEMANAS_3_MESES = 13;
    private static final int QUINCENAS_ANO = 24;
    private static final int QUINCENAS_6_MESES = 12;
    private static final int QUINCENAS_3_MESES = 6;
    private static final int MESES_ANO = 12;
    private static final int MESES_6_MESES = 6;
    private static final int MESES_3_MESES = 3;
    CrearDesafioViewModel viewModel;
    boolean dividerMuestras = false;
    /**
     * Number of periods calcular generates. It starts at SEMANAS_ANO and changes only in
     * actualizarNumeroDePeriodos, which leaves it as it was when no duration and periodicity pair
     * matches.
     */
    int numeroDePeriodos = SEMANAS_ANO;
    /**
     * fechaInicio always holds yyyy-MM-dd text, set in onCreate and by the date picker. fechaFin
     * is the end date of the last generated period, written by ultimoPeriodo. Both are saved with
     * the Desafio.
     */
    String fechaInicio, fechaFin;
    /**
     * Sum of every period's amount from the last successful calcular run. For a fixed plan it is
     * periods × amount, otherwise the sum of the growing series. It is shown in tvAhorroTotal and
     * saved as the challenge total.
     */
    long cantidadAcumulada = 0;
    ConstraintLayout clPrincipal, clUltimoPeriodo;
    EditText etAhorroInicial, etIncremento;
    ChipGroup cgDuracion, cgPeriodicidad;
    Chip ch1Ano, ch6Meses, ch3Meses, chDiario, chSemanal, chQuincenal, chMensual;
    RecyclerView rvPeriodos;
    LinearLayout llFechaBtnComenzar, llFechaInicio, llBotonesOrden;
    View vOcultarElementos, dividerSuperiorUltimoPeriodo, vDividerInferiorUltimoPeriodo;
    TextView tvFechaInicio, tvPeriodoNum, tvFecha1, tvFecha2, tvEspacioFechas, tvCantidadAhorro,
            tvAhorroTotal, tvIncrementoSup, txtAhorroInicial, txtIncremento, txtCambiarOrden;
    ImageButton ibtnCalendario, ibtnCreciente, ibtnDecreciente, ibtnEscalonado, ibtnAleatorio;
    Button btnComenzarAAhorrar, btnComenzarAAhorrar2;
    MuestrasAdapter muestrasAdapter;
    /**
     * Periods of the current plan, replaced as a whole by each successful calcular.
     * reordenarCantidades rewrites only the amounts in place, so each entry keeps its number and
     * dates, and crearDesafio inserts these same objects.
     */
    ArrayList<AhorroDeDesafio> ahorroDeDesafioArrayList;
    /**
     * Created again each time cargarParte2 runs.
     */
    AlphaAnimation fadeOut;
    /**
     * Four orderings of the same amounts. The ascending list is rebuilt by calcular on the
     * growing-amount path only. The other three are derived from it in cargarParte2, so they stay
     * null until the second stage has been opened once. Each must be at least as long as
     * ahorroDeDesafioArrayList for reordenarCantidades.
     */
    List<Long> cantidadesListCreciente, cantidadesListDecreciente, cantidadesListEscalonado,
            cantidadesListAleatoria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered before setContentView, but it only runs on a back press,
        // after onCreate has bound the views it reads. In the second stage it undoes cargarParte2
        // instead of closing the screen.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // btnComenzarAAhorrar2 is visible only in the second stage, so its
                        // visibility tells which stage is open.
                        if (btnComenzarAAhorrar2.getVisibility() == View.VISIBLE) {
                            cgDuracion.setVisibility(View.VISIBLE);
                            cgPeriodicidad.setVisibility(View.VISIBLE);
                            etAhorroInicial.setVisibility(View.VISIBLE);
                            etIncremento.setVisibility(View.VISIBLE);
                            llFechaBtnComenzar.setVisibility(View.VISIBLE);

                            vDividerInferiorUltimoPeriodo.setVisibility(View.GONE);
                            txtCambiarOrden.setVisibility(View.GONE);
                            llBotonesOrden.setVisibility(View.GONE);
                            btnComenzarAAhorrar2.setVisibility(View.GONE);

                            // Hiding btnComenzarAAhorrar2 first matters. The ascending click runs
                            // reordenarCantidades, which checks that button's visibility and so
                            // puts the adapter back into configuring mode. The click also puts the
                            // amounts back in the order they were generated, because going back
                            // does not rerun calcular and the periods may still hold a reordered
                            // set.
                            ibtnCreciente.callOnClick();
                            rvPeriodos.scrollToPosition(0);
                            // Cancels the fade still pending from cargarParte2 and hides the
                            // overlay view at once.
                            vOcultarElementos.clearAnimation();
                            vOcultarElementos.setVisibility(View.GONE);

                        } else {
                            // Outside the second stage, a back press closes the screen without
                            // saving anything.
                            finish();
                        }
                    }
                });

        setContentView(R.layout.activity_crear_desafio);

        // All later listeners and helpers use these fields, so every lookup happens before any
        // listener is attached or cantidadesRecomendadas runs.
        clPrincipal = findViewById(R.id.clPrincipal);
        cgDuracion = findViewById(R.id.cgDuracion);
        cgPeriodicidad = findViewById(R.id.cgPeriodicidad);
        ch1Ano = findViewById(R.id.ch1Ano);
        ch6Meses = findViewById(R.id.ch6Meses);
        ch3Meses = findViewById(R.id.ch3Meses);
        chDiario = findViewById(R.id.chDiario);
        chSemanal = findViewById(R.id.chSemanal);
        chQuincenal = findViewById(R.id.chQuincenal);
        chMensual = findViewById(R.id.chMensual);
        etAhorroInicial = findViewById(R.id.etAhorroInicial);
        etIncremento = findViewById(R.id.etIncremento);
        llFechaBtnComenzar = findViewById(R.id.llFechaBtnComenzar);
        llFechaInicio = findViewById(R.id.llFechaInicio);
        llBotonesOrden = findViewById(R.id.llBotonesOrden);
        dividerSuperiorUltimoPeriodo = findViewById(R.id.dividerSuperiorUltimoPeriodo);
        vDividerInferiorUltimoPeriodo = findViewById(R.id.vDividerInferiorUltimoPeriodo);
        vOcultarElementos = findViewById(R.id.vOcultarElementos);
        btnComenzarAAhorrar = findViewById(R.id.btnComenzarAAhorrar);
        btnComenzarAAhorrar2 = findViewById(R.id.btnComenzarAAhorrar2);
        rvPeriodos = findViewById(R.id.rvPeriodos);
        clUltimoPeriodo = findViewById(R.id.clUltimoPeriodo);
        txtAhorroInicial = findViewById(R.id.txtAhorroInicial);
        txtIncremento = findViewById(R.id.txtIncremento);
        tvFechaInicio = findViewById(R.id.tvFechaInicio);
        tvPeriodoNum = findViewById(R.id.tvPeriodoNumActual);
        tvFecha1 = findViewById(R.id.tvFecha1);
        tvEspacioFechas = findViewById(R.id.tvEspacioFechas);
        tvFecha2 = findViewById(R.id.tvFecha2);
        tvCantidadAhorro = findViewById(R.id.tvCantidadAhorroActual);
        tvIncrementoSup = findViewById(R.id.tvIncrementoSup);
        txtCambiarOrden = findViewById(R.id.txtCambiarOrden);
        tvAhorroTotal = findViewById(R.id.tvAhorroTotal);
        ibtnCalendario = findViewById(R.id.ibtnCalendario);
        ibtnCreciente = findViewById(R.id.ibtnCreciente);
        ibtnDecreciente = findViewById(R.id.ibtnDecreciente);
        ibtnEscalonado = findViewById(R.id.ibtnEscalonado);
        ibtnAleatorio = findViewById(R.id.ibtnAleatorio);

        // Scoped to this activity through ViewModelProvider. crearDesafio uses it for both
        // inserts.
        viewModel = new ViewModelProvider(this).get(CrearDesafioViewModel.class);

        // setStatusBarColor is called only below VANILLA_ICE_CREAM. On newer releases the colour
        // reaches the screen only through clPrincipal's background. The same split repeats in each
        // periodicity case below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    R.color.fondo_plan_pre_semanal_r));
        }
        clPrincipal.setBackgroundColor(
                ContextCompat.getColor(this, R.color.fondo_plan_pre_semanal_r));

        // With the light-status-bar appearance turned off, the status-bar icons are drawn light
        // over the coloured backgrounds used here.
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);

        // Today's date in yyyy-MM-dd with Locale.US. calcular, fechaInicioCalendar and
        // seleccionFechaInicio parse it back with the same pattern and locale.
        fechaInicio = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Each label adds the currency symbol from MisAjustes.simboloPersonalizado in brackets.
        // These label views, not the fields, are what parpadearElemento blinks when a field does
        // not parse.
        txtAhorroInicial.setText(getString(R.string.ahorro_inicial) + " (" +
                MisAjustes.simboloPersonalizado(this) + ")");
        txtIncremento.setText(getString(R.string.incremento) + " (" +
                MisAjustes.simboloPersonalizado(this) + ")");

        // A duration change alters only the period count, so the typed amounts are kept and just
        // the preview is recalculated.
        cgDuracion.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group,
                                         @NonNull List<Integer> checkedIds) {
                actualizarNumeroDePeriodos();
                calcular();
            }
        });

        // A periodicity change recolours the screen, recomputes the count, then replaces both
        // amounts with recommended ones. Setting those texts fires the text watchers, which
        // already call calcular, so the calcular call after them runs once more with the final
        // values.
        cgPeriodicidad.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group,
                                         @NonNull List<Integer> checkedIds) {
                // getCheckedChipId returns View.NO_ID when nothing is checked. No case matches
                // that, so the colours stay as they were while the rest of the listener still
                // runs.
                switch (cgPeriodicidad.getCheckedChipId()) {
                    case R.id.chDiario:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(CrearDesafio.this,
                                    R.color.fondo_plan_pre_diario_r));
                        }
                        clPrincipal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_diario_r));
                        // tvAhorroTotal gets the same colour as the main background in every case.
                        tvAhorroTotal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_diario_r));
                        break;

                    case R.id.chSemanal:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(CrearDesafio.this,
                                    R.color.fondo_plan_pre_semanal_r));
                        }
                        clPrincipal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_semanal_r));
                        tvAhorroTotal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_semanal_r));
                        break;

                    case R.id.chQuincenal:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(CrearDesafio.this,
                                    R.color.fondo_plan_pre_quincenal_r));
                        }
                        clPrincipal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_quincenal_r));
                        tvAhorroTotal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_quincenal_r));
                        break;

                    case R.id.chMensual:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(CrearDesafio.this,
                                    R.color.fondo_plan_pre_mensual_r));
                        }
                        clPrincipal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_mensual_r));
                        tvAhorroTotal.setBackgroundColor(
                                ContextCompat.getColor(CrearDesafio.this,
                                        R.color.fondo_plan_pre_mensual_r));
                        break;
                }
                // actualizarNumeroDePeriodos must run before cantidadesRecomendadas, because the
                // watchers fired by cantidadesRecomendadas call calcular, which reads
                // numeroDePeriodos.
                actualizarNumeroDePeriodos();
                cantidadesRecomendadas();
                calcular();
            }
        });

        // Any edit of the first amount regenerates the whole plan. Text that is empty or not a
        // whole number makes calcular hide the preview instead.
        etAhorroInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcular();
            }
        });

        // The same applies to the increment. Empty text or "0" gives a fixed plan, and any other
        // text must parse as a long or the preview is hidden.
        etIncremento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcular();
            }
        });

        // Both the calendar icon and the whole date row open the same picker.
        ibtnCalendario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionFechaInicio();
            }
        });

        llFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionFechaInicio();
            }
        });

        // Checks both fields before moving on. The first amount must parse as a long, and the
        // increment must be empty or parse as a long. A failure blinks the matching label. A fixed
        // plan goes straight to the name dialog, while a growing plan opens the reordering stage
        // first.
        btnComenzarAAhorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exception matters here. The parsed value is discarded, and the amounts
                // saved later come from calcular's state.
                try {
                    //Does it have something?
                    //noinspection ResultOfMethodCallIgnored
                    Long.parseLong(etAhorroInicial.getText().toString());

                    String txtIncremento = etIncremento.getText().toString();
                    if (txtIncremento.equals("")) {
                        if (esAhorroFijo()) {
                            crearDesafio();
                        } else {
                            cargarParte2();
                        }
                    } else {
                        try {
                            //Does it have something?
                            //noinspection ResultOfMethodCallIgnored
                            Long.parseLong(txtIncremento);
                            if (esAhorroFijo()) {
                                crearDesafio();
                            } else {
                                cargarParte2();
                            }
                        } catch (NumberFormatException p) {
                            // The local String txtIncremento shadows the TextView field of the
                            // same name, so the label has to be reached through CrearDesafio.this.
                            parpadearElemento(CrearDesafio.this.txtIncremento);
                        }
                    }
                } catch (NumberFormatException e) {
                    parpadearElemento(txtAhorroInicial);
                }
            }
        });

        // In the second stage the amounts have already been checked and arranged, so this button
        // goes straight to the name dialog.
        btnComenzarAAhorrar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crearDesafio();
            }
        });

        // Each of the four order buttons clears and hides the overlay view and paints itself with
        // the selected tint and a white icon. It resets the other three to the grey tint and dark
        // icon, then writes its own list into the periods.
        ibtnCreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vOcultarElementos.clearAnimation();
                vOcultarElementos.setVisibility(View.GONE);
                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.negro_seleccion)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.white));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));

                // cantidadesListCreciente is the list calcular built, so this puts the amounts
                // back in the order they were generated.
                reordenarCantidades(cantidadesListCreciente);
            }
        });

        ibtnDecreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vOcultarElementos.clearAnimation();
                vOcultarElementos.setVisibility(View.GONE);
                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.negro_seleccion)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.white));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));

                // Largest amount first, taken from the reversed copy made in cargarParte2.
                reordenarCantidades(cantidadesListDecreciente);
            }
        });

        ibtnEscalonado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vOcultarElementos.clearAnimation();
                vOcultarElementos.setVisibility(View.GONE);
                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.negro_seleccion)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.white));

                // Alternating order built in cargarParte2.
                reordenarCantidades(cantidadesListEscalonado);
            }
        });

        ibtnAleatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vOcultarElementos.clearAnimation();
                vOcultarElementos.setVisibility(View.GONE);
                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.negro_seleccion)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.white));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(CrearDesafio.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearDesafio.this, R.color.negro_flechitas));

                // Shuffles the list in place on every tap, so each tap gives a new order. The set
                // of amounts stays the same.
                Collections.shuffle(cantidadesListAleatoria);

                reordenarCantidades(cantidadesListAleatoria);
            }
        });

        // The first preview comes from here. The text watchers are already attached, so setting
        // the recommended amounts triggers calcular. It uses whichever periodicity chip the layout
        // has checked; with none checked it uses the monthly amounts, because periodicidad maps no
        // selection to 3.
        cantidadesRecomendadas();
    }

    /**
     * Switches to the second stage. It must follow a successful calcular on the growing-amount
     * path, because every derived order is built from cantidadesListCreciente. It hides the
     * inputs, shows the order buttons and the second start button, and takes the adapter out of
     * configuring mode. It also shows vOcultarElementos, which fades away after a delay.
     */
    private void cargarParte2() {
        cgDuracion.setVisibility(View.GONE);
        cgPeriodicidad.setVisibility(View.GONE);
        etAhorroInicial.setVisibility(View.GONE);
        etIncremento.setVisibility(View.GONE);
        llFechaBtnComenzar.setVisibility(View.GONE);

        vDividerInferiorUltimoPeriodo.setVisibility(View.VISIBLE);
        txtCambiarOrden.setVisibility(View.VISIBLE);
        llBotonesOrden.setVisibility(View.VISIBLE);
        btnComenzarAAhorrar2.setVisibility(View.VISIBLE);
        Teclado.ocultar(btnComenzarAAhorrar2, 80);
        rvPeriodos.scrollToPosition(0);
        muestrasAdapter.setConfigurandoPlan(false);
        muestrasAdapter.updateElements();

        // vOcultarElementos is shown now and hidden by the fade's end listener, or earlier by any
        // order button, which clears the animation.
        vOcultarElementos.setVisibility(View.VISIBLE);

        //Orden creciente ya está hecho

        cantidadesListDecreciente = new ArrayList<>();
        // The copy is made before sorting, so the ascending list itself is not reversed. Example:
        // 10, 15, 20, 25 becomes 25, 20, 15, 10.
        cantidadesListDecreciente.addAll(cantidadesListCreciente);
        cantidadesListDecreciente.sort(Collections.reverseOrder());

        // Stepped order. Entries at even indexes stay ascending at the front, and entries at odd
        // indexes follow in descending order. With 10, 15, 20, 25, 30, the even indexes give 10,
        // 20, 30 and the odd ones give 15, 25, reversed to 25, 15. The result is 10, 20, 30, 25,
        // 15: a climb then a descent that uses every amount once.
        cantidadesListEscalonado = new ArrayList<>();
        List<Long> longsMenores = new ArrayList<>();
        for (int i = 0; i < cantidadesListCreciente.size(); i++) {
            if (i % 2 == 0) {
                cantidadesListEscalonado.add(cantidadesListCreciente.get(i));
            } else {
                longsMenores.add(cantidadesListCreciente.get(i));
            }
        }
        longsMenores.sort(Collections.reverseOrder());
        cantidadesListEscalonado.addAll(longsMenores);

        // A copy, so shuffling it leaves the ascending list intact for the ascending button and
        // the back handler.
        cantidadesListAleatoria = new ArrayList<>();
        cantidadesListAleatoria.addAll(cantidadesListCreciente);

        // Fades from opaque to clear over 300 ms after a 3000 ms wait. fillAfter keeps the view
        // clear at the end until the listener sets it to GONE.
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setStartOffset(3000);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vOcultarElementos.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vOcultarElementos.startAnimation(fadeOut);
    }

    /**
     * Writes lista[i] into period i and keeps each period's number and dates. The list must
     * therefore hold at least as many entries as ahorroDeDesafioArrayList; the lists from calcular
     * and cargarParte2 hold exactly one per period. The last period's card is redrawn with its new
     * amount, and the adapter's configuring flag follows the stage shown by btnComenzarAAhorrar2.
     */
    private void reordenarCantidades(List<Long> lista) {
        for (int i = 0; i < ahorroDeDesafioArrayList.size(); i++) {
            ahorroDeDesafioArrayList.get(i).setCantidad(String.valueOf(lista.get(i)));
            // The last period lives in clUltimoPeriodo rather than in the list, so it is redrawn
            // here. Its amount is formatted through FormatoCantidadMonetaria and
            // Cantidad.cantidadConSimboloMoneda.
            if (i == ahorroDeDesafioArrayList.size() - 1) {

                //Se configura el último periodo
                int periodicidad = periodicidad();
                String fecha1 = ahorroDeDesafioArrayList.get(i).getFecha1();
                String fecha2 = ahorroDeDesafioArrayList.get(i).getFecha2();
                String cantidad = Cantidad.cantidadConSimboloMoneda(CrearDesafio.this,
                        FormatoCantidadMonetaria.formatoNumero(CrearDesafio.this).format(
                                Long.parseLong(ahorroDeDesafioArrayList.get(i).getCantidad())));

                // The label joins palabraPeriodo with the 1-based number, so index 51 of a weekly
                // plan gets the weekly word followed by 52.
                ultimoPeriodo(periodicidad,
                        palabraPeriodo(periodicidad) + (i + 1),
                        fecha1,
                        fecha2,
                        cantidad);
            }
        }

        // The adapter stays in configuring mode only while the first stage is shown. The back
        // handler relies on this when it hides btnComenzarAAhorrar2 before clicking ascending.
        if (btnComenzarAAhorrar2.getVisibility() == View.VISIBLE) {
            muestrasAdapter.setConfigurandoPlan(false);
        } else {
            muestrasAdapter.setConfigurandoPlan(true);
        }

        // The list given to the adapter in cargarMuestras holds these same period objects, so the
        // setCantidad calls above reach it. updateElements then redraws.
        muestrasAdapter.updateElements();
    }

    /**
     * Looks up the count for the checked duration and periodicity. Example: ch6Meses with
     * chQuincenal gives QUINCENAS_6_MESES, which is 12 periods. If either group has nothing
     * checked, no branch assigns and the previous count stays.
     */
    private void actualizarNumeroDePeriodos() {
        if (ch1Ano.isChecked()) {
            if (chDiario.isChecked()) {
                numeroDePeriodos = DIAS_ANO;
            } else if (chSemanal.isChecked()) {
                numeroDePeriodos = SEMANAS_ANO;
            } else if (chQuincenal.isChecked()) {
                numeroDePeriodos = QUINCENAS_ANO;
            } else if (chMensual.isChecked()) {
                numeroDePeriodos = MESES_ANO;
            }
        } else if (ch6Meses.isChecked()) {
            if (chDiario.isChecked()) {
                numeroDePeriodos = DIAS_6_MESES;
            } else if (chSemanal.isChecked()) {
                numeroDePeriodos = SEMANAS_6_MESES;
            } else if (chQuincenal.isChecked()) {
                numeroDePeriodos = QUINCENAS_6_MESES;
            } else if (chMensual.isChecked()) {
                numeroDePeriodos = MESES_6_MESES;
            }
        } else if (ch3Meses.isChecked()) {
            if (chDiario.isChecked()) {
                numeroDePeriodos = DIAS_3_MESES;
            } else if (chSemanal.isChecked()) {
                numeroDePeriodos = SEMANAS_3_MESES;
            } else if (chQuincenal.isChecked()) {
                numeroDePeriodos = QUINCENAS_3_MESES;
            } else if (chMensual.isChecked()) {
                numeroDePeriodos = MESES_3_MESES;
            }
        }
    }

    /**
     * Fills both amount fields with suggestions for the current periodicity. Each base value is
     * divided by MisAjustes.vecesDolar and rounded to a readable step by cantidadInicial and
     * cantidadAumento. Each setText fires a text watcher and so a full calcular; the first of
     * these runs with the new first amount and the old increment. Afterwards the increment field
     * takes focus with the cursor at its end.
     */
    private void cantidadesRecomendadas() {
        int periodicidad = periodicidad();

        //Cantidades en dólares
        switch (periodicidad) {
            case 0:
                //Diario
                etAhorroInicial.setText(cantidadInicial(0.054));
                etIncremento.setText(cantidadAumento(0, 0.054));
                break;

            case 1:
                //Semanal
                etAhorroInicial.setText(cantidadInicial(2.7));
                etIncremento.setText(cantidadAumento(1, 0.81));
                break;

            case 2:
                //Quincenal
                etAhorroInicial.setText(cantidadInicial(5.4));
                etIncremento.setText(cantidadAumento(2, 4.05));
                break;

            case 3:
                //Mensual
                etAhorroInicial.setText(cantidadInicial(54.0));
                etIncremento.setText(cantidadAumento(3, 10.8));
                break;
        }

        etIncremento.requestFocus();
        etIncremento.setSelection(etIncremento.getText().length());
        Teclado.ocultar(etIncremento, 250);
    }

    /**
     * After dividing by vecesDolar, a value below 1 returns "1" if it is above 0.95. Otherwise it
     * is multiplied by 100 and rounded, to a multiple of 5 when it lands between 10 and 100. A
     * value of 1 or more is rounded to a whole number, then to the nearest multiple of a step that
     * grows with size: 1 up to 10, 5 above 10, 50 above 100, and so on up to 5000000 above
     * 10000000.
     */
    private String cantidadInicial(double inputCantidad) {

        //Primero paso a las monedas de la posición por el dólar historíco
        inputCantidad = inputCantidad / Double.parseDouble(MisAjustes.vecesDolar(CrearDesafio.this));

        if (inputCantidad < 1) {
            // Examples with a divisor of 1: 0.054 becomes 5.4 and returns "5"; 0.3 becomes 30,
            // which is between 10 and 100, and 30 / 5 = 6 gives "30".
            if (inputCantidad > 0.95) return "1";

            inputCantidad *= 100;
            if (inputCantidad > 10 && inputCantidad < 100) {
                return String.valueOf((int) (Math.round(inputCantidad / 5) * 5));
            } else {
                return String.valueOf((int) Math.round(inputCantidad));
            }
        }

        // Examples with a divisor of 1: 54.0 rounds to 54, which is above 10, so the step is 5; 54
        // / 5 = 10.8 rounds to 11, giving "55". 2.7 rounds to 3 with step 1, giving "3".
        long rounded = Math.round(inputCantidad);
        double increment = 1;

        if (rounded > 10000000) {
            increment = 5000000;
        } else if (rounded > 1000000) {
            increment = 500000;
        } else if (rounded > 100000) {
            increment = 50000;
        } else if (rounded > 10000) {
            increment = 5000;
        } else if (rounded > 1000) {
            increment = 500;
        } else if (rounded > 100) {
            increment = 50;
        } else if (rounded > 10) {
            increment = 5;
        }
        // rounded is a long and increment a double, so the division keeps its fraction and
        // Math.round picks the nearest multiple, with halves rounding up.
        return String.valueOf((int) (Math.round(rounded / increment) * increment));
    }

    /**
     * Uses the same conversion and step rounding as cantidadInicial, but below 1 it returns only
     * "0" or "1": "0" for tipo 0 under 0.95, "1" otherwise. Examples with a divisor of 1: tipo 0
     * with 0.054 gives "0", and tipo 1 with 0.81 gives "1". Tipo 2 with 4.05 rounds to 4 with step
     * 1. Tipo 3 with 10.8 rounds to 11 with step 5, and 11 / 5 = 2.2 rounds to 2, giving "10".
     */
    private String cantidadAumento(int tipo, double inputCantidad) {
        //Primero paso a las monedas de la posición por el dólar historíco
        inputCantidad = inputCantidad / Double.parseDouble(MisAjustes.vecesDolar(CrearDesafio.this));

        if (inputCantidad < 1) {
            if (tipo == 0 && inputCantidad < 0.95) return "0";
            else return "1";
        }

        long rounded = Math.round(inputCantidad);
        double increment = 1;

        if (rounded > 10000000) {
            increment = 5000000;
        } else if (rounded > 1000000) {
            increment = 500000;
        } else if (rounded > 100000) {
            increment = 50000;
        } else if (rounded > 10000) {
            increment = 5000;
        } else if (rounded > 1000) {
            increment = 500;
        } else if (rounded > 100) {
            increment = 50;
        } else if (rounded > 10) {
            increment = 5;
        }
        return String.valueOf((int) (Math.round(rounded / increment) * increment));
    }

    /**
     * Regenerates the whole plan from the fields, the chips and fechaInicio. Both parses come
     * before any field is written, so a NumberFormatException from either amount field leaves the
     * earlier state untouched. The catch then removes the adapter and hides the card and total. On
     * success the method replaces ahorroDeDesafioArrayList, cantidadAcumulada and, on the growing
     * path, cantidadesListCreciente, then hands the list to cargarMuestras.
     */
    private void calcular() {
        try {
            String txtAhorroInicial = etAhorroInicial.getText().toString();
            long cantidadAhorroInicial = Long.parseLong(txtAhorroInicial);
            int periodicidad = periodicidad();

            // Fixed plan: every period gets the first amount, so the total is count × amount, for
            // example 52 × 10 = 520. Growing plan: the total starts at the first amount, and each
            // later period adds its own amount inside the loop.
            long cantidadIncremento = 0;
            if (esAhorroFijo()) {
                cantidadAcumulada = numeroDePeriodos * cantidadAhorroInicial;
            } else {
                cantidadIncremento = Long.parseLong(etIncremento.getText().toString());
                cantidadAcumulada = cantidadAhorroInicial;

                // Only the growing path rebuilds the ascending list. A fixed plan goes from the
                // start button straight to crearDesafio and never opens the reordering stage.
                cantidadesListCreciente = new ArrayList<>();
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar calendar = fechaInicioCalendar(simpleDateFormat);

            // diaInicio is read before the snapping below changes the calendar, so the monthly
            // branch can return to the chosen day after a short month.
            boolean finDeMes = false;
            int diaInicio = calendar.get(Calendar.DAY_OF_MONTH);

            // These periods run from the 1st to the 15th and from the 16th to the month's end, so
            // the start snaps back to the beginning of its half. A start on the 20th begins the
            // first period on the 16th.
            if (periodicidad == 2) {
                if (calendar.get(Calendar.DAY_OF_MONTH) <= 15) {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, 16);
                }
            } else if (periodicidad == 3) {
                // In the Gregorian calendar getActualMinimum of DAY_OF_MONTH is 1, so finDeMes is
                // set when the start is the 1st or the month's last day. Both cases then run whole
                // calendar months, and a start on the last day moves back to the 1st of that same
                // month.
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                if (day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH) ||
                        day == calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) {

                    finDeMes = true;
                }

                //Si el inicio es el primer o el último día del mes, se empieza desde el primer día
                if (finDeMes) {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                }
            }

            // A new list on each run, so the adapter and the save step see only periods from the
            // current settings.
            ahorroDeDesafioArrayList = new ArrayList<>();

            // Each pass formats the current period. The step at the bottom of the loop then moves
            // the calendar one day past the period's end, which is where the next period begins.
            for (int i = 1; i <= numeroDePeriodos; i++) {
                String fecha1 = null, fecha2 = null;

                // Daily periods have only fecha2. fecha1 stays null, and ultimoPeriodo reads that
                // as a single-date period and hides the first date.
                if (periodicidad == 0) {
                    fecha2 = simpleDateFormat.format(calendar.getTime());
                } else if (periodicidad == 1) {
                    fecha1 = simpleDateFormat.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, 6);
                    fecha2 = simpleDateFormat.format(calendar.getTime());
                } else if (periodicidad == 2) {
                    fecha1 = simpleDateFormat.format(calendar.getTime());
                    if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                        calendar.set(Calendar.DAY_OF_MONTH, 15);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    }
                    fecha2 = simpleDateFormat.format(calendar.getTime());
                } else if (periodicidad == 3) {
                    // Whole calendar months from the 1st to the last day. The day added at the
                    // bottom of the loop moves to the next month's 1st.
                    if (finDeMes) {
                        fecha1 = simpleDateFormat.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        fecha2 = simpleDateFormat.format(calendar.getTime());
                    } else {
                        fecha1 = simpleDateFormat.format(calendar.getTime());
                        // A mid-month start keeps its day number. A start on the 10th ends on the
                        // 9th of the next month, and the next period starts on the 10th. A short
                        // month clamps that day (the 30th becomes February's 28th), and the months
                        // after it go back to the chosen day.
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Math.min(diaInicio, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        fecha2 = simpleDateFormat.format(calendar.getTime());
                    }
                }

                // A fixed plan stores the field's text as typed for every period, not the parsed
                // long. The last-period card shows the parsed value, formatted.
                if (esAhorroFijo()) {
                    ahorroDeDesafioArrayList.add(crearAhorroDeDesafio(i, fecha1, fecha2, txtAhorroInicial));
                    // The last period also goes to ultimoPeriodo, which records fechaFin. The
                    // growing branch does the same.
                    if (i == numeroDePeriodos) {
                        String cantidad = Cantidad.cantidadConSimboloMoneda(CrearDesafio.this,
                                FormatoCantidadMonetaria.formatoNumero(CrearDesafio.this).format(cantidadAhorroInicial));

                        ultimoPeriodo(periodicidad, palabraPeriodo(periodicidad) + i, fecha1, fecha2, cantidad);
                    }
                } else {
                    // The first period keeps the first amount, and each later one adds the
                    // increment before it is stored. Example: 10 and 5 over 4 periods gives 10,
                    // 15, 20, 25, and a total of 70.
                    if (i == 1) {
                        ahorroDeDesafioArrayList.add(crearAhorroDeDesafio(i, fecha1, fecha2, String.valueOf(cantidadAhorroInicial)));
                        cantidadesListCreciente.add(cantidadAhorroInicial);
                    } else {
                        // cantidadAhorroInicial is reused as the running amount of the current
                        // period, so after the loop it holds the last period's amount.
                        cantidadAhorroInicial += cantidadIncremento;
                        cantidadAcumulada += cantidadAhorroInicial;
                        ahorroDeDesafioArrayList.add(crearAhorroDeDesafio(i, fecha1, fecha2, String.valueOf(cantidadAhorroInicial)));
                        cantidadesListCreciente.add(cantidadAhorroInicial);

                        if (i == numeroDePeriodos) {
                            String cantidad = Cantidad.cantidadConSimboloMoneda(CrearDesafio.this,
                                    FormatoCantidadMonetaria.formatoNumero(CrearDesafio.this).format(cantidadAhorroInicial));

                            ultimoPeriodo(periodicidad, palabraPeriodo(periodicidad) + i, fecha1, fecha2, cantidad);
                        }
                    }
                }
                // This one-day step finishes every periodicity. It moves a daily plan to the next
                // day, and the others from the end date just written to the next start.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The preview and total refresh only once the whole list exists.
            cargarMuestras(ahorroDeDesafioArrayList);
            tvAhorroTotal.setText(Cantidad.cantidadConSimboloMoneda(CrearDesafio.this,
                    FormatoCantidadMonetaria.formatoNumero(CrearDesafio.this).format(cantidadAcumulada)));
            tvAhorroTotal.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            rvPeriodos.setAdapter(null);
            clUltimoPeriodo.setVisibility(View.GONE);
            tvAhorroTotal.setVisibility(View.GONE);
        }
    }

    /**
     * Turns fechaInicio into a Calendar in the device's default time zone through the given
     * formatter. fechaInicio is only ever assigned yyyy-MM-dd text, which matches this formatter's
     * pattern.
     */
    private Calendar fechaInicioCalendar(SimpleDateFormat simpleDateFormat) {
        Date date = null;
        try {
            date = simpleDateFormat.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Records fecha2 as fechaFin first, so the saved end date is set even when the card is hidden.
     * For the small plans from listaPequena the whole list goes to the RecyclerView and the card
     * is hidden. Otherwise the card shows the label, dates through Fecha.obtenerFechaLetra and the
     * amount, on a round background chosen by periodicity; any value other than 0, 1 or 2 gets the
     * monthly one.
     */
    private void ultimoPeriodo(int periodicidad, String periodoNum, String fecha1, String fecha2, String cantidad) {
        fechaFin = fecha2;

        if (listaPequena()) {
            clUltimoPeriodo.setVisibility(View.GONE);
            return;
        }

        if (periodicidad == 0) {
            tvPeriodoNum.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.circulo_numero_aporte_diario));
        } else if (periodicidad == 1) {
            tvPeriodoNum.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.circulo_numero_aporte_semanal));
        } else if (periodicidad == 2) {
            tvPeriodoNum.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.circulo_numero_aporte_quincenal));
        } else {
            tvPeriodoNum.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.circulo_numero_aporte_mensual));
        }
        tvPeriodoNum.setText(periodoNum);

        if (fecha1 == null) {
            tvFecha1.setVisibility(View.GONE);
            tvEspacioFechas.setVisibility(View.GONE);
        } else {
            tvFecha1.setVisibility(View.VISIBLE);
            tvEspacioFechas.setVisibility(View.VISIBLE);
            tvFecha1.setText(Fecha.obtenerFechaLetra(this, fecha1, Fecha.FECHA_ABAJO));
        }

        tvFecha2.setText(Fecha.obtenerFechaLetra(this, fecha2, Fecha.FECHA_ABAJO));
        tvCantidadAhorro.setText(cantidad);
        clUltimoPeriodo.setVisibility(View.VISIBLE);
    }

    /**
     * Only the exact texts "" and "0" count as fixed. Any other text, even one that parses to
     * zero, takes the growing path.
     */
    private boolean esAhorroFijo() {
        String txtIncremento = etIncremento.getText().toString();
        return txtIncremento.equals("") || txtIncremento.equals("0");
    }

    /**
     * Builds one period entry with its 1-based number, start and end date texts and amount as
     * text. The start is null for daily plans. The challenge id is added only when saving.
     */
    private AhorroDeDesafio crearAhorroDeDesafio(int posicion, String fechaInicio, String fechaFin, String monto) {
        AhorroDeDesafio ahorroDeDesafio = new AhorroDeDesafio();
        ahorroDeDesafio.setNumero(posicion);
        ahorroDeDesafio.setFecha1(fechaInicio);
        ahorroDeDesafio.setFecha2(fechaFin);
        ahorroDeDesafio.setCantidad(monto);
        return ahorroDeDesafio;
    }

    /**
     * Prefix for period labels; callers append the number. Any value above 2 uses the monthly
     * word.
     */
    private String palabraPeriodo(int periodicidad) {
        if (periodicidad == 0) {
            return getString(R.string.dia_);
        } else if (periodicidad == 1) {
            return getString(R.string.semana_);
        } else if (periodicidad == 2) {
            return getString(R.string.quincena_);
        } else {
            return getString(R.string.mes_);
        }
    }

    /**
     * Maps the checked periodicity chip to the 0 to 3 code used by calcular, ultimoPeriodo and the
     * saved Desafio. Any other id, including no selection, returns 3, so callers always get one of
     * the four codes.
     */
    private int periodicidad() {
        int chipId = cgPeriodicidad.getCheckedChipId();

        if (chipId == R.id.chDiario) {
            return 0;
        } else if (chipId == R.id.chSemanal) {
            return 1;
        } else if (chipId == R.id.chQuincenal) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Opens a DatePickerDialog preset to the current fechaInicio. The picker's month is 0-based,
     * so 1 is added, and month and day are zero-padded to match the yyyy-MM-dd pattern parsed
     * elsewhere: year Y, month index 2 and day 5 give Y-03-05. A picked date updates the label and
     * reruns calcular.
     */
    private void seleccionFechaInicio() {
        Calendar calendario = Calendar.getInstance();

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            calendario.setTime(simpleDateFormat.parse(fechaInicio));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {

                        fechaInicio = year +
                                "-" +
                                String.format(Locale.US, "%02d", month + 1) +
                                "-" +
                                String.format(Locale.US, "%02d", dayOfMonth);

                        tvFechaInicio.setText(
                                Fecha.obtenerFechaLetra(CrearDesafio.this, fechaInicio, Fecha.SOLO_PALABRA));

                        calcular();
                    }
                }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH),
                calendario.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * True for the three plans with six or fewer periods: ch6Meses with chMensual (6), ch3Meses
     * with chQuincenal (6) and ch3Meses with chMensual (3). These plans show every period in the
     * list instead of moving the last one to its own card.
     */
    private boolean listaPequena() {
        boolean listaPequena = false;

        if (ch6Meses.isChecked() && chMensual.isChecked()) {
            listaPequena = true;
        } else if (ch3Meses.isChecked() && (chQuincenal.isChecked() || chMensual.isChecked())) {
            listaPequena = true;
        }

        return listaPequena;
    }

    /**
     * Wraps the plan for MuestrasAdapter. It makes a new list, so removing the last entry, which
     * the card shows, leaves ahorroDeDesafioArrayList whole for saving and reordering. Small plans
     * keep every entry because their card is hidden. Each call replaces the adapter and the scroll
     * listener.
     */
    private void cargarMuestras(ArrayList<AhorroDeDesafio> ahorroDeDesafioArrayList) {

        ArrayList<AhorroDeDesafio> muestras = new ArrayList<>(ahorroDeDesafioArrayList);

        if (!listaPequena()) {
            muestras.remove(muestras.size() - 1);
        }

        String txtIncremento = etIncremento.getText().toString();
        // Same fixed-plan test as esAhorroFijo. calcular has already parsed this text on the
        // growing path, so parseLong does not fail here.
        long finalIncremento = txtIncremento.equals("") || txtIncremento.equals("0") ?
                0 : Long.parseLong(txtIncremento);

        muestrasAdapter = new MuestrasAdapter(this, muestras,
                palabraPeriodo(periodicidad()), finalIncremento, listaPequena());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPeriodos.setLayoutManager(linearLayoutManager);
        rvPeriodos.setAdapter(muestrasAdapter);

        // When the list is scrolled to its end, the divider above the last-period card is hidden.
        // In the first stage with a non-zero increment, the increment is also shown with a plus
        // sign. Scrolling back up hides it again.
        rvPeriodos.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                if (isMaxScrollReached(rvPeriodos)) {
                    dividerSuperiorUltimoPeriodo.setVisibility(View.GONE);
                    if (btnComenzarAAhorrar2.getVisibility() != View.VISIBLE &&
                            finalIncremento != 0) {
                        tvIncrementoSup.setText("+" + Cantidad.cantidadConSimboloMoneda(
                                CrearDesafio.this,
                                FormatoCantidadMonetaria.formatoNumero(CrearDesafio.this).format(
                                        finalIncremento)));
                        tvIncrementoSup.setVisibility(View.VISIBLE);
                    }
                } else {
                    dividerSuperiorUltimoPeriodo.setVisibility(View.VISIBLE);
                    tvIncrementoSup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The list is at its end when the visible extent plus the scrolled offset covers the whole
     * content range. A list too short to scroll has an extent at least equal to its range, so it
     * counts as at the end.
     */
    private static boolean isMaxScrollReached(RecyclerView rv) {
        int rvRange = rv.computeVerticalScrollRange();
        int rvOffset = rv.computeVerticalScrollOffset();
        int rvExtent = rv.computeVerticalScrollExtent();

        return rvExtent + rvOffset >= rvRange;
    }

    /**
     * Blinks a view red twice over 2 s. The ticks are 1 ms, but the real tick rate is set by the
     * main thread. The view is red from 2000 down to 1300 ms left, back to its colour down to
     * 1000, red again down to 300, and its background is restored in onFinish.
     */
    private void parpadearElemento(View v) {
        // The original background is kept so that the gap between blinks and onFinish put back the
        // exact drawable, not only a colour.
        Drawable fondoOriginal = v.getBackground();

        new CountDownTimer(2000, 1) {
            @Override
            public void onTick(long l) {
                if (l > 1300 && l < 2000) {
                    v.setBackgroundColor(ContextCompat.getColor(CrearDesafio.this,
                            R.color.rojo_corregir));
                } else if (l > 1000 && l < 1300) {
                    v.setBackground(fondoOriginal);
                } else if (l > 300 && l < 1000) {
                    v.setBackgroundColor(ContextCompat.getColor(CrearDesafio.this,
                            R.color.rojo_corregir));
                }
            }

            @Override
            public void onFinish() {
                v.setBackground(fondoOriginal);
            }
        }.start();
    }

    /**
     * Shows the name-and-colour dialog and saves the plan from the current fields. The colour
     * stays 1 until a swatch is tapped.
     */
    private void crearDesafio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_nombre_crear_desafio, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        dialog.show();

        LinearLayout lletNombre = dialogView.findViewById(R.id.lletNombre);
        EditText etNombre = dialogView.findViewById(R.id.etNombre);
        // The dialog has 24 swatch views, 12 solid and 12 transparent. Each has its own check
        // image, and only the chosen one is shown.
        View vRojo = dialogView.findViewById(R.id.vRojo);
        View vCafe = dialogView.findViewById(R.id.vCafe);
        View vNaranja = dialogView.findViewById(R.id.vNaranja);
        View vAmarillo = dialogView.findViewById(R.id.vAmarillo);
        View vVerde = dialogView.findViewById(R.id.vVerde);
        View vTurquesa = dialogView.findViewById(R.id.vTurquesa);
        View vAzul = dialogView.findViewById(R.id.vAzul);
        View vGrisAzul = dialogView.findViewById(R.id.vGrisAzul);
        View vMorado = dialogView.findViewById(R.id.vMorado);
        View vRosa = dialogView.findViewById(R.id.vRosa);
        View vGris = dialogView.findViewById(R.id.vGris);
        View vGrisOscuro = dialogView.findViewById(R.id.vGrisOscuro);

        View vRojoTransparente = dialogView.findViewById(R.id.vRojoTransparente);
        View vCafeTransparente = dialogView.findViewById(R.id.vCafeTransparente);
        View vNaranjaTransparente = dialogView.findViewById(R.id.vNaranjaTransparente);
        View vAmarilloTransparente = dialogView.findViewById(R.id.vAmarilloTransparente);
        View vVerdeTransparente = dialogView.findViewById(R.id.vVerdeTransparente);
        View vTurquesaTransparente = dialogView.findViewById(R.id.vTurquesaTransparente);
        View vAzulTransparente = dialogView.findViewById(R.id.vAzulTransparente);
        View vGrisAzulTransparente = dialogView.findViewById(R.id.vGrisAzulTransparente);
        View vMoradoTransparente = dialogView.findViewById(R.id.vMoradoTransparente);
        View vRosaTransparente = dialogView.findViewById(R.id.vRosaTransparente);
        View vGrisTransparente = dialogView.findViewById(R.id.vGrisTransparente);
        View vGrisOscuroTransparente = dialogView.findViewById(R.id.vGrisOscuroTransparente);

        ImageView ivFlechaRojo = dialogView.findViewById(R.id.ivFlechaRojo);
        ImageView ivFlechaCafe = dialogView.findViewById(R.id.ivFlechaCafe);
        ImageView ivFlechaNaranja = dialogView.findViewById(R.id.ivFlechaNaranja);
        ImageView ivFlechaAmarillo = dialogView.findViewById(R.id.ivFlechaAmarillo);
        ImageView ivFlechaVerde = dialogView.findViewById(R.id.ivFlechaVerde);
        ImageView ivFlechaTurquesa = dialogView.findViewById(R.id.ivFlechaTurquesa);
        ImageView ivFlechaAzul = dialogView.findViewById(R.id.ivFlechaAzul);
        ImageView ivFlechaGrisAzul = dialogView.findViewById(R.id.ivFlechaGrisAzul);
        ImageView ivFlechaMorado = dialogView.findViewById(R.id.ivFlechaMorado);
        ImageView ivFlechaRosa = dialogView.findViewById(R.id.ivFlechaRosa);
        ImageView ivFlechaGris = dialogView.findViewById(R.id.ivFlechaGris);
        ImageView ivFlechaGrisOscuro = dialogView.findViewById(R.id.ivFlechaGrisOscuro);

        ImageView ivFlechaRojoTransparente = dialogView.findViewById(R.id.ivFlechaRojoTransparente);
        ImageView ivFlechaCafeTransparente = dialogView.findViewById(R.id.ivFlechaCafeTransparente);
        ImageView ivFlechaNaranjaTransparente = dialogView.findViewById(R.id.ivFlechaNaranjaTransparente);
        ImageView ivFlechaAmarilloTransparente = dialogView.findViewById(R.id.ivFlechaAmarilloTransparente);
        ImageView ivFlechaVerdeTransparente = dialogView.findViewById(R.id.ivFlechaVerdeTransparente);
        ImageView ivFlechaTurquesaTransparente = dialogView.findViewById(R.id.ivFlechaTurquesaTransparente);
        ImageView ivFlechaAzulTransparente = dialogView.findViewById(R.id.ivFlechaAzulTransparente);
        ImageView ivFlechaGrisAzulTransparente = dialogView.findViewById(R.id.ivFlechaGrisAzulTransparente);
        ImageView ivFlechaMoradoTransparente = dialogView.findViewById(R.id.ivFlechaMoradoTransparente);
        ImageView ivFlechaRosaTransparente = dialogView.findViewById(R.id.ivFlechaRosaTransparente);
        ImageView ivFlechaGrisTransparente = dialogView.findViewById(R.id.ivFlechaGrisTransparente);
        ImageView ivFlechaGrisOscuroTransparente = dialogView.findViewById(R.id.ivFlechaGrisOscuroTransparente);

        Button btnGuardar = dialogView.findViewById(R.id.btnGuardar);

        // A one-element array, so the lambdas below can change the chosen colour; a local int
        // could not be reassigned inside them. Transparent swatches set 1 to 12 and solid ones 13
        // to 24, and that number is saved as the Desafio colour.
        int[] idColor = {1};

        // Every swatch handler first hides all 24 check marks and then shows its own, so exactly
        // one mark is visible and it matches idColor.
        vRojoTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaRojoTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 1;
        });

        vCafeTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaCafeTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 2;
        });

        vNaranjaTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaNaranjaTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 3;
        });

        vAmarilloTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaAmarilloTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 4;
        });

        vVerdeTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaVerdeTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 5;
        });

        vTurquesaTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaTurquesaTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 6;
        });

        vAzulTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaAzulTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 7;
        });

        vGrisAzulTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGrisAzulTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 8;
        });

        vMoradoTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaMoradoTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 9;
        });

        vRosaTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaRosaTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 10;
        });

        vGrisTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGrisTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 11;
        });

        vGrisOscuroTransparente.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGrisOscuroTransparente.setVisibility(View.VISIBLE);
            idColor[0] = 12;
        });

        // The solid swatches follow the same pattern with codes 13 to 24, in the same colour order
        // as the transparent ones.
        vRojo.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaRojo.setVisibility(View.VISIBLE);
            idColor[0] = 13;
        });

        vCafe.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaCafe.setVisibility(View.VISIBLE);
            idColor[0] = 14;
        });

        vNaranja.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaNaranja.setVisibility(View.VISIBLE);
            idColor[0] = 15;
        });

        vAmarillo.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaAmarillo.setVisibility(View.VISIBLE);
            idColor[0] = 16;
        });

        vVerde.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaVerde.setVisibility(View.VISIBLE);
            idColor[0] = 17;
        });

        vTurquesa.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaTurquesa.setVisibility(View.VISIBLE);
            idColor[0] = 18;
        });

        vAzul.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaAzul.setVisibility(View.VISIBLE);
            idColor[0] = 19;
        });

        vGrisAzul.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGrisAzul.setVisibility(View.VISIBLE);
            idColor[0] = 20;
        });

        vMorado.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaMorado.setVisibility(View.VISIBLE);
            idColor[0] = 21;
        });

        vRosa.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaRosa.setVisibility(View.VISIBLE);
            idColor[0] = 22;
        });

        vGris.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGris.setVisibility(View.VISIBLE);
            idColor[0] = 23;
        });

        vGrisOscuro.setOnClickListener(view -> {
            ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo,
                    ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                    ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente,
                    ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                    ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente,
                    ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                    ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);

            ivFlechaGrisOscuro.setVisibility(View.VISIBLE);
            idColor[0] = 24;
        });

        // An empty name blinks the name row and keeps the dialog open; a name of only spaces is
        // not empty and is accepted. Otherwise the button is disabled at once, so a second tap
        // cannot insert the plan twice.
        btnGuardar.setOnClickListener(view -> {
            String nombre = etNombre.getText().toString();
            if (nombre.equals("")) {
                parpadearElemento(lletNombre);
            } else {
                btnGuardar.setEnabled(false);
                // The Desafio gets fechaInicio, the fechaFin recorded by ultimoPeriodo, the
                // current periodicity code and the total from the last calcular run.
                Desafio desafio = new Desafio();
                desafio.setNombre(nombre);
                desafio.setFecha_inicio(fechaInicio);
                desafio.setFecha_fin(fechaFin);
                desafio.setPeriodicidad(periodicidad());
                desafio.setAhorro_total(String.valueOf(cantidadAcumulada));
                desafio.setColor(idColor[0]);

                // The returned id links each period to the new Desafio, so the parent insert must
                // come first.
                long id_desafio = viewModel.insertarDesafio(desafio);

                // Each period is inserted with the amounts the chosen order left in it, because
                // reordenarCantidades wrote them into these same objects.
                for (int i = 0; i < ahorroDeDesafioArrayList.size(); i++) {
                    AhorroDeDesafio ahorroDeDesafio = ahorroDeDesafioArrayList.get(i);
                    ahorroDeDesafio.setId_desafio_add(id_desafio);
                    viewModel.insertarAhorroDeDesafio(ahorroDeDesafio);
                }

                Teclado.ocultar(dialogView, 0);
                // cancel also fires the OnCancelListener below, which calls Teclado.ocultar on
                // etAhorroInicial, before finish closes the screen.
                dialog.cancel();

                finish();
            }
        });

        // Runs whenever the dialog is cancelled, including the cancel after a save. Dismissing the
        // dialog without saving leaves the plan and the screen as they were.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Teclado.ocultar(etAhorroInicial, 100);
            }
        });

        Teclado.mostrar(this, etNombre, 180);
    }

    /**
     * Hides all 24 check images; each caller then shows one mark.
     */
    private void ocultarFlechas(ImageView ivFlechaRojo, ImageView ivFlechaCafe, ImageView ivFlechaNaranja, ImageView ivFlechaAmarillo, ImageView ivFlechaVerde, ImageView ivFlechaTurquesa, ImageView ivFlechaAzul, ImageView ivFlechaGrisAzul, ImageView ivFlechaMorado, ImageView ivFlechaRosa, ImageView ivFlechaGris, ImageView ivFlechaGrisOscuro, ImageView ivFlechaRojoTransparente, ImageView ivFlechaCafeTransparente, ImageView ivFlechaNaranjaTransparente, ImageView ivFlechaAmarilloTransparente, ImageView ivFlechaVerdeTransparente, ImageView ivFlechaTurquesaTransparente, ImageView ivFlechaAzulTransparente, ImageView ivFlechaGrisAzulTransparente, ImageView ivFlechaMoradoTransparente, ImageView ivFlechaRosaTransparente, ImageView ivFlechaGrisTransparente, ImageView ivFlechaGrisOscuroTransparente) {
        ivFlechaRojo.setVisibility(View.GONE);
        ivFlechaCafe.setVisibility(View.GONE);
        ivFlechaNaranja.setVisibility(View.GONE);
        ivFlechaAmarillo.setVisibility(View.GONE);
        ivFlechaVerde.setVisibility(View.GONE);
        ivFlechaTurquesa.setVisibility(View.GONE);
        ivFlechaAzul.setVisibility(View.GONE);
        ivFlechaGrisAzul.setVisibility(View.GONE);
        ivFlechaMorado.setVisibility(View.GONE);
        ivFlechaRosa.setVisibility(View.GONE);
        ivFlechaGris.setVisibility(View.GONE);
        ivFlechaGrisOscuro.setVisibility(View.GONE);

        ivFlechaRojoTransparente.setVisibility(View.GONE);
        ivFlechaCafeTransparente.setVisibility(View.GONE);
        ivFlechaNaranjaTransparente.setVisibility(View.GONE);
        ivFlechaAmarilloTransparente.setVisibility(View.GONE);
        ivFlechaVerdeTransparente.setVisibility(View.GONE);
        ivFlechaTurquesaTransparente.setVisibility(View.GONE);
        ivFlechaAzulTransparente.setVisibility(View.GONE);
        ivFlechaGrisAzulTransparente.setVisibility(View.GONE);
        ivFlechaMoradoTransparente.setVisibility(View.GONE);
        ivFlechaRosaTransparente.setVisibility(View.GONE);
        ivFlechaGrisTransparente.setVisibility(View.GONE);
        ivFlechaGrisOscuroTransparente.setVisibility(View.GONE);
    }
}
