/*
 * Tests the ads shown without Plus and their absence with Plus: an ad row in the main challenge
 * list and, on leaving a challenge, the app's own ad screen with a countdown. The tests expect the
 * no-fill path, where the ad row shows the app's own notice and opens AnuncioPropio. Leaving
 * AnuncioPropio through its consent settings button returns RESULT_OK. Handed back to the
 * challenge screen, that result makes the screen finish and report a consent change to its caller.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AnunciosTest extends PruebaBase {

    @Test
    public void notPlus_adRowShowsOwnNoticeOnNoFillAndOpensAnuncioPropio() throws Exception {
        desafioSemanal("Viaje", 1, 0, 1000, 2500);
        desafioSemanal("Bici", 14, 3, 50);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        // Two challenges plus the ad row make three items; the ad sits at position 1, right after
        // the first challenge, which pushes the second challenge to position 2.
        esperar(() -> rv.getAdapter().getItemCount() == 3);
        asentar();

        View anuncio = rv.findViewHolderForAdapterPosition(1).itemView;
        TextView aviso = anuncio.findViewById(R.id.txtCargandoAdd);
        assertEquals(app().getString(R.string.app_gratis_ads), aviso.getText().toString());
        TextView nombre = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvNombre);
        assertEquals("Bici", nombre.getText().toString());

        anuncio.performClick();
        Intent abierto = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnuncioPropio.class.getName(), abierto.getComponent().getClassName());
    }

    @Test
    public void noFill_backOpensAnuncioPropioWithCountdown_privacyOptionsReturnConsentChange() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 1000, 2500);
        AhorrosDeDesafio ahorros = abrirDesafio(id);

        // Without Plus, back does not finish the challenge screen; it starts AnuncioPropio
        // instead.
        ahorros.getOnBackPressedDispatcher().onBackPressed();
        Intent abierto = shadowOf(ahorros).getNextStartedActivity();
        assertEquals(AnuncioPropio.class.getName(), abierto.getComponent().getClassName());
        assertFalse(ahorros.isFinishing());

        AnuncioPropio propio = Robolectric.buildActivity(AnuncioPropio.class, abierto).setup().get();
        View cerrar = propio.findViewById(R.id.ibCerrar);
        TextView cuenta = propio.findViewById(R.id.tvCuentaRegresiva);
        // The countdown starts from whatever value is read here. Three seconds later it is 3 lower
        // and the close button is still hidden; four seconds after that the countdown is hidden
        // and the close button shown.
        shadowOf(Looper.getMainLooper()).idle();
        int antes = Integer.parseInt(cuenta.getText().toString());
        assertEquals(View.GONE, cerrar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(antes - 3, Integer.parseInt(cuenta.getText().toString()));
        assertEquals(View.GONE, cerrar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, cerrar.getVisibility());
        assertEquals(View.GONE, cuenta.getVisibility());

        // The consent settings button finishes the ad screen with RESULT_OK.
        propio.findViewById(R.id.btnCambiarConfiguracion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(propio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(propio).getResultCode());

        // Handing that result back makes the challenge screen finish with RESULT_OK and
        // cambioConsentimiento set, so its own caller learns the consent changed.
        shadowOf(ahorros).receiveResult(abierto, Activity.RESULT_OK, null);
        assertTrue(ahorros.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ahorros).getResultCode());
        assertTrue(shadowOf(ahorros).getResultIntent().getBooleanExtra("cambioConsentimiento", false));
    }

    @Test
    public void plus_noAdRowAndBackJustCloses() throws Exception {
        MisAjustes.setPlus(app(), true);
        long id = desafioSemanal("Viaje", 1, 0, 1000, 2500);
        desafioSemanal("Bici", 14, 3, 50);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        esperar(() -> rv.getAdapter().getItemCount() == 2);
        asentar();
        // With Plus, the row at position 1 is a challenge, view type 0; the ad row uses type 1.
        assertEquals(0, rv.getAdapter().getItemViewType(1));

        AhorrosDeDesafio ahorros = abrirDesafio(id);
        ahorros.getOnBackPressedDispatcher().onBackPressed();
        // Nothing is started: back just finishes the screen.
        assertNull(shadowOf(ahorros).getNextStartedActivity());
        assertTrue(ahorros.isFinishing());
    }

    /** The ad row needs one challenge before it; with one it becomes the last row, with none there is none. */
    @Test
    public void adRow_followsTheFirstChallengeOnly() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        asentar();
        assertEquals(0, rv.getAdapter().getItemCount());

        desafioSemanal("Viaje", 1, 0, 1000);
        esperar(() -> rv.getAdapter().getItemCount() == 2);
        asentar();
        assertEquals(1, rv.getAdapter().getItemViewType(1));
        TextView aviso = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtCargandoAdd);
        assertEquals(app().getString(R.string.app_gratis_ads), aviso.getText().toString());
    }

    private AhorrosDeDesafio abrirDesafio(long id) throws InterruptedException {
        // Clears activities already recorded as started, such as by an earlier MainActivity, so a
        // later check sees only what the back press starts.
        shadowOf(app()).clearNextStartedActivities();
        Intent intent = new Intent(app(), AhorrosDeDesafio.class).putExtra("idDesafio", id).putExtra("position", 0);
        AhorrosDeDesafio ahorros = Robolectric.buildActivity(AhorrosDeDesafio.class, intent).setup().get();
        asentar();
        return ahorros;
    }
}
