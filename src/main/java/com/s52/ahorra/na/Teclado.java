/*
 * Both methods post their work to the main thread's Handler after retraso milliseconds, so they
 * can be called from any thread. The view must still exist when the delay ends. mostrar focuses
 * the field before asking for the keyboard, and ocultar hides it using the view's window token.
 */
package com.s52.ahorra.na;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Muestra u oculta el teclado en pantalla tras un retraso en milisegundos.
 */
public class Teclado {

    public static void mostrar(Activity activity, View campo, int retraso) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // showSoftInput acts on the focused view, so focus is requested first; without
                // focus the keyboard may not appear.
                campo.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as not made directly by the user, so the system
                // may decline it.
                imm.showSoftInput(campo, InputMethodManager.SHOW_IMPLICIT);
            }
        }, retraso);
    }

    public static void ocultar(View vista, int retraso) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) vista.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The flag 0 hides the keyboard however it was shown.
                imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
            }
        }, retraso);
    }
}
