/*
 * Lets the user replace the amount of one saving entry of a challenge, identified by the
 * "idAhorro" extra. The challenge's other entries appear in a three-column grid ordered by amount.
 * The new amount comes from tapping a pending entry, from a random draw among pending entries, or
 * from typing a whole number. The shared field idAhorroNuevo decides what Accept does: when set,
 * the two entries swap amounts; when null, the typed text in nuevaCantidad is stored and the
 * challenge total is adjusted. Accept returns the caller's "position" extra with RESULT_OK.
 */
package com.s52.ahorra;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.adapter.CambiarAhorroDeDesafioAdapter;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.na.Teclado;
import com.s52.ahorra.viewmodel.CambiarCantidadViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CambiarCantidad extends AppCompatActivity {

    TextView tvCantidadActual;
    TextView tvEscribirCantidad;
    TextView tvNuevaCantidad;
    TextView txtCantidadElegida;
    TextView tvCancelar;
    TextView tvAceptar;
    ImageButton ibtnMas;
    RecyclerView rvCantidades;
    /**
     * Raw typed amount; Accept uses it only when idAhorroNuevo is null, and in the swap case
     * overwrites it with the picked entry's amount.
     */
    String nuevaCantidad;

    CambiarCantidadViewModel viewModel;
    CambiarAhorroDeDesafioAdapter cambiarAhorroDeDesafioAdapter;
    ArrayList<AhorroDeDesafio> listaAhorros;
    /**
     * Id of the grid entry picked by tap or random draw; null means nothing was picked or a typed
     * amount replaced the pick.
     */
    Long idAhorroNuevo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_cantidad);

        tvCantidadActual = findViewById(R.id.tvCantidadActual);
        tvEscribirCantidad = findViewById(R.id.tvEscribirCantidad);
        tvNuevaCantidad = findViewById(R.id.tvNuevaCantidad);
        txtCantidadElegida = findViewById(R.id.txtCantidadElegida);
        tvCancelar = findViewById(R.id.tvCancelar);
        tvAceptar = findViewById(R.id.tvAceptar);
        ibtnMas = findViewById(R.id.ibtnMas);
        rvCantidades = findViewById(R.id.rvCantidades);

        viewModel = new ViewModelProvider(this).get(CambiarCantidadViewModel.class);

        // getExtras() is used without a check, so the launching intent must carry the extras.
        long idAhorroACambiar = getIntent().getExtras().getLong("idAhorro");

        String cantidadcambiarAformatear = viewModel.obtenerCantidad(idAhorroACambiar);
        // Stored amounts are whole-number strings; parseLong turns them into a number before
        // formatting and adding the currency symbol.
        long cantidacambiarAformatear2 = Long.parseLong(cantidadcambiarAformatear);

        tvCantidadActual.setText(Cantidad.cantidadConSimboloMoneda( CambiarCantidad.this, FormatoCantidadMonetaria.formatoNumero(CambiarCantidad.this).format(cantidacambiarAformatear2)));

        long idDesafio = viewModel.obtenerIdDesafio(idAhorroACambiar);

        listaCantidades(idDesafio, idAhorroACambiar);

        ibtnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(CambiarCantidad.this, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popupMenu.getMenu());
                popupMenu.show();

                // Borra la opción elegir aleatoriamente si quedan 2 o menos aportes sin realizar.
                int cantidadAportesSinDefinir = viewModel.obtenerNumeroDeAportesNoRealizados(idDesafio);
                // The random option is offered only when more than two entries are still pending,
                // e.g. with exactly 2 pending it is removed from the menu.
                if (cantidadAportesSinDefinir<= 2){
                    popupMenu.getMenu().removeItem(R.id.random);
                }

                //Controlar que hace cada opción.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.write) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CambiarCantidad.this);
                                View vistaDialog = getLayoutInflater().inflate(R.layout.alert_nueva_cantidad, null);
                                builder.setView(vistaDialog);
                                AlertDialog dialog = builder.create();
                                dialog.show();

                                TextView tvSimboloMonedaI  = vistaDialog.findViewById(R.id.tvSimboloMonedaI);
                                TextView tvSimboloMonedaD  = vistaDialog.findViewById(R.id.tvSimboloMonedaD);
                                EditText etNuevaCantidad = vistaDialog.findViewById(R.id.etNuevaCantidad);
                                Button btnGuardar = vistaDialog.findViewById(R.id.btnGuardar);

                                // Esto hace aparecer el teclado
                                Handler updateUIHandler = new Handler(Looper.getMainLooper());
                                // Focus and keyboard are requested 100 ms later on the main
                                // looper, after the dialog just shown has been posted.
                                updateUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // UI changes goes here
                                        etNuevaCantidad.requestFocus();
                                        Teclado.mostrar(CambiarCantidad.this, etNuevaCantidad,  100);
                                    }
                                }, 100);

                                // Puts the currency symbol on the same side as
                                // Cantidad.cantidadConSimboloMoneda does and hides the unused
                                // label.
                                if(MisAjustes.alInicio(CambiarCantidad.this)){
                                    tvSimboloMonedaI.setText(MisAjustes.simboloPersonalizado(CambiarCantidad.this));
                                    tvSimboloMonedaD.setVisibility(View.GONE);
                                }else {
                                    tvSimboloMonedaI.setVisibility(View.GONE);
                                    tvSimboloMonedaD.setText(MisAjustes.simboloPersonalizado(CambiarCantidad.this));
                                }

                                btnGuardar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Empty, decimal or too-large input throws
                                            // NumberFormatException and only shows an error toast;
                                            // the dialog stays open and the last accepted amount stays.
                                            long cantidadElegidaManualmente = Long.parseLong(etNuevaCantidad.getText().toString());
                                            nuevaCantidad = etNuevaCantidad.getText().toString();

                                            // Borra la nueva cantidad elegida para reemplezarla por la elegida manualmente
                                            idAhorroNuevo = null;
                                            List<Integer> selecciones = cambiarAhorroDeDesafioAdapter.getSelecciones();
                                            // Index 1 in the adapter's selections holds the item
                                            // picked in the grid; it is cleared so the typed
                                            // amount replaces it.
                                            Integer idItemNuevaCantidades = selecciones.get(1);
                                            // The selection slot can be null when nothing in the
                                            // grid is selected, so it is cleared only if present.
                                            if (idItemNuevaCantidades != null) {
                                                cambiarAhorroDeDesafioAdapter.borrarSeleccion(idItemNuevaCantidades);
                                            }

                                            tvNuevaCantidad.setText(Cantidad.cantidadConSimboloMoneda( CambiarCantidad.this, FormatoCantidadMonetaria.formatoNumero(CambiarCantidad.this).format(cantidadElegidaManualmente)));
                                            tvNuevaCantidad.setVisibility(View.VISIBLE);
                                            txtCantidadElegida.setVisibility(View.VISIBLE);
                                            tvAceptar.setVisibility(View.VISIBLE);

                                            Teclado.ocultar(tvCantidadActual, 80);
                                            dialog.cancel();
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(CambiarCantidad.this, getString(R.string.error) , Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                return true;

                        } else if (id == R.id.random) {

                                // Hiding the menu and Accept buttons during the draw prevents
                                // accepting a half-finished pick or starting a second draw;
                                // onFinish shows them again.
                                ibtnMas.setVisibility(View.INVISIBLE);
                                tvAceptar.setVisibility(View.INVISIBLE);
                                tvNuevaCantidad.setTextColor(Color.BLACK);
                                txtCantidadElegida.setText(getString(R.string.eligiendo));
                                txtCantidadElegida.setVisibility(View.VISIBLE);

                                final int[] posAleatoria = new int[1];

                                // Runs for 3000 ms; the tick interval comes from aleatorio(50,
                                // 100), which yields 50 to 149 ms, so the highlight jumps roughly
                                // 20 to 60 times.
                                CountDownTimer countDownTimer = new CountDownTimer(3000,aleatorio(50,100)) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        do {
                                            // aleatorio(0, size) yields 0 to size - 1; draws
                                            // repeat until an entry with null estado is hit, since
                                            // only pending entries may be chosen.
                                            posAleatoria[0] = aleatorio(0, listaAhorros.size());
                                        }while (listaAhorros.get(posAleatoria[0]).getEstado()!= null);

                                            activarItem(posAleatoria[0]);

                                    }
                                    @Override
                                    public void onFinish() {
                                        // The entry highlighted on the last tick becomes the pick;
                                        // the one-element array lets the anonymous timer keep that
                                        // index between callbacks.
                                        idAhorroNuevo = listaAhorros.get(posAleatoria[0]).get_id();
                                        // Restores the normal text colour after the black used
                                        // during the draw.
                                        tvNuevaCantidad.setTextColor(tvCantidadActual.getCurrentTextColor());
                                        txtCantidadElegida.setText(getString(R.string.cantidad_elegida));
                                        ibtnMas.setVisibility(View.VISIBLE);
                                        tvAceptar.setVisibility(View.VISIBLE);
                                        rvCantidades.scrollToPosition(posAleatoria[0]);
                                    }
                                };
                                countDownTimer.start();

                                return true;
                        }
                        return false;
                    }

                });
            }
        });

        tvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The caller's list position is returned unchanged in the result intent.
                int position = getIntent().getExtras().getInt("position");
                intent.putExtra("position",position);

                // Read before either branch writes, because both overwrite the changed entry's
                // amount.
                String antiguaCantidad = viewModel.obtenerCantidad(idAhorroACambiar);

                // En caso de que se cambie la cantidad por una ya definida
                if (idAhorroNuevo != null){
                    // Swap: the changed entry takes the picked entry's amount and gets estado 1;
                    // the picked entry takes the old amount and keeps its estado. The challenge
                    // total is left alone because the two amounts only trade places.
                    nuevaCantidad = viewModel.obtenerCantidad(idAhorroNuevo);

                    AhorroDeDesafio aQueSeAtrasa = viewModel.obtenerAhorroDeDesafio(idAhorroACambiar);
                    aQueSeAtrasa.setCantidad(nuevaCantidad);
                    aQueSeAtrasa.setEstado(1);
                    viewModel.actualizarAhorro(aQueSeAtrasa);

                    AhorroDeDesafio aQueSeAdelanta = viewModel.obtenerAhorroDeDesafio(idAhorroNuevo);
                    aQueSeAdelanta.setCantidad(antiguaCantidad);
                    viewModel.actualizarAhorro(aQueSeAdelanta);
                }else { // En caso de que se cambie la cantidad a una no definida
                    // Typed amount: the entry is updated and given estado 1, and the total moves
                    // by the difference, e.g. total 1000, old 50, new 80 gives 1000 - 50 + 80 =
                    // 1030.
                    AhorroDeDesafio aActualizar = viewModel.obtenerAhorroDeDesafio(idAhorroACambiar);
                    aActualizar.setCantidad(nuevaCantidad);
                    aActualizar.setEstado(1);
                    viewModel.actualizarAhorro(aActualizar);

                    Desafio desafio = viewModel.obtenerDesafio(idDesafio);
                    long ahorroTotAcumulado = Long.parseLong(desafio.getAhorro_total());
                    long nuevoAhorroTot = ahorroTotAcumulado + (- Long.parseLong(antiguaCantidad) + Long.parseLong(nuevaCantidad));

                    desafio.setAhorro_total(String.valueOf(nuevoAhorroTot));
                    viewModel.actualizarDesafio(desafio);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // Callback de CambiarAhorroDeDesafioAdapter; gestiona la pulsación del usuario
    private View.OnClickListener clikCantidad = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tapped view's tag must hold its ViewHolder; any other tag makes this cast throw
            // ClassCastException.
            RecyclerView.ViewHolder viewHolder =  (RecyclerView.ViewHolder)v.getTag();
            int position = viewHolder.getBindingAdapterPosition();

            if (listaAhorros.get(position).getEstado() == null) { //Si todavía no se ha movido a otro momento, seleccionar.

                idAhorroNuevo = listaAhorros.get(position).get_id();
                activarItem(position);
                tvAceptar.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Returns min plus a value from 0 to max - 1, so the range is min to min + max - 1, e.g. (50,
     * 100) gives 50 to 149 and (0, size) gives 0 to size - 1.
     */
    private int aleatorio(int min, int max) {
        Random random = new Random();
        int randomInRange = random.nextInt(max) + min;
        return randomInRange;
    }

    /**
     * Builds listaAhorros from the challenge's entries ordered by amount, without the entry being
     * changed, so it cannot be picked as its own replacement. It then sets up the grid and wires
     * clikCantidad to it.
     */
    private void listaCantidades(long idDesafio, long idAhorroACambiar) {

        listaAhorros = new ArrayList<>();
        List<AhorroDeDesafio> listaAhorrosOrdenados = viewModel.obtenerAhorrosDeDesafioPorCantidad(idDesafio);
        // Elimina de la lista el ahorro que se esta cambiando y después los añado en listaAhorros
        for (int k = 0; k < listaAhorrosOrdenados.size(); k++ ){
            if (listaAhorrosOrdenados.get(k).get_id() == idAhorroACambiar) {
                // The break means at most one entry, the first with the matching id, is dropped.
                listaAhorrosOrdenados.remove(k);
                break;
            }
        }
        listaAhorros.addAll(listaAhorrosOrdenados);


        cambiarAhorroDeDesafioAdapter = new CambiarAhorroDeDesafioAdapter(listaAhorros, CambiarCantidad.this);
        GridLayoutManager layoutManager = new GridLayoutManager(CambiarCantidad.this, 3);
        // Starts the grid scrolled to the first entry with null estado; if every entry has an
        // estado, no scroll is requested.
        for (int j = 0; j < listaAhorros.size(); j++){
            if (listaAhorros.get(j).getEstado()==null){
                layoutManager.scrollToPosition(j);
                break;
            }
        }
        rvCantidades.setLayoutManager(layoutManager);
        rvCantidades.setAdapter(cambiarAhorroDeDesafioAdapter);
        cambiarAhorroDeDesafioAdapter.setOnItemClickListener(clikCantidad);

    }

    /**
     * Highlights the entry through the adapter and shows its amount as the new amount. It does not
     * touch idAhorroNuevo, which callers set themselves.
     */
    private void  activarItem(int position) {
        cambiarAhorroDeDesafioAdapter.seleccionRefresh(position);
        long cantidadElegida = Long.parseLong(listaAhorros.get(position).getCantidad());
        tvNuevaCantidad.setText(Cantidad.cantidadConSimboloMoneda(CambiarCantidad.this, FormatoCantidadMonetaria.formatoNumero(CambiarCantidad.this).format(cantidadElegida)));
        tvNuevaCantidad.setVisibility(View.VISIBLE);
        txtCantidadElegida.setVisibility(View.VISIBLE);
    }

}
