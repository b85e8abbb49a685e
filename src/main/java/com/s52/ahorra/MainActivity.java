/*
 * Pantalla principal. Lista los desafíos del filtro guardado (MainActivityViewModel) con
 * DesafiosAdapter, que le pide los datos de cada fila (InterfaxDB) y le avisa de los clics
 * (HandleCategoryClick): abrir el desafío en AhorrosDeDesafio, agregar, cambiar o quitar su foto.
 * El menú cambia el filtro o abre InvitacionAOtrasApps, y el botón abre CrearDesafio. Al iniciar
 * programa los recordatorios y, si viene de una notificación, abre el desafío de ese ahorro.
 */
package com.s52.ahorra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.s52.ahorra.adapter.DesafiosAdapter;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.na.ConsentHelper;
import com.s52.ahorra.viewmodel.MainActivityViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own adapter listener. It answers the row callbacks (open, add or change a
 * photo) and the data queries each row makes for its current period, remaining periods and
 * contributions.
 */
public class MainActivity extends AppCompatActivity implements DesafiosAdapter.HandleCategoryClick, DesafiosAdapter.InterfaxDB {
    Toolbar toolbar;
    RecyclerView rvDesafios;
    ExtendedFloatingActionButton btnCrearDesafio;
    MainActivityViewModel viewModel;
    DesafiosAdapter desafiosAdapter;
    /**
     * All three launchers are registered in onCreate because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> resultAbrirDesafio, resultSeleccionImagen, resultAnuncioPropio;
    // Desafío al que se le está eligiendo foto
    long idDesafioFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        rvDesafios = findViewById(R.id.rvDesafios);
        btnCrearDesafio = findViewById(R.id.btnCrearDesafio);

        // The toolbar must be the support action bar so that onCreateOptionsMenu inflates the
        // filter menu into it.
        setSupportActionBar(toolbar);

        // ViewModelProvider returns the same MainActivityViewModel across configuration changes,
        // so the chosen filter and the observed list survive a rotation.
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        // AhorrosDeDesafio devuelve la posición de la fila que cambió; sin posición (abierto desde
        // una notificación) se refrescan todas.
        resultAbrirDesafio = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                // Both RESULT_OK and a non-null intent are required. Leaving the screen without a
                // result gives RESULT_CANCELED, and no row is refreshed.
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // The default NO_POSITION (-1) covers an intent without "position", which
                    // takes the refresh-all branch.
                    int position = data.getIntExtra("position", RecyclerView.NO_POSITION);
                    if (position == RecyclerView.NO_POSITION) {
                        desafiosAdapter.refreshAll();
                    } else {
                        desafiosAdapter.updateItemAtPosition(position);
                    }
                    // If consent was changed in the opened screen, the ad row tries to load again,
                    // since the ad it held may have been requested under the old consent.
                    if (data.getBooleanExtra("cambioConsentimiento", false)) {
                        desafiosAdapter.reintentarCargaDeAnuncio();
                    }
                }
            }
        });
        // La copia de la imagen se guarda en el desafío; la lista observada lo vuelve a mostrar.
        resultSeleccionImagen = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // idDesafioFoto was stored by addFoto before the picker opened. The picker
                    // result carries only the image URI, so this field links it back to its
                    // challenge.
                    Desafio desafio = viewModel.obtenerDesafio(idDesafioFoto);
                    desafio.setRuta_foto(AhorrosDeDesafio.crearCopiaDeImagen(MainActivity.this, data.getData(), desafio.getNombre()));
                    viewModel.actualizar(desafio);
                }
            }
        });
        resultAnuncioPropio = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only a successful return from the own-ad screen triggers another ad load. Any
                // other result leaves the row as it is.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    desafiosAdapter.reintentarCargaDeAnuncio();
                }
            }
        });

        // The activity is passed in three argument slots, together with the own-ad launcher, so
        // results from that screen come back to resultAnuncioPropio.
        desafiosAdapter = new DesafiosAdapter(this, this, this, resultAnuncioPropio);
        rvDesafios.setLayoutManager(new LinearLayoutManager(this));
        rvDesafios.setAdapter(desafiosAdapter);
        // The observer is bound to this activity's lifecycle. Each new list from the filtered
        // query rebinds the whole adapter.
        viewModel.obtenerDesafios().observe(this, new Observer<List<Desafio>>() {
            @Override
            public void onChanged(List<Desafio> desafios) {
                // Una copia, porque el adaptador inserta en ella la fila del anuncio
                desafiosAdapter.vincularLista(new ArrayList<Object>(desafios));
                // La fila del anuncio va en la posición 1: hace falta al menos un desafío
                if (!desafios.isEmpty() && !MisAjustes.plus(MainActivity.this) && ConsentHelper.consentInformation.canRequestAds()) {
                    desafiosAdapter.agregarAnuncioNativo();
                }
            }
        });

        btnCrearDesafio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CrearDesafio starts without a result callback; the new challenge reaches the
                // list through the observed query.
                startActivity(new Intent(MainActivity.this, CrearDesafio.class));
            }
        });

        // Recordatorios
        NotificationScheduler.crearCanalesDeNotificacion(this);
        // These calls run on every onCreate, including rotations. Each call enqueues another
        // one-time WorkerActivadorHoy that schedules today's alarms again. Channels come first
        // because notifications on Android 8+ need a channel.
        NotificationScheduler.habilitarReceiver(this);
        NotificationScheduler.setActivadorDiario(this);
        WorkerActivadorHoy.activarAvisosDelDia(this);

        // This runs only on first creation, so a rotation neither asks for permission again nor
        // reopens the challenge from the same launch intent.
        if (savedInstanceState == null) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Its
            // request code, 101, is not handled in onRequestPermissionsResult, which checks only
            // 102.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
            abrirDesafioDeNotificacion(getIntent());
        }
    }

    // La notificación abre esta actividad con FLAG_ACTIVITY_CLEAR_TOP
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tap on the running activity takes the same path as a cold start.
        abrirDesafioDeNotificacion(intent);
    }

    private void abrirDesafioDeNotificacion(Intent intent) {
        if (intent.hasExtra("idAhorroDeDesafioNoti")) {
            // The id is read as an int and widened to long. It is then mapped to its challenge,
            // and NO_POSITION makes the result callback refresh every row.
            long idAhorroDeDesafio = intent.getIntExtra("idAhorroDeDesafioNoti", 0);
            abrirDesafio(viewModel.obtenerIdDesafio(idAhorroDeDesafio), RecyclerView.NO_POSITION);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // A saved filter of 1 checks "transcurriendo", and any other value checks "finalizados",
        // matching the query choice in DesafioRepo.
        menu.findItem(MisAjustes.vistaVistaPrincipal(this) == 1 ? R.id.transcurriendo : R.id.finalizados).setChecked(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.transcurriendo) {
            // The filter value is 1 for running and upcoming challenges and 0 for finished ones.
            filtrar(item, 1);
        } else if (itemId == R.id.finalizados) {
            filtrar(item, 0);
        } else if (itemId == R.id.otras_apps) {
            startActivity(new Intent(this, InvitacionAOtrasApps.class));
        }
        return super.onOptionsItemSelected(item);
    }

    // 1 = transcurriendo y próximos, 0 = finalizados
    private void filtrar(MenuItem item, int filtro) {
        // Checkable menu items are not checked automatically when tapped, so the state is set
        // here.
        item.setChecked(true);
        // The view model switches the observed query, and the saved value makes the next launch
        // open with the same filter.
        viewModel.setFiltro(filtro);
        MisAjustes.setVistaPrincipal(filtro, this);
    }

    @Override
    public void abrirDesafio(long desafio_id, int position) {
        Intent intent = new Intent(this, AhorrosDeDesafio.class);
        intent.putExtra("idDesafio", desafio_id);
        // The row position goes out with the intent and comes back as the "position" extra, so
        // only that row is updated on return.
        intent.putExtra("position", position);
        resultAbrirDesafio.launch(intent);
    }

    @Override
    public void addFoto(long desafio_id) {
        idDesafioFoto = desafio_id;
        // Como en AhorrosDeDesafio: antes de Android 11 se pide el permiso de almacenamiento
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Request code 102 is answered in onRequestPermissionsResult, which opens the picker
            // only if the permission was granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            seleccionarImagen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted. A denial also skips the picker,
        // so nothing happens.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            seleccionarImagen();
        }
    }

    private void seleccionarImagen() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        resultSeleccionImagen.launch(Intent.createChooser(intent, getString(R.string.selecciona_imagen)));
    }

    @Override
    public void opcionesFoto(long desafio_id, String rutaFoto, View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_foto, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // "Change" reuses the add path, permission check included. Any other item clears
                // ruta_foto, and the observed list shows the row without a photo.
                if (item.getItemId() == R.id.cambiar_foto) {
                    addFoto(desafio_id);
                } else {
                    Desafio desafio = viewModel.obtenerDesafio(desafio_id);
                    desafio.setRuta_foto(null);
                    viewModel.actualizar(desafio);
                }
                return true;
            }
        });
        popupMenu.show();
    }

    // El periodo actual, buscado como en AhorrosDeDesafio
    @Override
    public AhorroDeDesafio ahorroDeDesafio(long desafio_id, int periodicidad, String fechaInicioDelDesafio) {
        AhorroDeDesafio ahorroDeDesafioActual;
        // Periodicity 0 (daily) uses the daily query, and every other periodicity uses the
        // period-range query; both compare against today.
        if (periodicidad == 0) {//Diario
            ahorroDeDesafioActual = viewModel.obtenerAhorroDeDesafioActualPeriodicidadDiaria(desafio_id, fechaActual());
        } else {
            ahorroDeDesafioActual = viewModel.obtenerAhorroDeDesafioActual(desafio_id, fechaActual());
        }
        // Ningún periodo contiene hoy: el primero si aún no empieza, si no el último
        if (ahorroDeDesafioActual == null) {
            if (AhorrosDeDesafio.fechaInicioNoHaLlegado(fechaInicioDelDesafio)) {
                ahorroDeDesafioActual = viewModel.obtenerPrimerAhorroDeDesafio(desafio_id);
            } else {
                ahorroDeDesafioActual = viewModel.obtenerUltimoAhorroDeDesafio(desafio_id);
            }
        }
        return ahorroDeDesafioActual;
    }

    @Override
    public int numeroDePeriodosFaltantes(long desafio_id) {
        // Periods are counted against today's date, so the result changes from one day to the
        // next.
        return viewModel.numeroDePeriodosFaltantes(desafio_id, fechaActual());
    }

    @Override
    public int numeroDePeriodos(long desafio_id) {
        return viewModel.numeroDePeriodos(desafio_id);
    }

    @Override
    public List<String> listaAportes(long desafio_id) {
        // The accumulated amounts come back as text, as the DAO returns them.
        return viewModel.cantidadesAcumuladas(desafio_id);
    }

    // Hoy como yyyy-MM-dd, el formato de las fechas guardadas
    private String fechaActual() {
        // Locale.US keeps the digits ASCII, so the text compares equal to the stored dates even on
        // locales that use other digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
