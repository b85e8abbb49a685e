/*
 * Tests that the currency and amount-format settings, the dollar ratio and the reminder hour
 * stored through MisAjustes change what the create screen shows and when a reminder alarm is set.
 * Settings are written before the screen is built, or before the field edit that makes it refresh.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class AjustesTest extends PruebaBase {

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void symbolAfterWithSpaceAndDotGrouping_shapeTheAmountsShown() {
        // Symbol after the amount, separated by a space, with format 2 grouping thousands by a
        // dot; the initial amount's label shows the symbol in parentheses.
        MisAjustes.setSimboloPersonalizado("€", app());
        MisAjustes.setAlInicio(false, app());
        MisAjustes.setEspacio(true, app());
        MisAjustes.setFormatoCantidad(2, app());

        CrearDesafio a = Robolectric.buildActivity(CrearDesafio.class).setup().get();
        assertEquals(getString(R.string.ahorro_inicial) + " (€)", a.txtAhorroInicial.getText().toString());
        a.etAhorroInicial.setText("10");
        a.etIncremento.setText("5");
        // Runs queued main-thread work, such as the period list's layout, so row 0 exists when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Initial 10 rising by 5 over 52 weeks ends at 10 + 51 × 5 = 265, and the total is 52 ×
        // (10 + 265) / 2 = 7150.
        assertEquals("7.150 €", a.tvAhorroTotal.getText().toString());
        assertEquals("265 €", a.tvCantidadAhorro.getText().toString());
        View fila = a.rvPeriodos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10 €", texto(fila, R.id.tvCantidadAhorroActual));
        assertEquals("+5 €", texto(fila, R.id.tvIncremento));

        MisAjustes.setFormatoCantidad(1, app());
        MisAjustes.setAlInicio(true, app());
        MisAjustes.setEspacio(false, app());
        // Setting the same text again still fires the field's text listeners, which redraw the
        // total with the new settings; no looper idle is run, so that refresh happens inside
        // setText.
        a.etAhorroInicial.setText("10");
        assertEquals("€7,150", a.tvAhorroTotal.getText().toString());
    }

    @Test
    public void dollarRatio_scalesTheSuggestedAmounts() {
        MisAjustes.setVecesDolar(app(), "0.05");
        CrearDesafio a = Robolectric.buildActivity(CrearDesafio.class).setup().get();
        assertEquals("55", a.etAhorroInicial.getText().toString());
        assertEquals("15", a.etIncremento.getText().toString());
    }

    @Test
    public void reminderHour_setsTheAlarmAtThatTimeToday() {
        MisAjustes.setHoraNotificaciones(app(), "20:30");
        NotificationScheduler.setNotificacion(app(), 7);

        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm aviso = null;
        // Other alarms may already be scheduled, so the one for this period is picked out by the
        // id extra in its pending intent.
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(s.operation).getSavedIntent().getIntExtra("idAhorroDeDesafioNoti", 0) == 7) aviso = s;
        }
        assertNotNull(aviso);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(aviso.getTriggerAtMs());
        assertEquals(20, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        // %tF formats the trigger date as yyyy-MM-dd, the form in which dia(0) gives today.
        assertEquals(dia(0), String.format("%tF", c));
    }

    private String getString(int id) {
        return app().getString(id);
    }
}
