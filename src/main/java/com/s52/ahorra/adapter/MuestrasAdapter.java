package com.s52.ahorra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.Cantidad;
import com.s52.ahorra.Fecha;
import com.s52.ahorra.FormatoCantidadMonetaria;
import com.s52.ahorra.R;
import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.List;

/**
 * Shows a challenge plan's savings: a period badge, dates, amount and, while configuring, the
 * per-step increment.
 */
public class MuestrasAdapter extends RecyclerView.Adapter<MuestrasAdapter.ViewHolder> {

    private String palabraPeriodicidad;
    private Context mContext;
    private List mMuestrasList;
    private long incremento;
    /**
     * When false, the first row loses its highlight color and no increment labels are shown.
     */
    boolean configurandoPlan = true; //Por lo regular es decir cuando se entra desde el click al detalle o cuando se desliza a un desafío que se está configurando, es true porque se debe mandar el incremento.
    private boolean listaPequena;

    // Constructor
    public MuestrasAdapter(Context context, List muestrasList, String palabraPeriodicidadNumero, long incremento, boolean listaPequena) {
        mContext = context;
        mMuestrasList = muestrasList;
        palabraPeriodicidad = palabraPeriodicidadNumero;
        this.incremento = incremento;
        this.listaPequena = listaPequena;
    }

    // Involucra inflar la layout e instanciar el view holder
    @NonNull
    @Override
    public MuestrasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muestra, parent, false);
        return new MuestrasAdapter.ViewHolder(view);
    }

    // Actualiza la vista si es necesario
    @Override
    public void onBindViewHolder(@NonNull MuestrasAdapter.ViewHolder viewHolder, int position) { //position empieza en 0.

        //Obtener data en base a la posición actual.
        AhorroDeDesafio ahorroDeDesafio = (AhorroDeDesafio) mMuestrasList.get(position);

        //Para poner el color en donde se muestra los ahorros que deberías de hacer según la cantidad inicial y el incremento, es decir, mientras que estás en la configuración del desafío.
        if(position == 0 && configurandoPlan){ //Ahorro inicial.
            viewHolder.tvCantidadAhorro.setTextColor(ContextCompat.getColor(mContext,R.color.color_ahorro_inicial));
        }else{
            viewHolder.tvCantidadAhorro.setTextColor(ContextCompat.getColor(mContext,R.color.gris_oscuro));
        }

        //Circulito.
        //Periodicidad
        if(palabraPeriodicidad.equals(mContext.getString(R.string.dia_))) {
            //Poniendo el fondo del número del ahorro del desafío.
            viewHolder.tvPeriodoNum.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_diario));
        }else if (palabraPeriodicidad.equals(mContext.getString(R.string.semana_))) {
            viewHolder.tvPeriodoNum.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_semanal));
        }else if (palabraPeriodicidad.equals(mContext.getString(R.string.quincena_))) {
            viewHolder.tvPeriodoNum.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_quincenal));
        }else{
            viewHolder.tvPeriodoNum.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_mensual));
        }


        viewHolder.tvPeriodoNum.setText(palabraPeriodicidad + ahorroDeDesafio.getNumero()); //Pone el número de cada ahorro.

        //Fechas
        String fecha1 = ahorroDeDesafio.getFecha1();

        // Only fecha1 is optional. fecha2 is always formatted below, so it must not be null.
        if(fecha1 == null){ //Significa que el desafío de diario entonces no debe de poner la fecha.
            viewHolder.tvFecha1.setVisibility(View.GONE);
            viewHolder.tvEspacioFechas.setVisibility(View.GONE);
        }else{

            viewHolder.tvFecha1.setVisibility(View.VISIBLE);
            viewHolder.tvEspacioFechas.setVisibility(View.VISIBLE);

            //Es para el formato de la fecha.
            viewHolder.tvFecha1.setText(Fecha.obtenerFechaLetra(mContext, fecha1, Fecha.FECHA_ABAJO));
        }
        viewHolder.tvFecha2.setText(Fecha.obtenerFechaLetra(mContext, ahorroDeDesafio.getFecha2(), Fecha.FECHA_ABAJO));

        //Mostrando el incremento.

        if( configurandoPlan && incremento != 0 ){ //Fijese. se tiene que mostrar el incremento, solamente si se está configurando el desafío y si el incremento es diferente al 0. Si es que el incremento es 0, no se tiene que mostrar el incremento.
            if(position == 0){
                viewHolder.tvIncremento.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                viewHolder.tvIncrementoSup.setVisibility(View.GONE);

                viewHolder.tvIncremento.setVisibility(View.VISIBLE);
            }else if(position == mMuestrasList.size()-1){ //Es el último.
                if(listaPequena){ //Si se puede ver todo.
                    viewHolder.tvIncrementoSup.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                    viewHolder.tvIncrementoSup.setVisibility(View.VISIBLE);

                    viewHolder.tvIncremento.setVisibility(View.GONE);
                }else{
                    viewHolder.tvIncrementoSup.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                    viewHolder.tvIncremento.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                    viewHolder.tvIncrementoSup.setVisibility(View.VISIBLE);

                    viewHolder.tvIncremento.setVisibility(View.VISIBLE);
                }
            }else{ //Es un caso medio.
                viewHolder.tvIncrementoSup.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                viewHolder.tvIncremento.setText("+" + Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(incremento)));
                viewHolder.tvIncrementoSup.setVisibility(View.VISIBLE);

                viewHolder.tvIncremento.setVisibility(View.VISIBLE);
            }

        }else{
            viewHolder.tvIncrementoSup.setVisibility(View.GONE);
            viewHolder.tvIncremento.setVisibility(View.GONE);
        }

        //Ahorro. mostrando la cantidad con el simbolo de moneda.
        viewHolder.tvCantidadAhorro.setText(Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(Long.parseLong(ahorroDeDesafio.getCantidad()))));

    }

    // Número de items
    @Override
    public int getItemCount() {
        return mMuestrasList.size();
    }

    public void setConfigurandoPlan(boolean configurandoOno){
        this.configurandoPlan = configurandoOno;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPeriodoNum; //Periodo. Muestra el número del desafío.
        public TextView tvFecha1;
        public TextView tvFecha2;
        public TextView tvEspacioFechas;
        public TextView tvIncrementoSup; //Muestra el dinero del incremento debajo del mes, semana, etc.
        public TextView tvIncremento; //Muestra el dinero del incremento, debajo de la cantidad.
        public TextView tvCantidadAhorro;

        private View itemview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Sacando la referencia a las vistas a partir de su id.
            itemview = itemView;
            tvPeriodoNum = itemView.findViewById(R.id.tvPeriodoNumActual);
            tvFecha1 = itemView.findViewById(R.id.tvFecha1);
            tvFecha2 = itemView.findViewById(R.id.tvFecha2);
            tvEspacioFechas = itemView.findViewById(R.id.tvEspacioFechas);
            tvIncrementoSup = itemView.findViewById(R.id.tvIncrementoSup);
            tvIncremento = itemView.findViewById(R.id.tvIncremento);
            tvCantidadAhorro = itemView.findViewById(R.id.tvCantidadAhorroActual);
        }
    }

    public void updateElements(){ //Actualiza los ítems, es decir, se mandan a llamar sus métodos setText para mostrar los nuevos valores.
        // Rebinds every row so a change to configurandoPlan or the data takes effect without
        // recreating the adapter.
        notifyItemRangeChanged(0,mMuestrasList.size());
    }

}
