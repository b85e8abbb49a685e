/*
 * Robolectric tests drive the screen that shows one challenge's periods. They check against the
 * database what a tap, the header check box, the edit dialog and the delete menu leave behind.
 * Each test first stores a challenge through the base helpers and opens the screen without ads. It
 * then acts on views and calls asentar before reading the database or the refreshed labels. Grid
 * positions are zero-based while period numbers start at one, so position 1 is period 2
 * throughout.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AhorrosDeDesafioTest extends PruebaBase {

    /**
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, so this can
     * only tap a cell the grid has already drawn.
     */
    private void tocar(AhorrosDeDesafio a, int posicion) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvPeriodos);
        rv.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        asentar();
    }

    private String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void open_tickCurrentPeriod_savesAndReturnsPosition() throws Exception {
        // After period 2 is ticked the saved amount shows 400, and the percentages below fit a
        // total of 600: 400 of 600 is 66% and 100 of 600 is 16%.
        long id = desafioSemanal("Viaje", 1, -7, 100, 400, 100);
        AhorrosDeDesafio a = abrirSinAnuncios(id);
        assertEquals("Semana 2", texto(a, R.id.tvPeriodoNumActual));
        assertEquals("0%", texto(a, R.id.tvPorcentajeAhorroActual));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the period's database id, which is the id the tap must
        // cancel for the count to drop to zero.
        nm.notify(periodo(id, 2).get_id().intValue(), new Notification());
        assertEquals(1, shadowOf(nm).size());
        tocar(a, 1); // the shown period: ticked, its notification gone
        assertEquals(0, shadowOf(nm).size());
        assertEquals(Integer.valueOf(1), periodo(id, 2).getEstado());
        assertTrue(texto(a, R.id.tvAhorroAcumulado).contains("400"));
        assertEquals("66%", texto(a, R.id.tvPorcentajeAhorroActual)); // 66.6 is cut, not rounded
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", -1));

        ((CheckBox) a.findViewById(R.id.tvCantidadAhorroActual)).performClick(); // unticked
        asentar();
        assertNull(periodo(id, 2).getEstado());
        assertEquals("0%", texto(a, R.id.tvPorcentajeAhorroActual));

        // The first tap on a period other than the shown one only moves the header to it. A second
        // tap ticks it while period 2 stays unticked, so the percentage is 100 of 600, cut to 16%.
        tocar(a, 2); // another period: shown, not ticked
        assertEquals("Semana 3", texto(a, R.id.tvPeriodoNumActual));
        assertNull(periodo(id, 3).getEstado());
        tocar(a, 2);
        assertEquals(Integer.valueOf(1), periodo(id, 3).getEstado());
        assertNull(periodo(id, 2).getEstado());
        assertEquals("16%", texto(a, R.id.tvPorcentajeAhorroActual));
    }

    @Test
    public void open_withoutId_showsErrorDialog() throws Exception {
        // Built with no challenge id extra, so there is nothing to load and an error dialog is
        // shown; its positive button closes the screen.
        AhorrosDeDesafio a = Robolectric.buildActivity(AhorrosDeDesafio.class).setup().get();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.error_al_cargar_info),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        asentar();
        assertTrue(a.isFinishing());
    }

    @Test
    public void currentPeriod_dailyByDay_notStartedFirst_finishedLast() throws Exception {
        // Inserted directly so that each daily period can be given its own end date.
        long diario = enFondo(() -> db().desafioDao().insertarDesafio(
                new Desafio(null, "Diario", dia(-1), dia(1), 0, "60", null, 3)));
        for (int i = 0; i < 3; i++) {
            // Daily periods carry only an end date; the three end yesterday, today and tomorrow,
            // so the one ending today, number 2, is shown as current. p is declared inside the
            // loop, so each lambda captures its own period.
            AhorroDeDesafio p = new AhorroDeDesafio(null, i + 1, null, dia(i - 1), null, "20", diario);
            enFondo(() -> db().ahorroDeDesafioDao().insertarAhorroDeDesafio(p));
        }
        assertEquals("Día 2", texto(abrirSinAnuncios(diario), R.id.tvPeriodoNumActual));
        // As the test name says, a challenge that has not started shows its first period, and one
        // that is over shows its last, here number 2.
        assertEquals("Semana 1", texto(abrirSinAnuncios(desafioSemanal("Futuro", 2, 3, 10, 20)), R.id.tvPeriodoNumActual));
        assertEquals("Semana 2", texto(abrirSinAnuncios(desafioSemanal("Pasado", 2, -21, 10, 20)), R.id.tvPeriodoNumActual));
    }

    @Test
    public void edit_savesNameAndColour_butNotAnEmptyName() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100);
        AhorrosDeDesafio a = abrirSinAnuncios(id);
        shadowOf(a).clickMenuItem(R.id.edit);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText nombre = d.findViewById(R.id.etNombre);

        // An empty name is refused: the dialog stays open and the stored name is unchanged.
        nombre.setText("");
        d.findViewById(R.id.btnGuardar).performClick();
        asentar();
        assertTrue(d.isShowing());
        assertEquals("Viaje", enFondo(() -> db().desafioDao().obtenerDesafio(id)).getNombre());

        nombre.setText("Casa");
        // The red swatch stores colour 13; a successful save closes the dialog and sets the screen
        // title to the new name.
        d.findViewById(R.id.vRojo).performClick();
        d.findViewById(R.id.btnGuardar).performClick();
        asentar();
        Desafio guardado = enFondo(() -> db().desafioDao().obtenerDesafio(id));
        assertEquals("Casa", guardado.getNombre());
        assertEquals(13, guardado.getColor());
        assertFalse(d.isShowing());
        assertEquals("Casa", a.getTitle().toString());
    }

    @Test
    public void delete_removesChallengeAndPeriods() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100, 200);
        long otro = desafioSemanal("Bici", 2, 0, 50);
        AhorrosDeDesafio a = abrirSinAnuncios(id);
        shadowOf(a).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After confirming, the challenge and all its periods are gone, the other challenge keeps
        // its single period, and the screen finishes.
        asentar();
        assertNull(enFondo(() -> db().desafioDao().obtenerDesafio(id)));
        assertEquals(0, (int) enFondo(() -> db().ahorroDeDesafioDao().numeroDePeriodos(id)));
        assertEquals(1, (int) enFondo(() -> db().ahorroDeDesafioDao().numeroDePeriodos(otro)));
        assertTrue(a.isFinishing());
    }
}
