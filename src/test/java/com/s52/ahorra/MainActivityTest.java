package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class MainActivityTest extends PruebaBase {

    @Test
    public void start_listsTheChallengesAndSchedulesTheDailyTrigger() throws Exception {
        MisAjustes.setPlus(app(), true);
        desafioSemanal("Viaje", 1, 0, 1000, 2500);
        desafioSemanal("Bici", 14, 3, 50);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        esperar(() -> rv.getAdapter().getItemCount() == 2);
        asentar();

        // ordered by start date
        TextView nombre0 = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNombre);
        TextView nombre1 = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNombre);
        assertEquals("Viaje", nombre0.getText().toString());
        assertEquals("Bici", nombre1.getText().toString());

        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm diaria = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if ("UNICO".equals(shadowOf(a.operation).getSavedIntent().getAction())) diaria = a;
        }
        assertNotNull(diaria);
        assertEquals(AlarmManager.INTERVAL_DAY, diaria.getIntervalMs());
    }
}
