package com.s52.ahorra;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fechas guardadas como texto yyyy-MM-dd (Locale.US): días entre dos de ellas y cómo se leen en el
 * idioma del dispositivo.
 */
public class Fecha {

    // "Hoy" o "Mañana" cuando aplica; si no, la fecha completa
    public static final int SOLO_PALABRA = 0;
    // Fecha completa, para las fechas de inicio y fin del desafío
    public static final int FECHA_ATRAS = 1;
    public static final int FECHA_ADELANTE = 2;
    // Fecha corta, bajo el número del periodo
    public static final int FECHA_ABAJO = 3;

    /**
     * Días de desde a hasta, p. ej. de 2025-03-03 a 2025-03-09 son 6; negativo si hasta es antes.
     */
    public static int contarDias(String desde, String hasta) {
        // En UTC ningún día dura más o menos de 24 h por el horario de verano
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (int) ((formato.parse(hasta).getTime() - formato.parse(desde).getTime()) / DateUtils.DAY_IN_MILLIS);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String obtenerFechaLetra(Context context, String fecha, int forma) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fecha);
        } catch (ParseException e) {
            return fecha;
        }
        if (forma == SOLO_PALABRA) {
            String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            int dias = contarDias(hoy, fecha);
            if (dias == 0 || dias == 1) {
                return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
            }
        }
        String patron = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),
                forma == FECHA_ABAJO ? "dMMMyy" : "dMMMyyyy");
        return new SimpleDateFormat(patron, Locale.getDefault()).format(date);
    }
}
