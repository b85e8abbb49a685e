/*
 * Shows each saving period of a challenge as a square item whose side is tamanoCiruclo pixels,
 * with the period word plus its number and the amount with a currency symbol. vincularLista
 * supplies the AhorroDeDesafio list, and until it is called getItemCount reports zero items.
 * onBindViewHolder reads the shared fields seleccion, transcurriendo and periodicidad to pick the
 * background, colours, bold text and strike-through. It also picks a text size from the system
 * font scale and the size of the amount. Taps and long presses are forwarded to the
 * HandleCategoryClick listener together with the item's ids and its current adapter position.
 */
package com.s52.ahorra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.Cantidad;
import com.s52.ahorra.FormatoCantidadMonetaria;
import com.s52.ahorra.R;
import com.s52.ahorra.entity.AhorroDeDesafio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PeriodosAdapter extends
        RecyclerView.Adapter<PeriodosAdapter.ViewHolder> {

    /**
     * Side length in pixels, because it is assigned straight to layout params; it sizes both the
     * whole item and ivAhorrado.
     */
    private int tamanoCiruclo;
    /**
     * Raw list cast to AhorroDeDesafio on every read; it stays null until vincularLista runs.
     */
    private List periodosList;
    /**
     * Expected 0 to 3. Any other value still gets the mes_ word, but it gets no selected
     * background and no unselected colours.
     */
    private int periodicidad;
    private Context mContext;
    /**
     * Adapter position drawn highlighted, or null when nothing is selected.
     */
    private Integer seleccion;
    /**
     * Position whose amount is drawn bold, or null for none; it is set once in the constructor.
     */
    private Integer transcurriendo;
    private HandleCategoryClick clicsListener;
    /**
     * Callbacks run from the item click listeners; the ids come from the bound AhorroDeDesafio.
     */
    public interface HandleCategoryClick{
        void clicPeriodo(long id_periodo, int posicion);
        void cambiarCantidad(long id_periodo, long id_desafio_add, Integer estado, int posicion);
    }
    /**
     * The selection starts empty and the list is not set yet, so nothing binds until vincularLista
     * is called.
     */
    public PeriodosAdapter(Context mContext, int tamanoCiruclo, int periodicidad, HandleCategoryClick listener, Integer faltantes) {
        this.mContext = mContext;
        this.tamanoCiruclo = tamanoCiruclo;
        this.periodicidad = periodicidad;
        clicsListener = listener;
        transcurriendo = faltantes;
        seleccion = null;
    }
    @Override
    public PeriodosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but not attaching it gives the view parent-type layout params,
        // so lp is non-null here and the later cast to RecyclerView.LayoutParams holds.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_periodo, parent, false);
        ViewGroup.LayoutParams lp = contactView.getLayoutParams();
        lp.width = tamanoCiruclo;
        lp.height = tamanoCiruclo;
        contactView.setLayoutParams(lp);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final PeriodosAdapter.ViewHolder holder,
                                 int position) {

        // Read on every bind, so a change to the system font size takes effect the next time an
        // item is bound.
        float fontScale = mContext.getResources().getConfiguration().fontScale;
        final AhorroDeDesafio ahorroDeDesafio = (AhorroDeDesafio) periodosList.get(position);
        String periodo = palabraPeriodo(periodicidad);
        TextView tvNombrePeriodo = holder.tvNombrePeriodo;

        tvNombrePeriodo.setText(periodo+ahorroDeDesafio.getNumero() );

        TextView tvCantidad = holder.tvCantidad;

        // getCantidad must hold a whole number; otherwise Long.parseLong throws
        // NumberFormatException out of the bind.
        long cantidadLong = Long.parseLong(ahorroDeDesafio.getCantidad());
        String cantidadFormato = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidadLong);

        cantidadFormato = Cantidad.cantidadConSimboloMoneda(mContext, cantidadFormato);
        tvCantidad.setText(cantidadFormato);

        String fechaHasta = ahorroDeDesafio.getFecha2();
        // The typeface is reset on every branch because recycled views keep the style of the item
        // they showed before.
        if(transcurriendo != null) {
            // The Integer is unboxed, so this compares values, not object identity.
            if (transcurriendo == position) {
                tvCantidad.setTypeface(null, Typeface.BOLD);
            } else {
                tvCantidad.setTypeface(null, Typeface.NORMAL);
            }
        }else{
            tvCantidad.setTypeface(null, Typeface.NORMAL);
        }
        Integer estado = ahorroDeDesafio.getEstado();
        if(estado != null){
            // The strike-through flag is OR-ed in here and masked out in the else branch, so a
            // recycled view never keeps a stale line.
            tvCantidad.setPaintFlags(tvCantidad.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ivAhorrado.setVisibility(View.VISIBLE);
            // The image's current params are resized so the overlay covers the same square as
            // the item.
            ViewGroup.LayoutParams layoutParamsAhorrado = holder.ivAhorrado.getLayoutParams();
            layoutParamsAhorrado.height = tamanoCiruclo;
            layoutParamsAhorrado.width = tamanoCiruclo;
            holder.ivAhorrado.setLayoutParams(layoutParamsAhorrado);
        }else{
            tvCantidad.setPaintFlags(tvCantidad.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.ivAhorrado.setVisibility(View.GONE);
        }
        // Integer.equals returns false when seleccion is null, so no null check is needed.
        if(Integer.valueOf(position).equals(seleccion)){
            if(periodicidad == 0){
                holder.itemview.setBackground(ContextCompat.getDrawable(mContext,R.drawable.circulo_diario));
            }else if(periodicidad == 1){
                holder.itemview.setBackground(ContextCompat.getDrawable(mContext,R.drawable.circulo_semanal));
            }else if(periodicidad == 2){
                holder.itemview.setBackground(ContextCompat.getDrawable(mContext,R.drawable.circulo_quincenal));
            }else if(periodicidad == 3){
                holder.itemview.setBackground(ContextCompat.getDrawable(mContext,R.drawable.circulo_mensual));
            }

            holder.tvNombrePeriodo.setTextColor(Color.WHITE);
            holder.tvCantidad.setTextColor(Color.WHITE);
        }else{
            // Unselected items get the white circle; esAtrasado can only return true when estado
            // is null.
            holder.itemview.setBackground(ContextCompat.getDrawable(mContext,R.drawable.circulo_blanco));
            if(periodicidad == 0){
                if(esAtrasado(fechaHasta, estado)) {
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.t_rojo_text));
                    holder.tvNombrePeriodo.setTextColor(ContextCompat.getColor(mContext, R.color.t_rojo_text));
                }else{
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_diario_r));
                    holder.tvNombrePeriodo.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_diario_claro_r));
                }
            }else if(periodicidad == 1){
                // For weekly, fortnightly and monthly periods only the amount turns red when
                // overdue. In the daily branch above, the name turns red as well.
                holder.tvNombrePeriodo.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_semanal_claro_r));
                if(esAtrasado(fechaHasta, estado)) {
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.t_rojo_text));
                }else{
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_semanal_r));
                }
            }else if(periodicidad == 2){
                holder.tvNombrePeriodo.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_quincenal_claro_r));
                if(esAtrasado(fechaHasta, estado)) {
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.t_rojo_text));
                }else{
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_quincenal_r));
                }
            }else if(periodicidad == 3){
                holder.tvNombrePeriodo.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_mensual_claro_r));
                if(esAtrasado(fechaHasta, estado)) {
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.t_rojo_text));
                }else{
                    holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext,R.color.fondo_plan_pre_mensual_r));
                }
            }

        }

        // The length counts the whole formatted text, symbol and separators included. At 8
        // characters or more, each size tier below drops by 2sp.
        boolean mayor8digitos = false;
        if(cantidadFormato.length() >= 8){
            mayor8digitos = true;
        }

        // Integer division tests the digit count. For example, an amount of 2,500,000 at fontScale
        // 1.5 gives 2,500,000/10,000,000 = 0 and 2,500,000/1,000,000 = 2, so the size is 13sp if
        // long and 15sp otherwise.
        if(fontScale > 1.4){
            if(cantidadLong/10000000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }else if(cantidadLong/1000000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }else if(cantidadLong/100000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }else if(cantidadLong/10000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }else if(cantidadLong/1000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }else{
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                }
            }
        }else if(fontScale >= 1.3){
            if(cantidadLong/10000000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }else if(cantidadLong/1000000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }else if(cantidadLong/100000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }else if(cantidadLong/10000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }else{
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                }
            }
        }else if(fontScale >= 1.2){
            if(cantidadLong/100000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }else if(cantidadLong/10000 >= 1){
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }else{
                if(mayor8digitos) {
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }else{
                    holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        }else if(fontScale> 1){
            if(mayor8digitos) {
                holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }else{
                holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        }else{
            if(mayor8digitos) {
                holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }else{
                holder.tvCantidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        }

        // The first three positions also get a 10dp top margin, while the others get 0. Both
        // values are set explicitly because recycled views keep their old margins.
        if((position)<3){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            layoutParams.topMargin = pixeles(10);
            layoutParams.leftMargin = pixeles(5);
            layoutParams.rightMargin = pixeles(5);
            layoutParams.bottomMargin = pixeles(10);
            holder.itemview.setLayoutParams(layoutParams);
        }else{
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = pixeles(5);
            layoutParams.rightMargin = pixeles(5);
            layoutParams.bottomMargin = pixeles(10);
            holder.itemview.setLayoutParams(layoutParams);
        }
        // The item is captured at bind time, but the position is read at click time.
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item is no longer
        // bound.
        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicsListener.clicPeriodo(ahorroDeDesafio.get_id(),holder.getBindingAdapterPosition());
            }
        });
        holder.itemview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // estado is read when the press happens, not when the item was bound. Returning
                // true consumes the press, so the normal click does not fire as well.
                clicsListener.cambiarCantidad(ahorroDeDesafio.get_id(),ahorroDeDesafio.getId_desafio_add(),ahorroDeDesafio.getEstado(),holder.getBindingAdapterPosition());
                return true;
            }
        });
    }

    /**
     * Compares against today's local midnight. For example, a yesterday's fechaHasta parses to a
     * time before midnight and returns true, while today's fechaHasta parses exactly to midnight
     * and returns false.
     */
    private boolean esAtrasado(String fechaHasta, Integer estado) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        //poner la hora en 0
        Calendar calendario = Calendar.getInstance();
        calendario.set(Calendar.HOUR_OF_DAY, 0);
        calendario.set(Calendar.MINUTE, 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        Date dateHoy = calendario.getTime();
        Date date2 = null;
        boolean hayAtrasado = false;
        try {
            // Only a date strictly before today with no estado counts as overdue; unparseable text
            // leaves the result false.
            date2 = sdf.parse(fechaHasta);
            if(date2.before(dateHoy)){
                if(estado == null){
                    hayAtrasado = true;
                }
            }
        } catch (ParseException e) {
        }


        return hayAtrasado;
    }

    /**
     * Any value other than 0, 1 or 2 falls to mes_; the caller appends the number with no
     * separator.
     */
    private String palabraPeriodo(int periodicidad) {
        if(periodicidad == 0){
            return mContext.getString(R.string.dia_);
        }else if(periodicidad == 1){
            return mContext.getString(R.string.semana_);
        }else if(periodicidad == 2){
            return mContext.getString(R.string.quincena_);
        }else {
            return mContext.getString(R.string.mes_);
        }
    }

    /**
     * Converts dp to pixels, truncating the fraction; for example, 5dp at density 2.625 gives
     * 13.125, which becomes 13.
     */
    private int pixeles(int valorDP){
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (valorDP * scale);
    }

    @Override
    public int getItemCount() {
        // Returns zero before vincularLista runs, so RecyclerView binds nothing while periodosList
        // is null.
        if( periodosList == null) {
            return 0;
        }else {
            return periodosList.size();
        }
    }

    /**
     * The old item is cleared first so it redraws without the highlight, then the new one is
     * stored and redrawn. Choosing the same position notifies it twice.
     */
    public void seleccionRefresh(int posicion){
        borrarSeleccionOSubseleccionActual();
        seleccion = posicion;
        notifyItemChanged(posicion);
    }
    public void borrarSeleccionOSubseleccionActual(){
        // The old value is kept before nulling the field, so the notified item rebinds with
        // seleccion already null and loses its highlight.
        Integer posicion = seleccion;
        seleccion = null;

        if(posicion != null) {
            notifyItemChanged(posicion);
        }
    }

    /**
     * Requires a current selection: with seleccion null, unboxing for get throws
     * NullPointerException.
     */
    public AhorroDeDesafio obtenerAhorroDeDesafioDeSeleccion(){
        return (AhorroDeDesafio) periodosList.get(seleccion);
    }

    public Integer obtenerSeleccion() {
        return seleccion;
    }

    /**
     * Caches the three child views once per inflated item so binds avoid repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvNombrePeriodo;
        public TextView tvCantidad;
        public ImageView ivAhorrado;
        private View itemview;
        public ViewHolder(View itemView){
            super(itemView);
            this.itemview = itemView;
            tvNombrePeriodo = itemView.findViewById(R.id.tvNombrePeriodo);
            tvCantidad = itemView.findViewById(R.id.tvCantidad);
            ivAhorrado = itemView.findViewById(R.id.ivAhorrado);
        }
    }

    /**
     * The incoming selection is only taken when none is set, so an existing highlight survives a
     * list refresh. notifyDataSetChanged then rebinds every item.
     */
    public void vincularLista(List<AhorroDeDesafio> pls, Integer seleccion) {
        if(this.seleccion == null) {
            this.seleccion = seleccion;
        }
        this.periodosList = pls;

        notifyDataSetChanged();
    }
}
