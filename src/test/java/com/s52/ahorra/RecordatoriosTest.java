/*
 * Checks the reminder chain. An UNICO intent handed to AlarmReceiver, or the boot-completed
 * broadcast, leads background work to set alarms for periods due today. Firing such an alarm posts
 * a notification whose tap intent opens the challenge through the main screen. The helpers find a
 * period's alarm in the shadow AlarmManager by its id extra, fire it with PendingIntent.send and
 * wait for the notification posted under that id. The last test marks the period saved first and
 * waits for both workers' tagged work to finish, expecting no alarm and no notification.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

public class RecordatoriosTest extends PruebaBase {

    @Test
    public void dailyTrigger_setsTheReminderThatOpensTheChallenge() throws Exception {
        // Two weeks starting today, of 1,500 and 2,000; the first covers today.
        long id = desafioSemanal("Viaje", 1, 0, 1500, 2000);
        long idAhorro = primerPeriodo(id);

        // The receiver is called directly with the trigger's action, without going through a
        // broadcast.
        new AlarmReceiver().onReceive(app(), new Intent("UNICO"));
        // The alarm is set by background work, so this polls until it appears.
        esperar(() -> alarma(idAhorro) != null);
        Calendar ocho = Calendar.getInstance();
        ocho.set(Calendar.HOUR_OF_DAY, 8);
        ocho.set(Calendar.MINUTE, 0);
        ocho.set(Calendar.SECOND, 0);
        ocho.set(Calendar.MILLISECOND, 0);
        // The reminder is expected at 08:00:00.000 today.
        assertEquals(ocho.getTimeInMillis(), alarma(idAhorro).getTriggerAtMs());

        Notification n = sonar(idAhorro);
        assertEquals("Viaje", n.extras.getString(Notification.EXTRA_TITLE));
        // The text names the first week's 1,500, grouped with a comma.
        assertEquals("Empieza una semana nueva: ahorra 1,500 en este periodo.",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("10001", n.getChannelId());

        // Tapping it opens the main screen, which opens the challenge
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's tap intent starts MainActivity, which is expected to start
        // AhorrosDeDesafio with the challenge id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toque).setup().get();
        Intent abierto = shadowOf(main).getNextStartedActivity();
        assertEquals(AhorrosDeDesafio.class.getName(), abierto.getComponent().getClassName());
        assertEquals(id, abierto.getLongExtra("idDesafio", 0));
    }

    @Test
    public void boot_registersTheTriggerAndRemindsDailyAndEndingPeriods() throws Exception {
        // One week from day -6 to day 0, so it ends today.
        long semanal = desafioSemanal("Viaje", 1, -6, 1500);
        // Periodicidad 0 with two periods of 30 on days 0 and 1 and no fecha1.
        long diario = enFondo(() -> db().desafioDao().insertarDesafio(
                new Desafio(null, "Cafe", dia(0), dia(1), 0, "60", null, 2)));
        enFondo(() -> db().ahorroDeDesafioDao().insertarAhorroDeDesafio(
                new AhorroDeDesafio(null, 1, null, dia(0), null, "30", diario)));
        enFondo(() -> db().ahorroDeDesafioDao().insertarAhorroDeDesafio(
                new AhorroDeDesafio(null, 2, null, dia(1), null, "30", diario)));

        // Robolectric delivers the broadcast to the receivers the manifest declares for it.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The weekly's only period ends today; the daily's first period is dated today.
        long fin = primerPeriodo(semanal);
        long hoy = primerPeriodo(diario);
        esperar(() -> alarma(fin) != null && alarma(hoy) != null);
        ScheduledAlarm diaria = null;
        for (ScheduledAlarm a : shadowOf(am()).getScheduledAlarms())
            if ("UNICO".equals(shadowOf(a.operation).getSavedIntent().getAction())) diaria = a;
        // If no UNICO alarm was found, diaria is null and this line fails.
        assertEquals(AlarmManager.INTERVAL_DAY, diaria.getIntervalMs());
        // only today's periods: the daily trigger and two reminders
        assertEquals(3, shadowOf(am()).getScheduledAlarms().size());

        assertEquals("Termina la semana: no olvides ahorrar 1,500 en este periodo.",
                sonar(fin).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification n = sonar(hoy);
        assertEquals("Ahorra 30 hoy.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The daily reminder is expected on a different channel from the weekly one in the first
        // test.
        assertEquals("10000", n.getChannelId());
    }

    @Test
    public void savedPeriod_getsNoReminder() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 1500);
        long idAhorro = primerPeriodo(id);
        // Builds the intent a period's alarm carries, with no action and the id as an int extra.
        Intent alarmaPrevia = new Intent(app(), AlarmReceiver.class).putExtra("idAhorroDeDesafioNoti", (int) idAhorro);
        // The period is saved before either trigger runs, so both paths must find it already
        // saved.
        enFondo(() -> {
            AhorroDeDesafio a = db().ahorroDeDesafioDao().obtenerAhorroDeDesafio(idAhorro);
            a.setEstado(1);
            return db().ahorroDeDesafioDao().actualizar(a);
        });

        new AlarmReceiver().onReceive(app(), new Intent("UNICO"));
        // Delivers the period's alarm directly, as if it had been set earlier.
        new AlarmReceiver().onReceive(app(), alarmaPrevia);
        // Absence cannot be waited on, so the test waits for both workers' tagged work to succeed
        // before checking that nothing was set or posted.
        esperar(() -> terminado(WorkerActivadorHoy.class) && terminado(WorkerMostrarNoti.class));
        assertNull(alarma(idAhorro));
        assertEquals(0, shadowOf(nm()).size());
    }

    private long primerPeriodo(long idDesafio) throws Exception {
        return enFondo(() -> db().ahorroDeDesafioDao().obtenerPrimerAhorroDeDesafio(idDesafio)).get_id();
    }

    private AlarmManager am() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The reminder alarm set for a period, if any. */
    private ScheduledAlarm alarma(long idAhorro) {
        // The daily trigger carries the UNICO action, so only alarms with no action count as
        // period reminders; the default of -1 means an alarm without the extra never matches.
        for (ScheduledAlarm a : shadowOf(am()).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getAction() == null && i.getIntExtra("idAhorroDeDesafioNoti", -1) == idAhorro) return a;
        }
        return null;
    }

    /** The period's alarm goes off; returns the notification it posts. */
    private Notification sonar(long idAhorro) throws Exception {
        // Throws if the period has no alarm.
        alarma(idAhorro).operation.send();
        // Notifications are posted under the period id cast to int.
        esperar(() -> shadowOf(nm()).getNotification((int) idAhorro) != null);
        return shadowOf(nm()).getNotification((int) idAhorro);
    }

    /**
     * True only when the tag has at least one WorkInfo and all of them SUCCEEDED; an empty list
     * returns false, so esperar keeps polling until the work is enqueued. The tag is the worker's
     * class name.
     */
    private boolean terminado(Class<?> worker) {
        try {
            List<WorkInfo> trabajos = WorkManager.getInstance(app()).getWorkInfosByTag(worker.getName()).get();
            for (WorkInfo w : trabajos)
                if (w.getState() != WorkInfo.State.SUCCEEDED) return false;
            return !trabajos.isEmpty();
        } catch (Exception e) {
            // Failures from the future's get() become assertion failures, so the test stops rather
            // than polling on.
            throw new AssertionError(e);
        }
    }
}
