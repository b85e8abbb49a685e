/*
 * Builds the formatter for whole amounts from the saved setting. Value 0 uses the device region's
 * format. Values 1 and 2 use a fixed "#,##0" pattern with US symbols whose grouping and decimal
 * separators are swapped. Decimals are cut in every branch.
 */
package com.s52.ahorra;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatoCantidadMonetaria {

    /**
     * Formato de cantidades enteras según MisAjustes.formatoCantidad: 0 el de la región del
     * dispositivo, 1 con comas (1,000) y 2 con puntos (1.000).
     */
    public static NumberFormat formatoNumero(Context context) {
        int formato = MisAjustes.formatoCantidad(context);
        NumberFormat numberFormat;
        if (formato == 0) {
            numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        } else {
            DecimalFormatSymbols simbolos = new DecimalFormatSymbols(Locale.US);
            simbolos.setGroupingSeparator(formato == 1 ? ',' : '.');
            // The decimal separator is always the opposite of the grouping one, so the two never
            // share a character.
            simbolos.setDecimalSeparator(formato == 1 ? '.' : ',');
            numberFormat = new DecimalFormat("#,##0", simbolos);
        }
        // This also rounds in the region branch: under a US region, 1234.6 prints as 1,235.
        numberFormat.setMaximumFractionDigits(0);
        return numberFormat;
    }
}
