/*
 * Shows one savings challenge, identified by idDesafio, and lets the user mark its periods as
 * saved. onCreate reads the challenge through AhorrosDeDesafioViewModel and fills the header
 * (dates, goal, accumulated amount, progress bar, photo), then builds a three-column
 * PeriodosAdapter grid. Tapping a period either loads it into the detail panel or toggles its
 * checkbox; a toggle persists the period's estado, cancels its notification, recomputes the totals
 * and reports the position back to the caller through setResult. The toolbar menu edits the name
 * and color or deletes the challenge, and the photo area picks an image and stores a copy of it.
 * Unless MisAjustes.plus is true, interstitial and banner ads are loaded, and the back callback
 * decides between showing the interstitial, launching AnuncioPropio or simply finishing.
 */
package com.s52.ahorra;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.s52.ahorra.adapter.PeriodosAdapter;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.na.AdaptiveBanner;
import com.s52.ahorra.na.ConsentHelper;
import com.s52.ahorra.na.Teclado;
import com.s52.ahorra.viewmodel.AhorrosDeDesafioViewModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity is also the PeriodosAdapter click handler, so clicks on grid cells arrive in
 * clicPeriodo and cambiarCantidad below.
 */
public class AhorrosDeDesafio extends AppCompatActivity implements PeriodosAdapter.HandleCategoryClick {
    /**
     * Created only in the branch of onCreate that shows a banner, so it stays null whenever that
     * branch is skipped; cargarBanner relies on it being set.
     */
    private AdView mAdView;
    /**
     * Filled asynchronously by the load callback in crearInterstitial and reset to null when
     * loading fails; the back callback checks it to decide whether an interstitial can be shown.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Starts false and becomes true only after the user toggles a period or changes an amount, so
     * the interstitial is shown on exit only after a real change.
     */
    boolean mostarAnuncio = false;
    /**
     * Holds the error code of the last failed interstitial load, or 0 after crearInterstitial
     * resets it; a NO_FILL code makes the back press open AnuncioPropio instead of finishing
     * directly.
     */
    int codigoDeErrorAd = 0;
    /**
     * While true, the checkbox listener ignores checked-state changes, so setChecked calls made
     * while loading a period are not written back to the database.
     */
    boolean cambioProgramatico = true;
    RecyclerView rvPeriodos;
    Toolbar toolbar;
    TextView tvFechInicio, tvFechaFinal, tvAhorroTotal, tvAhorroAcumulado, tvPorcentajeAhorroActual, tvPeriodoNumActual,
            tvFecha1, tvFecha2, tvEspacioFechas, tvInstruccionesCambiarCantidad;
    ImageView ivFoto, ivCerrarAd;
    LinearLayout llBtnAddFoto, leyendaCargandoAdd;
    CheckBox cbCantidadAhorroActual;
    ProgressBar pbMeta;
    /**
     * Screen width and height sorted ascending by listaAnchoAlto, so index 0 is always the shorter
     * side and index 1 the longer side, whatever the orientation.
     */
    ArrayList<Integer> anchoAlto;
    /**
     * 0 means no challenge could be identified; onCreate then shows only an error dialog and never
     * inflates the layout.
     */
    long idDesafio = 0;
    AhorrosDeDesafioViewModel viewModel;
    PeriodosAdapter periodosAdapter;
    ActivityResultLauncher<Intent> resultSeleccionImagen;
    /**
     * Created lazily by inicializarDataParaActividadAnterior and reused, so the position and
     * consent extras collected over several actions travel back in a single result Intent.
     */
    Intent dataParaActividadAnterior;
    ActivityResultLauncher<Intent> resultCambiarCantidad;
    /**
     * resultAnuncioPropio is registered only when ads are allowed; resultAnuncioPropioFinalizar is
     * registered whenever a challenge id exists and always closes the activity when it returns.
     */
    ActivityResultLauncher<Intent> resultAnuncioPropio, resultAnuncioPropioFinalizar;
    /**
     * Guards the global layout listener so that cargarBanner runs only on the first layout pass,
     * even though the listener is never removed and fires on every later layout.
     */
    private boolean initialLayoutComplete;
    ConstraintLayout clAdSpace;
    TextView txtCargandoAdd;

