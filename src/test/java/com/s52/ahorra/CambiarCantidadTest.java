/*
 * Tests the screen that changes one period's amount, reached by long-pressing a period. It covers
 * swapping with another period's amount, typing a new amount, and hiding the random choice when
 * few periods are pending. Each test stores a challenge, opens CambiarCantidad with a period's
 * database id, changes the amount and confirms with tvAceptar. It then checks the stored periods
 * and total, and the challenge screen once the result is handed back. Nothing is written before
 * tvAceptar.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.entity.AhorroDeDesafio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class CambiarCantidadTest extends PruebaBase {

    /**
     * Opens the screen for period number numero, passing its database id and its zero-based grid
     * position.
     */
    private CambiarCantidad abrir(long idDesafio, int numero) throws Exception {
        Intent intent = new Intent(app(), CambiarCantidad.class)
                .putExtra("idAhorro", periodo(idDesafio, numero).get_id()).putExtra("position", numero - 1);
        CambiarCantidad c = Robolectric.buildActivity(CambiarCantidad.class, intent).setup().get();
        asentar();
        return c;
    }

    /** Opens the challenge (no ads) and long-presses the period at that grid position. */
    private AhorrosDeDesafio pulsarLargo(long idDesafio, int posicion) throws Exception {
        AhorrosDeDesafio a = abrirSinAnuncios(idDesafio);
        RecyclerView rv = a.findViewById(R.id.rvPeriodos);
        rv.findViewHolderForAdapterPosition(posicion).itemView.performLongClick();
        return a;
    }

    private PopupMenu menu(CambiarCantidad c) {
        c.findViewById(R.id.ibtnMas).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Types an amount in the menu's dialog and saves it. */
    private AlertDialog escribirCantidad(CambiarCantidad c, String texto) {
        PopupMenu popup = menu(c);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.write));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etNuevaCantidad)).setText(texto);
        d.findViewById(R.id.btnGuardar).performClick();
        return d;
    }

    @Test
    public void swap_fromLongPress_exchangesAmountsAndChallengeRefreshes() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100, 200, 300, 400);
        AhorrosDeDesafio a = pulsarLargo(id, 0);
        // The long press starts CambiarCantidad for a result; the same intent builds the activity
        // here and later carries the result back.
        Intent iniciado = shadowOf(a).getNextStartedActivityForResult().intent;
        CambiarCantidad c = Robolectric.buildActivity(CambiarCantidad.class, iniciado).setup().get();
        RecyclerView cantidades = c.findViewById(R.id.rvCantidades);
        // With four periods, the list holds the other three amounts, 200, 300 and 400.
        esperar(() -> cantidades.getChildCount() == 3);
        cantidades.findViewHolderForAdapterPosition(2).itemView.performClick(); // 400, ordered by amount
        c.findViewById(R.id.tvAceptar).performClick();
        asentar();

        // The swap goes both ways: period 1 gets 400 and is ticked, period 4 gets 100 and stays
        // pending. Since the amounts only change places, the total stays 100 + 200 + 300 + 400 =
        // 1000.
        assertEquals("400", periodo(id, 1).getCantidad());
        assertEquals(Integer.valueOf(1), periodo(id, 1).getEstado());
        assertEquals("100", periodo(id, 4).getCantidad());
        assertNull(periodo(id, 4).getEstado());
        assertEquals("1000", enFondo(() -> db().desafioDao().obtenerDesafio(id)).getAhorro_total());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        shadowOf(a).receiveResult(iniciado, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        asentar();
        // Period 1, now ticked at 400 of 1000, shows as 40%.
        assertEquals("40%", ((TextView) a.findViewById(R.id.tvPorcentajeAhorroActual)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvCantidadAhorroActual)).getText().toString().contains("400"));
    }

    @Test
    public void typedAmount_updatesPeriodAndTotal_notADecimal() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100, 200, 300);
        AhorrosDeDesafio a = pulsarLargo(id, 1);
        Intent iniciado = shadowOf(a).getNextStartedActivityForResult().intent;
        CambiarCantidad c = Robolectric.buildActivity(CambiarCantidad.class, iniciado).setup().get();
        asentar();
        escribirCantidad(c, "250");
        AlertDialog d = escribirCantidad(c, "1.5"); // a second try with a non-number keeps the 250
        // The rejected entry shows an error toast and leaves the dialog open; the earlier 250 is
        // not yet written, so the stored amount is still 200.
        assertEquals(c.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("200", periodo(id, 2).getCantidad());

        c.findViewById(R.id.tvAceptar).performClick();
        asentar();
        // Accepting writes 250, ticks the period and raises the total to 100 + 250 + 300 = 650,
        // which the challenge screen then uses as its progress bar maximum.
        assertEquals("250", periodo(id, 2).getCantidad());
        assertEquals(Integer.valueOf(1), periodo(id, 2).getEstado());
        assertEquals("650", enFondo(() -> db().desafioDao().obtenerDesafio(id)).getAhorro_total());

        shadowOf(a).receiveResult(iniciado, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        asentar();
        assertEquals(650, ((ProgressBar) a.findViewById(R.id.pbAhorroTotal)).getMax());
    }

    @Test
    public void randomChoice_hiddenWithTwoOrFewerPending() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100, 200, 300);
        CambiarCantidad c = abrir(id, 2);
        // With all three periods pending, the random choice is offered.
        assertNotNull(menu(c).getMenu().findItem(R.id.random));

        // Period 1 is ticked after the screen opened, leaving two pending, and the next menu drops
        // the random choice. The menu therefore follows the stored periods rather than a state
        // taken at start.
        AhorroDeDesafio hecho = periodo(id, 1);
        hecho.setEstado(1);
        enFondo(() -> db().ahorroDeDesafioDao().actualizar(hecho));
        assertNull(menu(c).getMenu().findItem(R.id.random));
    }
}
