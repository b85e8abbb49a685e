/*
 * Drives the main screen against a real database filled through the PruebaBase helpers and checks
 * the challenge rows, the finished filter and the reminder alarms. Each test inserts its
 * challenges off the main thread, builds MainActivity, waits with esperar until the adapter holds
 * the expected number of rows, then settles so the view holders exist before their texts are read.
 * The filter test starts a second activity to check that the chosen filter is restored. The alarm
 * checks read the shadow AlarmManager and pick alarms by the saved intent's action or its period
 * extra.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;


public class MainActivityTest extends PruebaBase {

    @Test
    public void start_listsTheChallengesAndSchedulesTheReminders() throws Exception {
        MisAjustes.setPlus(app(), true);
        // the second week starts today; the first one is saved
        long viaje = desafioSemanal("Viaje", 1, -7, 1000, 2500, 4000);
        // Starts in 3 days with one week of 50, so it sorts after Viaje.
        desafioSemanal("Bici", 14, 3, 50);
        AhorroDeDesafio primera = enFondo(() -> db().ahorroDeDesafioDao().obtenerPrimerAhorroDeDesafio(viaje));
        // Estado 1 marks the first week as saved; its 1,000 becomes the accumulated amount checked
        // below.
        primera.setEstado(1);
        enFondo(() -> db().ahorroDeDesafioDao().actualizar(primera));
        // Day 0 falls in the second week; that period's id is what today's reminder alarm must
        // carry.
        long hoy = enFondo(() -> db().ahorroDeDesafioDao().obtenerAhorroDeDesafioActual(viaje, dia(0))).get_id();

        RecyclerView rv = iniciar(2);

        // ordered by start date
        assertEquals("Viaje", texto(rv, 0, R.id.tvNombre));
        assertEquals("1,000", texto(rv, 0, R.id.tvAhorroAcumulado));
        assertEquals("7,500", texto(rv, 0, R.id.tvAhorroTotal));
        // 1,000 saved of 7,500 is about 13.3 percent, shown as 13%.
        assertEquals("13%", texto(rv, 0, R.id.tvPorcentajeAhorroActual));
        assertEquals("2,500", texto(rv, 0, R.id.tvCantidadAhorroActual));
        // The current week runs from day 0 to day 6, so 6 days remain.
        assertEquals("Restan 6 días", texto(rv, 0, R.id.tvRangoFechas));
        assertEquals("2/3", texto(rv, 0, R.id.tvPeriodosDeTotal));
        // not started yet: 0 of 1, labelled as the first week
        assertEquals("Bici", texto(rv, 1, R.id.tvNombre));
        assertEquals("0", texto(rv, 1, R.id.tvAhorroAcumulado));
        assertEquals("50", texto(rv, 1, R.id.tvAhorroTotal));
        assertEquals("0/1", texto(rv, 1, R.id.tvPeriodosDeTotal));
        assertEquals("Semana 1", texto(rv, 1, R.id.tvNumeroDePeriodo));

        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm diaria = null;
        // The repeating trigger is found by its UNICO action; if several matched, the last one
        // would be kept.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if ("UNICO".equals(shadowOf(a.operation).getSavedIntent().getAction())) diaria = a;
        }
        assertNotNull(diaria);
        assertEquals(AlarmManager.INTERVAL_DAY, diaria.getIntervalMs());
        // today's reminder: the week that starts today
        esperar(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
                // The period id travels as an int extra, so it is compared here against the long
                // id.
                if (shadowOf(a.operation).getSavedIntent().getIntExtra("idAhorroDeDesafioNoti", 0) == hoy) return true;
            }
            return false;
        });
    }

    @Test
    public void filter_finishedChallengeShowsOnlyUnderFinishedAndIsKept() throws Exception {
        MisAjustes.setPlus(app(), true);
        // Viaje runs from day 0 to day 6, still open.
        desafioSemanal("Viaje", 1, 0, 1000);
        // Viejo's two weeks run from day -30 to day -17, all in the past, so the default list
        // shows only Viaje.
        desafioSemanal("Viejo", 5, -30, 200, 300);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        esperar(() -> rv.getAdapter().getItemCount() == 1);
        asentar();
        assertEquals("Viaje", texto(rv, 0, R.id.tvNombre));

        // Choosing the finished filter reloads the list; the wait below passes only once Viejo has
        // replaced Viaje.
        shadowOf(activity).clickMenuItem(R.id.finalizados);
        esperar(() -> rv.getAdapter().getItemCount() == 1 && "Viejo".equals(texto(rv, 0, R.id.tvNombre)));

        // the next start shows the finished ones, with that choice ticked
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv2 = otra.findViewById(R.id.rvDesafios);
        esperar(() -> rv2.getAdapter().getItemCount() == 1 && "Viejo".equals(texto(rv2, 0, R.id.tvNombre)));
        Toolbar toolbar = otra.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.finalizados).isChecked());
        // no period left: the smile instead of the period details
        assertEquals(View.VISIBLE, vista(rv2, 0, R.id.tvSonrisa).getVisibility());
        assertEquals(View.INVISIBLE, vista(rv2, 0, R.id.tvPeriodosDeTotal).getVisibility());
    }

    /** A daily challenge's period has no start date: the row names the day instead of counting days. */
    @Test
    public void rows_dailyChallengeShowsTodaysDay() throws Exception {
        MisAjustes.setPlus(app(), true);
        // Periodicidad 0 with days -2 to 2 and a total of 150, matching the five periods below.
        long id = enFondo(() -> db().desafioDao().insertarDesafio(new Desafio(null, "Diario", dia(-2), dia(2), 0, "150", null, 13)));
        for (int i = 0; i < 5; i++) {
            // Periods have no fecha1, only fecha2 on days -2 to 2, with amounts 10 to 50; today's
            // is the third (i = 2), which gives 3/5, Día 3 and 30.
            AhorroDeDesafio a = new AhorroDeDesafio(null, i + 1, null, dia(i - 2), null, String.valueOf(10 * (i + 1)), id);
            enFondo(() -> db().ahorroDeDesafioDao().insertarAhorroDeDesafio(a));
        }

        RecyclerView rv = iniciar(1);
        assertEquals("3/5", texto(rv, 0, R.id.tvPeriodosDeTotal));
        assertEquals("Día 3", texto(rv, 0, R.id.tvNumeroDePeriodo));
        assertEquals("30", texto(rv, 0, R.id.tvCantidadAhorroActual));
        assertEquals("Today", texto(rv, 0, R.id.tvRangoFechas));
        assertEquals(View.GONE, vista(rv, 0, R.id.pbDiasTranscurridos).getVisibility());
    }

    /**
     * Waits for the given row count, then settles so the rows are laid out and
     * findViewHolderForAdapterPosition returns them.
     */
    private RecyclerView iniciar(int filas) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        esperar(() -> rv.getAdapter().getItemCount() == filas);
        asentar();
        return rv;
    }

    private static View vista(RecyclerView rv, int fila, int id) {
        // Unlike texto, this throws if the row has no view holder yet, so it is only called after
        // iniciar or a passed wait.
        return rv.findViewHolderForAdapterPosition(fila).itemView.findViewById(id);
    }

    private static String texto(RecyclerView rv, int fila, int id) {
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(fila);
        // Returning null for a row not yet laid out lets esperar conditions such as
        // "Viejo".equals(...) stay false and keep polling.
        return vh == null ? null : ((TextView) vh.itemView.findViewById(id)).getText().toString();
    }
}
