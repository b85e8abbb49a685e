/*
 * Tests the create-challenge screen: the totals and period list it previews, the two-step start
 * with an order choice, and validation by blinking a field. It also checks the dates given to each
 * period for each duration and frequency. Tests type amounts, tap the steps and save through the
 * naming dialog, then read back with raw SQL or a DAO inside enFondo. The date tests only read the
 * list the screen builds, without saving. Dates are ISO strings, and months passed to the helpers
 * are 1-based.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CrearDesafioTest extends PruebaBase {

    private CrearDesafio abrir() {
        return Robolectric.buildActivity(CrearDesafio.class).setup().get();
    }

    private void escribir(CrearDesafio a, String inicial, String incremento) {
        a.etAhorroInicial.setText(inicial);
        a.etIncremento.setText(incremento);
    }

    /** Names the challenge in the dialog, picks a colour swatch (if any) and saves. */
    private void guardar(String nombre, int swatch) {
        // Lets the naming dialog appear before its views are looked up; swatch 0 picks none,
        // leaving the default colour.
        shadowOf(Looper.getMainLooper()).idle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.etNombre)).setText(nombre);
        if (swatch != 0) d.findViewById(swatch).performClick();
        d.findViewById(R.id.btnGuardar).performClick();
    }

    private long cuenta(String tabla) throws Exception {
        return enFondo(() -> {
            // tabla is joined into the SQL text, so only the constant table names are passed.
            try (Cursor c = db().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + tabla)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    /** fecha1, fecha2, cantidad of the saved periods, by number. */
    private List<String[]> periodos() throws Exception {
        return enFondo(() -> {
            List<String[]> l = new ArrayList<>();
            // Ordered by period number, so index i is period i + 1.
            try (Cursor c = db().getOpenHelper().getReadableDatabase()
                    .query("SELECT fecha1, fecha2, cantidad FROM AhorroDeDesafio ORDER BY numero")) {
                while (c.moveToNext()) l.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
            return l;
        });
    }

    /** Picks the start date in the app's date picker, as the user does. */
    private void inicio(CrearDesafio a, int y, int m, int d) {
        a.llFechaInicio.performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence m - 1.
        dp.updateDate(y, m - 1, d);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBlinks(CrearDesafio a, View v) {
        // The blink is checked 300 ms in, when the view's background is the correction red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ContextCompat.getColor(a, R.color.rojo_corregir), ((ColorDrawable) v.getBackground()).getColor());
    }

    @Test
    public void create_growingWeeklyYear_descending_savesChallengeAndPeriods() throws Exception {
        CrearDesafio a = abrir();
        escribir(a, "10", "5");
        // With no chips changed the plan is 52 weekly periods; 10 rising by 5 totals 7150, grouped
        // by a comma by default.
        assertEquals("7,150", a.tvAhorroTotal.getText().toString());
        assertEquals(51, a.rvPeriodos.getAdapter().getItemCount()); // the 52nd is in its own card
        assertEquals("Semana 52", a.tvPeriodoNum.getText().toString());

        // Step one reveals the order buttons; choosing decreasing and pressing step two opens the
        // naming dialog.
        a.btnComenzarAAhorrar.performClick();
        assertEquals(View.VISIBLE, a.llBotonesOrden.getVisibility());
        a.ibtnDecreciente.performClick();
        a.btnComenzarAAhorrar2.performClick();
        guardar("Viaje", R.id.vAzul);
        esperar(a::isFinishing);

        assertEquals(1, cuenta("Desafio"));
        Desafio d = enFondo(() -> db().desafioDao().obtenerDesafio(1));
        assertEquals("Viaje", d.getNombre());
        assertEquals("7150", d.getAhorro_total());
        assertEquals(1, d.getPeriodicidad());
        // The blue swatch stores colour 19. The challenge spans 52 weeks from today, ending 7 × 52
        // − 1 = 363 days after the start.
        assertEquals(19, d.getColor());
        assertEquals(dia(0), d.getFecha_inicio());
        assertEquals(dia(7 * 52 - 1), d.getFecha_fin());

        List<String[]> p = periodos();
        assertEquals(52, p.size());
        // Week i runs from day 7i to day 7i + 6, and the decreasing order puts the largest amount
        // first: period 1 gets 265 and period 52 gets 265 − 5 × 51 = 10.
        for (int i = 0; i < 52; i++) {
            assertEquals(dia(7 * i), p.get(i)[0]);
            assertEquals(dia(7 * i + 6), p.get(i)[1]);
            assertEquals(String.valueOf(265 - 5 * i), p.get(i)[2]);
        }
    }

    @Test
    public void create_fixedPlan_skipsStepTwo() throws Exception {
        CrearDesafio a = abrir();
        escribir(a, "20", "");
        // An empty increment means a fixed plan, 52 × 20 = 1040. With nothing to order, step two
        // is skipped and the naming dialog opens straight away.
        assertEquals("1,040", a.tvAhorroTotal.getText().toString());
        a.btnComenzarAAhorrar.performClick();
        assertEquals(View.GONE, a.btnComenzarAAhorrar2.getVisibility());
        guardar("Fijo", 0);
        esperar(a::isFinishing);

        Desafio d = enFondo(() -> db().desafioDao().obtenerDesafio(1));
        assertEquals("1040", d.getAhorro_total());
        assertEquals(1, d.getColor()); // the default colour
        List<String[]> p = periodos();
        assertEquals(52, p.size());
        for (String[] r : p) assertEquals("20", r[2]);
    }

    @Test
    public void create_nonNumberInitialAmount_blinksAndSavesNothing() throws Exception {
        CrearDesafio a = abrir();
        escribir(a, "abc", "5");
        // A non-number hides the total, and step one blinks the field's label instead of advancing
        // or opening a dialog.
        assertEquals(View.GONE, a.tvAhorroTotal.getVisibility());
        a.btnComenzarAAhorrar.performClick();
        assertBlinks(a, a.txtAhorroInicial);
        assertEquals(View.GONE, a.btnComenzarAAhorrar2.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, cuenta("Desafio"));
    }

    @Test
    public void create_emptyName_blinksAndSavesNothing() throws Exception {
        CrearDesafio a = abrir();
        escribir(a, "10", "");
        a.btnComenzarAAhorrar.performClick();
        // An empty name blinks the name field and keeps the dialog open; neither table gets a row.
        guardar("", R.id.vRojo);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertBlinks(a, d.findViewById(R.id.lletNombre));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, cuenta("Desafio"));
        assertEquals(0, cuenta("AhorroDeDesafio"));
    }

    @Test
    public void stepTwo_steppedOrder_andBackRestoresAscending() throws Exception {
        CrearDesafio a = abrir();
        // Three months fortnightly from 1 January gives six periods; 10 rising by 5 ends at 35.
        plan(a, R.id.ch3Meses, R.id.chQuincenal, 2025, 1, 1);
        escribir(a, "10", "5");
        a.btnComenzarAAhorrar.performClick();
        a.ibtnEscalonado.performClick();
        // Stepped order takes every other amount rising, 10, 20, 30, then the skipped ones
        // falling, 35, 25, 15. Back from step two hides its button and restores ascending order.
        assertEquals("[10, 20, 30, 35, 25, 15]", cantidades(a));
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, a.btnComenzarAAhorrar2.getVisibility());
        assertEquals("[10, 15, 20, 25, 30, 35]", cantidades(a));
    }

    private static String cantidades(CrearDesafio a) {
        List<String> l = new ArrayList<>();
        for (AhorroDeDesafio p : a.ahorroDeDesafioArrayList) l.add(p.getCantidad());
        return l.toString();
    }

    // ---- schedule rules (CrearDesafio.calcular), read from what the screen builds ----

    private List<AhorroDeDesafio> plan(CrearDesafio a, int duracion, int periodicidad, int y, int m, int d) {
        // Chips are tapped only when unchecked, so one that is already on is not switched off.
        for (int id : new int[]{duracion, periodicidad}) {
            Chip chip = a.findViewById(id);
            if (!chip.isChecked()) chip.performClick();
        }
        // Amounts 10 and 1 make each period's amount easy to predict; the start date is picked
        // last, and the list the screen holds afterwards is returned.
        escribir(a, "10", "1");
        inicio(a, y, m, d);
        return a.ahorroDeDesafioArrayList;
    }

    private static void assertPeriodo(AhorroDeDesafio p, String fecha1, String fecha2) {
        assertEquals(fecha1, p.getFecha1());
        assertEquals(fecha2, p.getFecha2());
    }

    @Test
    public void fortnights_snapToCalendarHalves() throws Exception {
        CrearDesafio a = abrir();
        // A start on 20 February 2024 snaps back to the half it falls in, 16 to 29 February in
        // that leap year. Halves run 1–15 and 16 to month end, so six halves end on 15 May.
        List<AhorroDeDesafio> p = plan(a, R.id.ch3Meses, R.id.chQuincenal, 2024, 2, 20);
        assertEquals(6, p.size());
        assertPeriodo(p.get(0), "2024-02-16", "2024-02-29");
        assertPeriodo(p.get(1), "2024-03-01", "2024-03-15");
        assertPeriodo(p.get(5), "2024-05-01", "2024-05-15");
        assertEquals("2024-05-15", a.fechaFin);

        // A start on 10 January snaps to 1 January, and a year gives 24 halves ending on 31
        // December.
        p = plan(a, R.id.ch1Ano, R.id.chQuincenal, 2025, 1, 10);
        assertEquals(24, p.size());
        assertPeriodo(p.get(0), "2025-01-01", "2025-01-15");
        assertPeriodo(p.get(23), "2025-12-16", "2025-12-31");
    }

    @Test
    public void months_fromMidMonthOrFromTheFirst() throws Exception {
        CrearDesafio a = abrir();
        // A mid-month start runs each period from the 10th to the 9th of the next month, so six
        // months end on 9 July.
        List<AhorroDeDesafio> p = plan(a, R.id.ch6Meses, R.id.chMensual, 2025, 1, 10);
        assertEquals(6, p.size());
        assertPeriodo(p.get(0), "2025-01-10", "2025-02-09");
        assertPeriodo(p.get(1), "2025-02-10", "2025-03-09");
        assertPeriodo(p.get(5), "2025-06-10", "2025-07-09");

        // Starting on the first, periods are calendar months, so February 2025 ends on the 28th.
        p = plan(a, R.id.ch3Meses, R.id.chMensual, 2025, 2, 1);
        assertPeriodo(p.get(0), "2025-02-01", "2025-02-28");
        assertPeriodo(p.get(2), "2025-04-01", "2025-04-30");
        assertEquals("2025-04-30", a.fechaFin);

        // The second period cannot start on 30 February, so it starts on the 28th and the first
        // ends the day before. Later periods go back to the 30th, ending on the 29th.
        p = plan(a, R.id.ch3Meses, R.id.chMensual, 2025, 1, 30); // February is shorter
        assertPeriodo(p.get(0), "2025-01-30", "2025-02-27");
        assertPeriodo(p.get(1), "2025-02-28", "2025-03-29");
        assertPeriodo(p.get(2), "2025-03-30", "2025-04-29");
    }

    @Test
    public void days_haveOnlyAnEndDate() throws Exception {
        CrearDesafio a = abrir();
        // Ninety-one daily periods from 30 December cross into 2026, each with only an end date.
        // Amount i is 10 + i × 1, so the last is 10 + 90 = 100.
        List<AhorroDeDesafio> p = plan(a, R.id.ch3Meses, R.id.chDiario, 2025, 12, 30);
        assertEquals(91, p.size());
        assertPeriodo(p.get(0), null, "2025-12-30");
        assertPeriodo(p.get(2), null, "2026-01-01");
        assertEquals(LocalDate.of(2025, 12, 30).plusDays(90).toString(), a.fechaFin);
        assertEquals("10", p.get(0).getCantidad());
        assertEquals("100", p.get(90).getCantidad());
    }
}
