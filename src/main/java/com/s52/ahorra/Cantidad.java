/*
 * Joins an already formatted amount with the user's currency symbol, placed before or after it and
 * optionally spaced, as set in MisAjustes.
 */
package com.s52.ahorra;

import android.content.Context;

public class Cantidad {

    public static String cantidadConSimboloMoneda(Context context, String cantidad) {
        String simboloMoneda= MisAjustes.simboloPersonalizado(context);
        boolean espacio = MisAjustes.espacio(context);
        boolean alInicio = MisAjustes.alInicio(context);
        String cantidadConSimboloDeMoneda;

        // E.g. amount "1,500" and symbol "$" give "$ 1,500" at the start with a space, or "1,500$"
        // at the end without one.
        if (alInicio){
            cantidadConSimboloDeMoneda = simboloMoneda + (espacio ? " " : "") + cantidad;
        }else {
            cantidadConSimboloDeMoneda = cantidad + (espacio ? " " : "") + simboloMoneda;
        }

        return cantidadConSimboloDeMoneda;
    }
}
