package com.s52.ahorra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.Cantidad;
import com.s52.ahorra.FormatoCantidadMonetaria;
import com.s52.ahorra.R;
import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a challenge's savings so one can be chosen. It keeps the previous and current selection so
 * only those two rows need rebinding.
 */
public class CambiarAhorroDeDesafioAdapter extends RecyclerView.Adapter<CambiarAhorroDeDesafioAdapter.ViewHolder> {

    private List mAhorroList;
    private Context mContext;
    private View.OnClickListener mOnItemClickListener;
    private List<Integer> selecciones;

    // Constructor
    public CambiarAhorroDeDesafioAdapter(List ahorroList, Context context) {

        mAhorroList = ahorroList;
        mContext = context;

        // Always holds exactly two entries, because set(0/1) is used below. Null means no
        // selection.
        selecciones = new ArrayList<>(); //[0] posición seleccionada anteriormente y [1] posición seleccionada actualmente
        selecciones.add(null);
        selecciones.add(null);
    }

    // Involucra inflar la layout e instanciar el view holder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cantidad_cambiar, parent, false);
        return new ViewHolder(view);
    }

    // Actualiza la vista si es necesario
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Obtener data en base a la posición actual.
        AhorroDeDesafio ahorroDeDesafio = (AhorroDeDesafio) mAhorroList.get(position);

        // The amount must parse as a whole number. Decimal text throws NumberFormatException here.
        long ahorroCambiar = Long.parseLong(ahorroDeDesafio.getCantidad());
        viewHolder.tvCantidad.setText(Cantidad.cantidadConSimboloMoneda(mContext,FormatoCantidadMonetaria.formatoNumero(mContext).format(ahorroCambiar)));

        // A non-null estado marks the saving as done: pale text plus the strike image.
        if(ahorroDeDesafio.getEstado() == null){
            viewHolder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.gris));
            viewHolder.ivTacheGuarache.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.gris_claro));
            viewHolder.ivTacheGuarache.setVisibility(View.VISIBLE);
        }

        // The selection branch runs after the estado branch. A selected row is white, and every
        // other row gets gris back, or gris_claro if it was done.
        if(selecciones.get(1) != null) { //Es item seleccionado. Cambia el fondo al de selección y las letras a blanco.
            if (selecciones.get(1).equals(position)) {
                viewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_cambiar_cantidad_seleccion));
                viewHolder.tvCantidad.setTextColor(Color.WHITE);

            } else { //Demás items. Quita el fondo de selección y las letras las devuelve a gris.
                viewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_cambiar_cantidad));
                viewHolder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, ahorroDeDesafio.getEstado() == null ? R.color.gris : R.color.gris_claro));
            }
        }else{
            viewHolder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_cambiar_cantidad));
            viewHolder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, ahorroDeDesafio.getEstado() == null ? R.color.gris : R.color.gris_claro));

        }

    }

    // Número de items
    @Override
    public int getItemCount() {
        return mAhorroList.size();
    }

    // Define el viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Variables
        private View itemview;
        private TextView tvCantidad;
        private ImageView ivTacheGuarache;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            // Sacando la referencia a las vistas a partir de su id.
            itemview = itemView;
            tvCantidad = itemView.findViewById(R.id.tvCantidad);
            ivTacheGuarache = itemview.findViewById(R.id.ivTacheGuarache);

            //Establecer el tag.
            itemview.setTag(this);

            //Establcer el listener clic (onClick).
            itemview.setOnClickListener(mOnItemClickListener);
        }
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Shifts the current selection into the previous slot, then rebinds both rows so the old one
     * loses its highlight.
     */
    public void seleccionRefresh(int position){

        selecciones.set(0,selecciones.get(1));
        selecciones.set(1,position);

        // notifyItemChanged takes an int, so unboxing a null first selection would throw
        // NullPointerException.
        if (selecciones.get(0) != null) { //Así no se crashea porque si selecciones[0] es null, se crashea cuando entra a notifyitemChange.
            notifyItemChanged(selecciones.get(0));
        }
        notifyItemChanged(position);
    }

    /**
     * The caller must pass the row that was highlighted. Any other row would keep its stale
     * selected background.
     */
    public void borrarSeleccion(int seleccionActual){ //Borra la selección. Va a dejar todos los items con el fondo sin selección y letras en gris

        selecciones.set(0,null);
        selecciones.set(1,null);
        notifyItemChanged(seleccionActual); //seleccionActual significa el último que estaba seleccionado. Con esto se hace que este mismo se le actualice su fondo ya que no puede ir a como estaba seleccionado sino a como un no seleccionado.
    }

    /**
     * Returns the live list, not a copy, so callers' changes alter the adapter's selection state.
     */
    public List<Integer> getSelecciones(){
        return selecciones;
    }
}