    /**
     * Resolves the challenge id, builds every view and launcher, picks the period to select and
     * the position to scroll to, and subscribes to the period list. Launchers are registered here,
     * before the activity starts, as registerForActivityResult requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so back handling exists even when idDesafio is 0. With a
        // loaded interstitial the activity finishes first and the ad is shown only if
        // mostarAnuncio is set; without one, a NO_FILL error routes the exit through AnuncioPropio
        // with a countdown, and every other case just finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) { //Activar el OnBackPressed
            @Override
            public void handleOnBackPressed() {
                if (mInterstitialAd != null) {
                    finish();
                    if (mostarAnuncio) {
                        mInterstitialAd.show(AhorrosDeDesafio.this);
                    }
                } else {
                    // When the interstitial is null because it is still loading or failed with
                    // another code, codigoDeErrorAd is not NO_FILL and the plain finish below
                    // runs.
                    if(codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL) {
                        Intent intent = new Intent(AhorrosDeDesafio.this, AnuncioPropio.class);
                        intent.putExtra("cuentaRegresiva", true);
                        // finish is not called here; the resultAnuncioPropioFinalizar callback
                        // finishes the activity once AnuncioPropio returns.
                        resultAnuncioPropioFinalizar.launch(intent);
                    } else {
                        finish();
                    }
                }
            }
        });
        // The saved-state key wins over the launching Intent, so after recreation the id comes
        // from onSaveInstanceState even if the Intent extras were different.
        if (savedInstanceState != null && savedInstanceState.containsKey("idDesafioSR")) {
            idDesafio = savedInstanceState.getLong("idDesafioSR");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("idDesafio")) {
                idDesafio = extras.getLong("idDesafio");
            } else {
                idDesafio = 0;
            }
        }
        // Without a valid id nothing else in onCreate runs, no content view is set, and the
        // non-cancelable dialog is the only way out, finishing the activity on accept.
        if (idDesafio == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDeDesafio.this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.error));
            builder.setMessage(getString(R.string.error_al_cargar_info));
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } else {
            setContentView(R.layout.activity_ahorros_de_desafio);
            toolbar = findViewById(R.id.toolbar);
            llBtnAddFoto = findViewById(R.id.llBtnAddFoto);
            tvFechInicio = findViewById(R.id.tvFechInicio);
            tvFechaFinal = findViewById(R.id.tvFechaFinal);
            tvAhorroTotal = findViewById(R.id.tvAhorroTotal);
            tvAhorroAcumulado = findViewById(R.id.tvAhorroAcumulado);
            tvPorcentajeAhorroActual = findViewById(R.id.tvPorcentajeAhorroActual);
            tvPeriodoNumActual = findViewById(R.id.tvPeriodoNumActual);
            tvFecha1 = findViewById(R.id.tvFecha1);
            tvEspacioFechas = findViewById(R.id.tvEspacioFechas);
            tvFecha2 = findViewById(R.id.tvFecha2);
            tvInstruccionesCambiarCantidad = findViewById(R.id.tvInstruccionesCambiarCantidad);
            ivFoto = findViewById(R.id.ivFoto);
            pbMeta = findViewById(R.id.pbAhorroTotal);
            cbCantidadAhorroActual = findViewById(R.id.tvCantidadAhorroActual);
            rvPeriodos = findViewById(R.id.rvPeriodos);
            // Ads are prepared only for non-plus users whose consent allows ad requests; otherwise
            // mAdView, clAdSpace and the related views remain null.
            if (!MisAjustes.plus(this) && ConsentHelper.consentInformation.canRequestAds()) {
                // AnuncioPropio returning RESULT_OK reloads both ad types; this launcher is used
                // only by clickListenerBannerRojo, which is attached only when the banner branch
                // created mAdView, so cargarBanner has its view.
                resultAnuncioPropio = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            crearInterstitial();
                            cargarBanner();
                        }
                    }
                });
                // The interstitial starts loading immediately so it can be ready by the time the
                // user presses back.
                crearInterstitial();
                // A banner is shown on roughly half of the openings; in the other half the
                // change-amount hint fades out right away instead of after the banner finishes.
                if (new Random().nextBoolean()) {
                    initialLayoutComplete = false;
                    clAdSpace = findViewById(R.id.clAdSpace);
                    leyendaCargandoAdd = findViewById(R.id.leyendaCargandoAdd);
                    txtCargandoAdd = findViewById(R.id.txtCargandoAdd);
                    ivCerrarAd = findViewById(R.id.ivCerrarAd);

                    // The AdView is created in code and given a generated id because the later
                    // calls to AdaptiveBanner.tamanoContenedorBannerMargenInterno identify it by
                    // that id inside clAdSpace.
                    mAdView = new AdView(this);
                    mAdView.setId(View.generateViewId());
                    clAdSpace.addView(mAdView);
                    // Loading waits for the first layout pass so that clAdSpace has been measured
                    // when cargarBanner hands it to AdaptiveBanner.getAdSize.
                    clAdSpace.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Check if the initial data is ready.
                                    if (!initialLayoutComplete) {
                                        initialLayoutComplete = true;
                                        // Load the ad.
                                        cargarBanner();
                                    }
                                }
                            });
                }else{
                    ocultarInstruccionesCambiarCantidad();
                }
            }
            // The ViewModel must exist before the launchers below, whose callbacks read and write
            // the challenge through it.
            viewModel = new ViewModelProvider(this).get(AhorrosDeDesafioViewModel.class);
            // On a picked image the file is copied under the challenge's name, the new path is
            // stored in the Desafio row, and the photo is reloaded.
            resultSeleccionImagen = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        //There are no request codes
                        Intent data = result.getData();
                        if (data != null) {
                            String nombreDesafio = viewModel.obtenerNombre(idDesafio);
                            String ruta = crearCopiaDeImagen(AhorrosDeDesafio.this, data.getData(), nombreDesafio);
                            Desafio desafio = viewModel.obtenerDesafio(idDesafio);
                            desafio.setRuta_foto(ruta);
                            viewModel.actualizarDesafio(desafio);
                            // The reload is posted 150 ms later instead of running at once, and
                            // cargarFoto reads the path back through the ViewModel rather than
                            // using ruta directly.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cargarFoto(idDesafio);
                                }
                            }, 150);
                        }
                    }
                }
            });
            // Periodicity code used throughout: 0 daily, 1 weekly, 2 fortnightly, and any other
            // value is handled as monthly.
            int periodicidad = viewModel.obtenerPeriodicidad(idDesafio);
            // Returning from CambiarCantidad with data means an amount changed, so the goal total
            // is read again, the accumulated amount and percentage are recomputed, and the exit
            // interstitial is enabled.
            resultCambiarCantidad = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            mostarAnuncio = true;
                            long ahorroTotal = Long.parseLong(viewModel.obtenerAhorroTotal(idDesafio));
                            pbMeta.setMax((int) ahorroTotal);
                            refreshAhorroActual(idDesafio, ahorroTotal);
                            tvAhorroTotal.setText(Cantidad.cantidadConSimboloMoneda(AhorrosDeDesafio.this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeDesafio.this).format(ahorroTotal)));
                            // The returned position is the one sent in cambiarCantidad; the detail
                            // panel is reloaded only when it matches the grid's current selection,
                            // since otherwise the panel shows another period.
                            if (Integer.valueOf(data.getExtras().getInt("position")).equals(periodosAdapter.obtenerSeleccion())) {
                                cargarInfoDePeriodo(periodosAdapter.obtenerAhorroDeDesafioDeSeleccion(), periodicidad);
                            }
                        }
                    }
                }
            });
            // The activity closes whatever AnuncioPropio returns; RESULT_OK additionally tells the
            // caller that consent may have changed.
            resultAnuncioPropioFinalizar = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        avisarCambioDeConsentimiento();
                    }
                    finish();
                }
            });
            // The status bar color is set only below SDK 35; from that level on the call is
            // skipped entirely.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_principal_2));
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(viewModel.obtenerNombre(idDesafio));
            String fechaInicio = viewModel.obtenerFechaInicio(idDesafio);
            String fechaFin = viewModel.obtenerFechaFin(idDesafio);
            // Start and end dates are stored as text and passed to Fecha.obtenerFechaLetra with
            // different layout constants for the start and end labels.
            tvFechInicio.setText(Fecha.obtenerFechaLetra(this, fechaInicio, Fecha.FECHA_ATRAS));
            tvFechaFinal.setText(Fecha.obtenerFechaLetra(this, fechaFin, Fecha.FECHA_ADELANTE));
            // The goal total is stored as a string and parsed to long; the progress bar takes an
            // int, so the cast keeps only the low 32 bits of very large totals.
            long ahorroTotal = Long.parseLong(viewModel.obtenerAhorroTotal(idDesafio));
            tvAhorroTotal.setText(Cantidad.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeDesafio.this).format(ahorroTotal)));
            pbMeta.setMax((int) ahorroTotal);
            // anchoAlto must be filled before obtenerAlto and obtenerAncho are used below, because
            // both index into it.
            anchoAlto = listaAnchoAlto();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ivFoto.getLayoutParams());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The photo is 34 percent of the longer screen side, for example 2400 px gives a
            // height of 816 px, and spans the full width.
            params.height = obtenerTamano(obtenerAlto(), 34);
            ivFoto.setLayoutParams(params);
            cargarFoto(idDesafio);
            refreshAhorroActual(idDesafio, ahorroTotal);
            //OBTENER EL AHORRO ACTUAL
            AhorroDeDesafio ahorroDeDesafioActual;
            // Today's date is formatted as yyyy-MM-dd with Locale.US so the string matches the
            // stored date format regardless of the device language; daily challenges use a
            // separate query.
            if (periodicidad == 0) {//Diario
                tvPeriodoNumActual.setBackground(ContextCompat.getDrawable(this, R.drawable.circulo_numero_aporte_diario));
                ahorroDeDesafioActual = viewModel.obtenerAhorroDeDesafioActualPeriodicidadDiaria(idDesafio, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            } else {
                if (periodicidad == 1) {//Semanal
                    tvPeriodoNumActual.setBackground(ContextCompat.getDrawable(this, R.drawable.circulo_numero_aporte_semanal));
                } else if (periodicidad == 2) {//Quincenal
                    tvPeriodoNumActual.setBackground(ContextCompat.getDrawable(this, R.drawable.circulo_numero_aporte_quincenal));
                } else {//ES mensual   (periodicidad == 3)
                    tvPeriodoNumActual.setBackground(ContextCompat.getDrawable(this, R.drawable.circulo_numero_aporte_mensual));
                }
                ahorroDeDesafioActual = viewModel.obtenerAhorroDeDesafioActual(idDesafio, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            }
            Integer indiceSeleccion;
            // No period contains today: before the start date the first period is shown, otherwise
            // the challenge is treated as finished and the last one is shown. In both cases the
            // adapter gets no selected index.
            if (ahorroDeDesafioActual == null) {
                if (fechaInicioNoHaLlegado(fechaInicio)) {
                    ahorroDeDesafioActual = viewModel.obtenerPrimerAhorroDeDesafio(idDesafio);
                    indiceSeleccion = null;
                } else {
                    ahorroDeDesafioActual = viewModel.obtenerUltimoAhorroDeDesafio(idDesafio);
                    indiceSeleccion = null;
                }
            } else {
                // Period numbers start at 1 while adapter positions start at 0, so period 5
                // becomes index 4.
                indiceSeleccion = ahorroDeDesafioActual.getNumero().intValue() - 1;
            }
            cargarInfoDePeriodo(ahorroDeDesafioActual, periodicidad);
            // Each cell is a third of the shorter screen side minus 40 dp; for 1080 px at density
            // 2.75 that is (1080 - 110) / 3 = 323 px.
            int anchoPeriodo = (obtenerAncho() - obtenerPixeles(40)) / 3;
            periodosAdapter = new PeriodosAdapter(this, anchoPeriodo, periodicidad, this, indiceSeleccion);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            // The first overdue period decides the initial scroll so that pending work is visible
            // first.
            AhorroDeDesafio primerAtrasado;
            if (periodicidad == 0) {
                primerAtrasado = viewModel.obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(idDesafio, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            } else {
                primerAtrasado = viewModel.obtenerPrimerAhorroDeDesafioAtrasado(idDesafio, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            }
            // Scroll priority: first overdue period, then the selected current period, then the
            // top of the list.
            int posicion;
            if (primerAtrasado != null) {
                posicion = primerAtrasado.getNumero().intValue() - 1;//este menos 1 es para ajustar porque la posicion no es lo mismo que el numero del ahorro
            } else {
                if (indiceSeleccion == null) {//Dejar en cero que queda en el inicio
                    posicion = 0;
                } else {//Bajar a la posicion del indice seleccion
                    posicion = indiceSeleccion;
                }
            }
            // The manager is not attached yet; GridLayoutManager keeps the requested position and
            // applies it on its first layout.
            gridLayoutManager.scrollToPosition(posicion);
            rvPeriodos.setAdapter(periodosAdapter);
            AhorroDeDesafio finalAhorroDeDesafioActual = ahorroDeDesafioActual;
            // Attaching the layout manager only on the first emission means the grid is laid out
            // once the data exists, so the pending scroll position is applied to a filled list.
            // Later emissions only rebind the list.
            viewModel.obtenerListaAhorros(idDesafio).observe(this, new Observer<List<AhorroDeDesafio>>() {
                @Override
                public void onChanged(List<AhorroDeDesafio> ahorroDeDesafios) {
                    if (rvPeriodos.getLayoutManager() == null) {
                        rvPeriodos.setLayoutManager(gridLayoutManager);
                    }
                    // The index sent on every emission comes from the period chosen at start,
                    // including the first or last period fallback, not from a later tap.
                    Integer indice = finalAhorroDeDesafioActual.getNumero().intValue() - 1;
                    periodosAdapter.vincularLista(ahorroDeDesafios, indice);
                }
            });
            // Plus users never get the ad branch, so the hint fade is started here for them.
            if(MisAjustes.plus(this)) {
                ocultarInstruccionesCambiarCantidad();
            }
        }
    }

    /**
     * The hint stays fully visible for 2.5 s, then fades over 0.8 s; fillAfter keeps it at alpha 0
     * afterwards, though it still occupies its space in the layout.
     */
    private void ocultarInstruccionesCambiarCantidad() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(800);
        fadeOut.setStartOffset(2500);
        fadeOut.setFillAfter(true);
        tvInstruccionesCambiarCantidad.startAnimation(fadeOut);
    }

    /**
     * Adds the consent flag to the shared result Intent and sets it as the activity result; the
     * caller receives it when the activity finishes.
     */
    private void avisarCambioDeConsentimiento() {
        inicializarDataParaActividadAnterior();
        dataParaActividadAnterior.putExtra("cambioConsentimiento", true);
        setResult(RESULT_OK, dataParaActividadAnterior);
    }

    /**
     * Creates the result Intent on first use only, so extras added by earlier actions are kept.
     */
    private void inicializarDataParaActividadAnterior() {
        if (dataParaActividadAnterior == null) {
            dataParaActividadAnterior = new Intent();
        }
    }

    /**
     * The id is saved so that a recreated activity can reload the same challenge in onCreate.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("idDesafioSR", idDesafio);
    }

    /**
     * Runs after onCreate, which has already read the same key, so this only reassigns the same
     * value.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        idDesafio = savedInstanceState.getLong("idDesafioSR");
    }

    /**
     * True only when the start date is strictly later than today's midnight; a start date equal to
     * today returns false, and an unparsable date also returns false, so the challenge is then
     * treated as already started.
     */
    static boolean fechaInicioNoHaLlegado(String fechaInicio) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date hoy = null;
        Calendar calendario = Calendar.getInstance();
        //Obtener Fecha Hoy a las 00:00 hrs
        calendario.set(Calendar.HOUR_OF_DAY, 0);
        // Zeroing all time fields leaves today at 00:00 local time, the same instant that parsing
        // a yyyy-MM-dd string produces, so a start date of today compares as equal and not after.
        calendario.set(Calendar.MINUTE, 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        hoy = calendario.getTime();
        //Obtener fecha inicio del desafio
        Date inicio;
        try {
            inicio = simpleDateFormat.parse(fechaInicio);
            if (inicio.after(hoy)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Loads one period into the detail panel and installs a checkbox listener bound to that
     * period. Called at startup, after amount changes and whenever another grid cell is tapped.
     */
    private void cargarInfoDePeriodo(AhorroDeDesafio ahorroDeDesafio, int periodicidad) {
        // The label is the localized period word followed by the period number, for example the
        // week prefix plus 3.
        tvPeriodoNumActual.setText(palabraPeriodo(periodicidad) + ahorroDeDesafio.getNumero());
        String fecha1 = ahorroDeDesafio.getFecha1();
        // Periods without a first date are shown with only the second date, and the separator is
        // hidden with it.
        if (fecha1 == null) {
            tvFecha1.setVisibility(View.GONE);
            tvEspacioFechas.setVisibility(View.GONE);
        } else {
            tvFecha1.setText(Fecha.obtenerFechaLetra(this, fecha1, Fecha.FECHA_ABAJO));
        }
        tvFecha2.setText(Fecha.obtenerFechaLetra(this, ahorroDeDesafio.getFecha2(), Fecha.FECHA_ABAJO));
        // The amount is stored as text and parsed to long before being formatted with the currency
        // symbol.
        cbCantidadAhorroActual.setText(Cantidad.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeDesafio.this).format(Long.parseLong(ahorroDeDesafio.getCantidad()))));
        // The previous listener is still attached at this point and captured the previously loaded
        // period, so without this flag the setChecked calls below would write that period's
        // estado.
        cambioProgramatico = true;////ESTA BANDERA ES PARA EVITAR QUE SE CORRA EL OnCheckedChangeListener en el checkBox
        // Any non-null estado counts as saved: the box is checked and the amount is struck
        // through; null means pending.
        if (ahorroDeDesafio.getEstado() != null) {
            cbCantidadAhorroActual.setChecked(true);
            cbCantidadAhorroActual.setPaintFlags(cbCantidadAhorroActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            cbCantidadAhorroActual.setChecked(false);
            cbCantidadAhorroActual.setPaintFlags(cbCantidadAhorroActual.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        cambioProgramatico = false;////para que se volvera a usar el OnCheckedChangeListener
        // A new listener replaces the old one each time, so toggling always acts on the period now
        // shown in the panel.
        cbCantidadAhorroActual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!cambioProgramatico) {
                    mostarAnuncio = true;
                    if (isChecked) {
                        // Checking stores estado 1, unchecking stores null; these are the same two
                        // states read back in the branch above.
                        ahorroDeDesafio.setEstado(1);
                        viewModel.actualizarAhorroDeDesafio(ahorroDeDesafio);
                        cbCantidadAhorroActual.setPaintFlags(cbCantidadAhorroActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        ahorroDeDesafio.setEstado(null);
                        viewModel.actualizarAhorroDeDesafio(ahorroDeDesafio);
                        cbCantidadAhorroActual.setPaintFlags(cbCantidadAhorroActual.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    ////ELIMINAR UNA NOTIFICACION (SI ES QUE TENIA UNA CREADA)
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The period's database id, cast to int, is used as the notification id, so
                    // only the notification for this period is removed.
                    notificationManager.cancel((int) ahorroDeDesafio.get_id().longValue());
                    ////REFRSCAR EL NUMERO DE AHORRO ACUMULADO Y EL PORCENTAJE (LA BARRA)
                    long idDesafio = ahorroDeDesafio.getId_desafio_add();
                    // Uses the period's own challenge id to recompute the accumulated amount and
                    // percentage after the change.
                    refreshAhorroActual(idDesafio, Long.parseLong(viewModel.obtenerAhorroTotal(idDesafio)));
                    ///Avisamos cambios a la actividad anterior el la posicion del checkbox que se modifico
                    inicializarDataParaActividadAnterior();
                    // The position sent back is the one the caller put in the launching Intent,
                    // not a grid position; setResult records it without closing the activity.
                    dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                    setResult(RESULT_OK, dataParaActividadAnterior);
                }
            }
        });
    }

    /**
     * Returns the prefix shown before the period number; codes other than 0, 1 and 2 all fall
     * through to the monthly word.
     */
    private String palabraPeriodo(int periodicidad) {
        if (periodicidad == 0) {//Diario
            return getString(R.string.dia_);
        } else if (periodicidad == 1) {//Semanal
            return getString(R.string.semana_);
        } else if (periodicidad == 2) {//Quincenal
            return getString(R.string.quincena_);
        } else {//ES mensual   (periodicidad == 3)
            return getString(R.string.mes_);
        }
    }

    /**
     * A stored path shows the image and hides the add button; no path shows the add button, which
     * starts the permission check and then the image picker.
     */
    private void cargarFoto(long idDesafio) {
        //Cargar la foto si es que tiene
        String ruta = viewModel.obtenerRutaFoto(idDesafio);
        if (ruta != null) {
            // Glide loads the stored path, which is either a file path or a content Uri string
            // depending on the SDK level used when copying.
            Glide.with(this).load(ruta).centerCrop() // scale image to fill the entire ImageView
                    .into(ivFoto);
            ivFoto.setVisibility(View.VISIBLE);
            llBtnAddFoto.setVisibility(View.GONE);
            ivFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles between full and 0.45 opacity; the exact float comparison
                    // works because only these two literals are ever assigned.
                    if (ivFoto.getAlpha() == .45f) {
                        ivFoto.setAlpha(1f);
                    } else {
                        ivFoto.setAlpha(.45f);
                    }
                }
            });
        } else {
            //Si NO tiene foto mostrar el boton para agregar la foto
            ivFoto.setVisibility(View.INVISIBLE);
            // The photo view is made INVISIBLE rather than GONE, so it keeps its computed height
            // and the add button appears in the same space.
            llBtnAddFoto.setVisibility(View.VISIBLE);
            llBtnAddFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verificarPermiso();
                }
            });
        }
    }

    /**
     * Recomputes the accumulated amount from the database and derives the percentage by
     * truncation: 350 of 1000 gives 35 percent, and 2 of 3 gives 66.66, shown as 66 percent.
     */
    private void refreshAhorroActual(long idDesafio, long ahorroTotal) {
        long ahorroActual = ahorroActual(idDesafio);
        tvAhorroAcumulado.setText(Cantidad.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeDesafio.this).format(ahorroActual)));
        pbMeta.setProgress((int) ahorroActual);
        // The string round trip is equivalent to a plain double conversion; with a goal of 0 the
        // division gives NaN or infinity, and the int cast turns NaN into 0.
        double porcentaje = ((Double.parseDouble(String.valueOf(ahorroActual)) / Double.parseDouble(String.valueOf(ahorroTotal))) * 100);
        tvPorcentajeAhorroActual.setText(((int) porcentaje) + "%");
    }

    /**
     * Sums the amount strings returned for the challenge; an empty list gives 0, and any
     * non-numeric string throws NumberFormatException from Long.parseLong.
     */
    private long ahorroActual(long idDesafio) {
        List<String> cantidades = viewModel.cantidadesAcumuladas(idDesafio);
        long ahorroActual = 0;
        for (int i = 0; i < cantidades.size(); i++) {
            ahorroActual = ahorroActual + Long.parseLong(cantidades.get(i));
        }
        return ahorroActual;
    }

    /**
     * Converts dp to pixels with truncation: 40 dp at density 2.75 gives 110 px.
     */
    private int obtenerPixeles(int valorDP) {
        return (int) (valorDP * getResources().getDisplayMetrics().density);
    }

    /**
     * The longer screen side, because anchoAlto is sorted ascending.
     */
    private int obtenerAlto() {
        return anchoAlto.get(1);
    }

    /**
     * The shorter screen side, so cell widths do not depend on orientation.
     */
    private int obtenerAncho() {
        return anchoAlto.get(0);
    }

    /**
     * Collections.sort reorders the two values, so the returned list is ordered by size, not by
     * width then height.
     */
    public ArrayList<Integer> listaAnchoAlto() {
        ArrayList<Integer> anchoAlto = new ArrayList<>();
        anchoAlto.add(getScreenWidth());
        anchoAlto.add(getScreenHeight());
        Collections.sort(anchoAlto);//comaprar y ordenar
        return anchoAlto;
    }

    /**
     * Resources.getSystem reports the metrics of the whole display rather than this window.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ahorros_de_desafio_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes through the back dispatcher so it runs the same ad-or-finish logic as the back
     * button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (itemId == R.id.edit) {
            editarDesafio();
        } else if (itemId == R.id.delete) {
            // Deletion asks for confirmation first; the dialog cannot be dismissed by touching
            // outside.
            AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDeDesafio.this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.alerta));
            builder.setMessage(getString(R.string.eliminar_desafio_confirmacion));
            builder.setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The id is read again from the launching Intent extras rather than from the
                    // idDesafio field.
                    long idDesafio = getIntent().getExtras().getLong("idDesafio");
                    Desafio desafio = viewModel.obtenerDesafio(idDesafio);
                    viewModel.eliminarDesafio(desafio);
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the name-and-color dialog for the challenge. The 24 color codes are laid out as 1 to
     * 12 for the transparent swatches and 13 to 24 for the solid ones, in the same color order,
     * and the selected code is marked by showing its arrow.
     */
    private void editarDesafio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_nombre_crear_desafio, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        LinearLayout lletNombre = view.findViewById(R.id.lletNombre);
        EditText etNombre = view.findViewById(R.id.etNombre);
        View vRojo = view.findViewById(R.id.vRojo);
        View vCafe = view.findViewById(R.id.vCafe);
        View vNaranja = view.findViewById(R.id.vNaranja);
        View vAmarillo = view.findViewById(R.id.vAmarillo);
        View vVerde = view.findViewById(R.id.vVerde);
        View vTurquesa = view.findViewById(R.id.vTurquesa);
        View vAzul = view.findViewById(R.id.vAzul);
        View vGrisAzul = view.findViewById(R.id.vGrisAzul);
        View vMorado = view.findViewById(R.id.vMorado);
        View vRosa = view.findViewById(R.id.vRosa);
        View vGris = view.findViewById(R.id.vGris);
        View vGrisOscuro = view.findViewById(R.id.vGrisOscuro);
        View vRojoTransparente = view.findViewById(R.id.vRojoTransparente);
        View vCafeTransparente = view.findViewById(R.id.vCafeTransparente);
        View vNaranjaTransparente = view.findViewById(R.id.vNaranjaTransparente);
        View vAmarilloTransparente = view.findViewById(R.id.vAmarilloTransparente);
        View vVerdeTransparente = view.findViewById(R.id.vVerdeTransparente);
        View vTurquesaTransparente = view.findViewById(R.id.vTurquesaTransparente);
        View vAzulTransparente = view.findViewById(R.id.vAzulTransparente);
        View vGrisAzulTransparente = view.findViewById(R.id.vGrisAzulTransparente);
        View vMoradoTransparente = view.findViewById(R.id.vMoradoTransparente);
        View vRosaTransparente = view.findViewById(R.id.vRosaTransparente);
        View vGrisTransparente = view.findViewById(R.id.vGrisTransparente);
        View vGrisOscuroTransparente = view.findViewById(R.id.vGrisOscuroTransparente);
        ImageView ivFlechaRojo = view.findViewById(R.id.ivFlechaRojo);
        ImageView ivFlechaCafe = view.findViewById(R.id.ivFlechaCafe);
        ImageView ivFlechaNaranja = view.findViewById(R.id.ivFlechaNaranja);
        ImageView ivFlechaAmarillo = view.findViewById(R.id.ivFlechaAmarillo);
        ImageView ivFlechaVerde = view.findViewById(R.id.ivFlechaVerde);
        ImageView ivFlechaTurquesa = view.findViewById(R.id.ivFlechaTurquesa);
        ImageView ivFlechaAzul = view.findViewById(R.id.ivFlechaAzul);
        ImageView ivFlechaGrisAzul = view.findViewById(R.id.ivFlechaGrisAzul);
        ImageView ivFlechaMorado = view.findViewById(R.id.ivFlechaMorado);
        ImageView ivFlechaRosa = view.findViewById(R.id.ivFlechaRosa);
        ImageView ivFlechaGris = view.findViewById(R.id.ivFlechaGris);
        ImageView ivFlechaGrisOscuro = view.findViewById(R.id.ivFlechaGrisOscuro);
        ImageView ivFlechaRojoTransparente = view.findViewById(R.id.ivFlechaRojoTransparente);
        ImageView ivFlechaCafeTransparente = view.findViewById(R.id.ivFlechaCafeTransparente);
        ImageView ivFlechaNaranjaTransparente = view.findViewById(R.id.ivFlechaNaranjaTransparente);
        ImageView ivFlechaAmarilloTransparente = view.findViewById(R.id.ivFlechaAmarilloTransparente);
        ImageView ivFlechaVerdeTransparente = view.findViewById(R.id.ivFlechaVerdeTransparente);
        ImageView ivFlechaTurquesaTransparente = view.findViewById(R.id.ivFlechaTurquesaTransparente);
        ImageView ivFlechaAzulTransparente = view.findViewById(R.id.ivFlechaAzulTransparente);
        ImageView ivFlechaGrisAzulTransparente = view.findViewById(R.id.ivFlechaGrisAzulTransparente);
        ImageView ivFlechaMoradoTransparente = view.findViewById(R.id.ivFlechaMoradoTransparente);
        ImageView ivFlechaRosaTransparente = view.findViewById(R.id.ivFlechaRosaTransparente);
        ImageView ivFlechaGrisTransparente = view.findViewById(R.id.ivFlechaGrisTransparente);
        ImageView ivFlechaGrisOscuroTransparente = view.findViewById(R.id.ivFlechaGrisOscuroTransparente);
        Button btnGuardar = view.findViewById(R.id.btnGuardar);
        // Read from the launching Intent, like the delete handler, rather than from the idDesafio
        // field.
        long idDesafio = getIntent().getExtras().getLong("idDesafio");
        etNombre.setText(viewModel.obtenerNombre(idDesafio));
        int obtenerColor = viewModel.obtenerColor(idDesafio);
        // This arrow is hidden first and shown again below only when the stored code is 1, so at
        // most one arrow ends up visible.
        ivFlechaRojoTransparente.setVisibility(View.GONE);
        //Mostrar la flecha segun el color seleccionado
        if (obtenerColor == 1) {
            ivFlechaRojoTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 2) {
            ivFlechaCafeTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 3) {
            ivFlechaNaranjaTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 4) {
            ivFlechaAmarilloTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 5) {
            ivFlechaVerdeTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 6) {
            ivFlechaTurquesaTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 7) {
            ivFlechaAzulTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 8) {
            ivFlechaGrisAzulTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 9) {
            ivFlechaMoradoTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 10) {
            ivFlechaRosaTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 11) {
            ivFlechaGrisTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 12) {
            ivFlechaGrisOscuroTransparente.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 13) {
            ivFlechaRojo.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 14) {
            ivFlechaCafe.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 15) {
            ivFlechaNaranja.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 16) {
            ivFlechaAmarillo.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 17) {
            ivFlechaVerde.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 18) {
            ivFlechaTurquesa.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 19) {
            ivFlechaAzul.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 20) {
            ivFlechaGrisAzul.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 21) {
            ivFlechaMorado.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 22) {
            ivFlechaRosa.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 23) {
            ivFlechaGris.setVisibility(View.VISIBLE);
        } else if (obtenerColor == 24) {
            ivFlechaGrisOscuro.setVisibility(View.VISIBLE);
        }
        // Focus, cursor placement and keyboard are posted 100 ms later so they run after the
        // dialog shown above has its window; the cursor goes to the end of the current name.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                etNombre.requestFocus();
                etNombre.setSelection(etNombre.getText().length());
                Teclado.mostrar(AhorrosDeDesafio.this, etNombre, 10);
            }
        };
        handler.postDelayed(runnable, 100);
        // A one-element array so the click listeners below can change the chosen code, which the
        // save button then reads; it starts with the stored color.
        final int[] color = {obtenerColor};
        // Every swatch listener follows the same pattern: hide all 24 arrows, show its own, and
        // set its code, keeping exactly one arrow visible.
        vRojoTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaRojoTransparente.setVisibility(View.VISIBLE);
                color[0] = 1;
            }
        });
        vCafeTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaCafeTransparente.setVisibility(View.VISIBLE);
                color[0] = 2;
            }
        });
        vNaranjaTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaNaranjaTransparente.setVisibility(View.VISIBLE);
                color[0] = 3;
            }
        });
        vAmarilloTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaAmarilloTransparente.setVisibility(View.VISIBLE);
                color[0] = 4;
            }
        });
        vVerdeTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaVerdeTransparente.setVisibility(View.VISIBLE);
                color[0] = 5;
            }
        });
        vTurquesaTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaTurquesaTransparente.setVisibility(View.VISIBLE);
                color[0] = 6;
            }
        });
        vAzulTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaAzulTransparente.setVisibility(View.VISIBLE);
                color[0] = 7;
            }
        });
        vGrisAzulTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGrisAzulTransparente.setVisibility(View.VISIBLE);
                color[0] = 8;
            }
        });
        vMoradoTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaMoradoTransparente.setVisibility(View.VISIBLE);
                color[0] = 9;
            }
        });
        vRosaTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaRosaTransparente.setVisibility(View.VISIBLE);
                color[0] = 10;
            }
        });
        vGrisTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGrisTransparente.setVisibility(View.VISIBLE);
                color[0] = 11;
            }
        });
        vGrisOscuroTransparente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGrisOscuroTransparente.setVisibility(View.VISIBLE);
                color[0] = 12;
            }
        });
        // The solid swatches start at code 13, continuing after the 12 transparent ones.
        vRojo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaRojo.setVisibility(View.VISIBLE);
                color[0] = 13;
            }
        });
        vCafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaCafe.setVisibility(View.VISIBLE);
                color[0] = 14;
            }
        });
        vNaranja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaNaranja.setVisibility(View.VISIBLE);
                color[0] = 15;
            }
        });
        vAmarillo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaAmarillo.setVisibility(View.VISIBLE);
                color[0] = 16;
            }
        });
        vVerde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaVerde.setVisibility(View.VISIBLE);
                color[0] = 17;
            }
        });
        vTurquesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaTurquesa.setVisibility(View.VISIBLE);
                color[0] = 18;
            }
        });
        vAzul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaAzul.setVisibility(View.VISIBLE);
                color[0] = 19;
            }
        });
        vGrisAzul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGrisAzul.setVisibility(View.VISIBLE);
                color[0] = 20;
            }
        });
        vMorado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaMorado.setVisibility(View.VISIBLE);
                color[0] = 21;
            }
        });
        vRosa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaRosa.setVisibility(View.VISIBLE);
                color[0] = 22;
            }
        });
        vGris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGris.setVisibility(View.VISIBLE);
                color[0] = 23;
            }
        });
        vGrisOscuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivFlechaRojo, ivFlechaCafe, ivFlechaNaranja, ivFlechaAmarillo, ivFlechaVerde, ivFlechaTurquesa, ivFlechaAzul, ivFlechaGrisAzul, ivFlechaMorado,
                        ivFlechaRosa, ivFlechaGris, ivFlechaGrisOscuro, ivFlechaRojoTransparente, ivFlechaCafeTransparente, ivFlechaNaranjaTransparente, ivFlechaAmarilloTransparente,
                        ivFlechaVerdeTransparente, ivFlechaTurquesaTransparente, ivFlechaAzulTransparente, ivFlechaGrisAzulTransparente, ivFlechaMoradoTransparente, ivFlechaRosaTransparente,
                        ivFlechaGrisTransparente, ivFlechaGrisOscuroTransparente);
                ivFlechaGrisOscuro.setVisibility(View.VISIBLE);
                color[0] = 24;
            }
        });
        // An empty name leaves the dialog open and flashes the name field; a non-empty one,
        // including one made only of spaces, is saved with the chosen color.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = etNombre.getText().toString();
                if (s.equals("")) {
                    parpadearElemento(lletNombre);
                } else {
                    // The row is read fresh before being changed, so only the name and color are
                    // replaced in what is written back.
                    Desafio desafio = viewModel.obtenerDesafio(idDesafio);
                    desafio.setNombre(s);
                    desafio.setColor(color[0]);
                    viewModel.actualizarDesafio(desafio);
                    setTitle(s);
                    // cancel, unlike dismiss, also triggers the cancel listener below, so the
                    // keyboard hide call runs twice on save.
                    alertDialog.cancel();
                    Teclado.ocultar(rvPeriodos, 100);
                }
            }
        });
        // Covers closing with back or outside touch, where the save handler never runs.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Teclado.ocultar(rvPeriodos, 100);
            }
        });
        // The keyboard is requested here and again from the runnable posted above.
        Teclado.mostrar(this, etNombre, 80);
    }

    /**
     * Flashes a view red twice over two seconds and then restores the background read at the start.
     */
    private void parpadearElemento(@NonNull View view) {
        Drawable fondoOriginal = view.getBackground();
        // Ticks are requested every millisecond, though CountDownTimer may deliver them less
        // often; only the remaining time matters in onTick.
        new CountDownTimer(2000, 1) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time 2000 to 1300 ms is red, 1300 to 1000 ms original, 1000 to 300 ms
                // red, and the last 300 ms keep the red until onFinish; ticks at exactly 1300 or
                // 1000 match no branch and leave the color unchanged.
                if (millisUntilFinished > 1300 && millisUntilFinished < 2000) {
                    view.setBackgroundColor(ContextCompat.getColor(AhorrosDeDesafio.this, R.color.rojo_corregir));
                } else if (millisUntilFinished > 1000 && millisUntilFinished < 1300) {
                    view.setBackground(fondoOriginal);
                } else if (millisUntilFinished > 300 && millisUntilFinished < 1000) {
                    view.setBackgroundColor(ContextCompat.getColor(AhorrosDeDesafio.this, R.color.rojo_corregir));
                }
            }

            @Override
            public void onFinish() {
                view.setBackground(fondoOriginal);
            }
        }.start();
    }

    /**
     * Sets all 24 arrows to GONE so the caller can then show exactly one.
     */
    private void ocultarFlechas(ImageView ivFlechaRojo, ImageView ivFlechaCafe, ImageView ivFlechaNaranja, ImageView ivFlechaAmarillo, ImageView ivFlechaVerde, ImageView ivFlechaTurquesa,
                                ImageView ivFlechaAzul, ImageView ivFlechaGrisAzul, ImageView ivFlechaMorado, ImageView ivFlechaRosa, ImageView ivFlechaGris, ImageView ivFlechaGrisOscuro,
                                ImageView ivFlechaRojoTransparente, ImageView ivFlechaCafeTransparente, ImageView ivFlechaNaranjaTransparente,
                                ImageView ivFlechaAmarilloTransparente, ImageView ivFlechaVerdeTransparente, ImageView ivFlechaTurquesaTransparente, ImageView ivFlechaAzulTransparente,
                                ImageView ivFlechaGrisAzulTransparente, ImageView ivFlechaMoradoTransparente, ImageView ivFlechaRosaTransparente, ImageView ivFlechaGrisTransparente,
                                ImageView ivFlechaGrisOscuroTransparente) {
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

    //Verificar si se otrogo el permiso si no mandarlo a crear otro
    private void verificarPermiso() {
        // Below Android 11 the legacy storage permission is checked and requested with code 102;
        // from Android 11 on the picker opens without a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102);
            } else {//Ya se concedio permiso
                seleccionarImagen();
            }
        } else {//Siempre concedemos permiso para Android 11
            seleccionarImagen();
        }
    }

    /**
     * Only request code 102 is handled; any other code matches no case and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                // An empty results array, which can happen when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    seleccionarImagen();
                } else {
                    //PERMISO DENEGADO!!
                    alertaErrorAccesoAlmacenamiento();
                }
                return;
        }
    }

    /**
     * The positive button only closes the dialog; the neutral button opens this app's system
     * settings page, where storage access can be granted by hand.
     */
    private void alertaErrorAccesoAlmacenamiento() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDeDesafio.this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.se_necesita_permiso));
        builder.setPositiveButton(getString(R.string.ahora_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton(getString(R.string.configuracion), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                // NEW_TASK makes the settings screen open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * ACTION_OPEN_DOCUMENT limited to one local image, wrapped in a chooser; the result goes to
     * resultSeleccionImagen, which makes the copy.
     */
    private void seleccionarImagen() {//Con este Intent obtienes el URL del archivo seleccionado. Funciona para Android 11
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        resultSeleccionImagen.launch(Intent.createChooser(intent, getString(R.string.selecciona_imagen)));
    }

    /**
     * Copies the picked image into app-controlled storage named after the challenge and returns
     * where the copy lives: a content Uri string from Android 10 on, a file path below it. Any
     * exception is logged and null (no photo) is returned.
     */
    static String crearCopiaDeImagen(Activity activity, Uri rutaDeImagen, String nombrePlan) {
        try {
            Uri imageAndroidQ = null;
            File imageCopia = null;
            FileDescriptor fileDescriptor = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            // From Android 10 the target is a Uri from RutaFoto.rutaAndroidQCopias opened for
            // writing; below it the target is a File from RutaFoto.rutaCopias.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageAndroidQ = RutaFoto.rutaAndroidQCopias(activity, activity, nombrePlan);
                parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(imageAndroidQ, "w");
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            } else {
                imageCopia = RutaFoto.rutaCopias(activity, nombrePlan);
            }
            InputStream inputStream = activity.getContentResolver().openInputStream(rutaDeImagen);
            FileOutputStream fileOutputStream;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fileOutputStream = new FileOutputStream(fileDescriptor);
            } else {
                fileOutputStream = new FileOutputStream(imageCopia);
            }
            // Both streams (and the descriptor) are closed once the copy has finished or failed.
            try {
                copyStream(inputStream, fileOutputStream);
            } finally {
                fileOutputStream.close();
                inputStream.close();
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            }
            String ruta;
            // Only the file-path branch announces the copy to the media scanner; the Uri branch
            // returns the Uri text as it is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ruta = imageCopia.getPath();
                galleryAddPic(activity, ruta);
            } else {
                ruta = imageAndroidQ.toString();
            }
            return ruta;
        } catch (Exception e) {
            Log.d("ContentValues", "onActivityResult: " + e.toString());
            return null;
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read, so a 2500-byte image
     * goes out as 1024, 1024 and 452 bytes; neither stream is closed here.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sends a media scan broadcast for the file so it appears in galleries; the same SDK check as
     * in the caller makes it do nothing on Android 10 and later.
     */
    private static void galleryAddPic(Activity activity, String currentPhotoPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(currentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Tapping the selected cell toggles the checkbox, and since cambioProgramatico is false at
     * that point the listener persists the change; tapping another cell loads that period and
     * moves the selection. Either way the device vibrates briefly.
     */
    @Override
    public void clicPeriodo(long idAhorroDeDesafio, int position) {
        if (periodosAdapter.obtenerSeleccion() == position) {
            cbCantidadAhorroActual.setChecked(!cbCantidadAhorroActual.isChecked());
        } else {
            AhorroDeDesafio ahorroDeDesafio = viewModel.obtenerAhorroDeDesafio(idAhorroDeDesafio);
            // The periodicity is looked up from the tapped period's own challenge id.
            cargarInfoDePeriodo(ahorroDeDesafio, viewModel.obtenerPeriodicidad(ahorroDeDesafio.getId_desafio_add()));
            periodosAdapter.seleccionRefresh(position);
        }
        vibracion();
    }

    /**
     * Only pending periods, with a null estado, open the amount editor; the position is sent along
     * so the result handler can tell whether the edited period is the one shown in the panel.
     */
    @Override
    public void cambiarCantidad(long idAhorro, long idDesafio, Integer estado, int position) {
        if (estado == null) {
            Intent intent = new Intent(this, CambiarCantidad.class);
            intent.putExtra("idAhorro", idAhorro);
            intent.putExtra("position", position);
            resultCambiarCantidad.launch(intent);
        }
    }

    /**
     * Android 12 and later get the vibrator through VibratorManager; older versions use the system
     * vibrator service. The pulse lasts 10 ms, as a one-shot effect from Android 8.
     */
    private void vibracion() {
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(10);
        }
    }

    /**
     * Resets the last error code and starts an asynchronous load; until a callback runs, both
     * fields stay in their reset state, and a back press in that window simply finishes.
     */
    private void crearInterstitial() {
        codigoDeErrorAd = 0;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(AhorrosDeDesafio.this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                codigoDeErrorAd = loadAdError.getCode();
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Sizes the banner container, restores it from an earlier no-fill state if needed, shows the
     * loading legend and requests a collapsible banner. Called after the first layout and again
     * after AnuncioPropio returns RESULT_OK.
     */
    private void cargarBanner() {
        AdSize adSize = AdaptiveBanner.getAdSize(this, clAdSpace);
        // The ad unit and size are set only on the first call, because an AdView accepts its size
        // only once; later reloads reuse the size set then.
        if (mAdView.getAdSize() == null) {
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            mAdView.setAdSize(adSize);
        }
        AdaptiveBanner.tamanoContenedorBannerMargenInterno(this, clAdSpace, adSize.getHeight(), 0, mAdView.getId());
        // A visible close icon means an earlier load ended with NO_FILL; the red banner's click
        // handler is removed and ConsentHelper.siSeCargaElBanner is called before the new request.
        if (ivCerrarAd.getVisibility() == View.VISIBLE) {//No se carga el banner
            clAdSpace.setOnClickListener(null);//Desactivar el OnClickListener clickListenerBannerRojo
            ConsentHelper.siSeCargaElBanner(this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
        }
        leyendaCargandoAdd.setVisibility(View.VISIBLE);
        Bundle extras = new Bundle();
        // The collapsible extra asks the AdMob adapter for a banner that collapses toward the
        // bottom edge.
        extras.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // After a successful load the legend is kept for 1.2 s more before the ad replaces
                // it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leyendaCargandoAdd.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }

            // Closing the expanded banner also starts the hint fade, as does a failed load below.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ocultarInstruccionesCambiarCantidad();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ocultarInstruccionesCambiarCantidad();
                if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    clAdSpace.setOnClickListener(clickListenerBannerRojo);
                    ConsentHelper.noSeCargaElBanner(AhorrosDeDesafio.this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
                } else {
                    leyendaCargandoAdd.setVisibility(View.GONE);
                    AdaptiveBanner.tamanoContenedorBannerMargenInterno(AhorrosDeDesafio.this, clAdSpace, ViewGroup.LayoutParams.WRAP_CONTENT, 0, mAdView.getId());
                }
            }
        });
    }

    /**
     * Acts only while the container shows the free-app message; AnuncioPropio then runs through
     * resultAnuncioPropio, whose RESULT_OK reloads both ads.
     */
    private final View.OnClickListener clickListenerBannerRojo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (txtCargandoAdd.getText().equals(getString(R.string.app_gratis_ads))) {
                Intent intent = new Intent(AhorrosDeDesafio.this, AnuncioPropio.class);
                resultAnuncioPropio.launch(intent);
            }
        }
    };

    /**
     * Returns the given percentage of a size, truncated: 34 percent of 2400 px gives 816 px.
     */
    private int obtenerTamano(int altoAncho, int porcentaje) {
        return (int) (altoAncho * ((float) porcentaje / 100));
    }
}
