/*
 * Schedules and shows the savings reminders through AlarmManager and AlarmReceiver.
 * habilitarReceiver and deshabilitarReceiver switch the receiver component on and off.
 * setActivadorDiario keeps one repeating midnight alarm, and setNotificacion sets a one-shot alarm
 * per savings id at the hour saved in MisAjustes. When an alarm fires, showNotification builds a
 * notification that reopens MainActivity with that id. On Android 8 and later,
 * crearCanalesDeNotificacion must already have created the channel id passed in, or the
 * notification is not displayed.
 */
package com.s52.ahorra;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class NotificationScheduler {
    // Método para habilitar el receptor
    static void habilitarReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP changes the component state without stopping the running process; the
        // state persists until it is changed again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    // Método para deshabilitar el receptor
    static void deshabilitarReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
    // Método para establecer alarma diaria a medianoche
    static void setActivadorDiario(Context context) {
        // Crear un Intent que el AlarmReceiver manejará
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The fixed action together with request code 0 makes every call build an equal
        // PendingIntent, so the cancel below replaces the previous daily alarm instead of adding a
        // second one; the action also keeps it apart from setNotificacion's intents, which have no
        // action, even when their request code is 0.
        intent.setAction("UNICO");
        // Crear un PendingIntent que se usará para la alarma
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Establecer el tiempo en el que deseas que se dispare el evento (por ejemplo, al comienzo del día)
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 0:00 (medianoche)
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: when called at 10:30, the calendar holds today's 00:00, which has already
        // passed, so the first trigger moves to tomorrow at 00:00; a call at exactly midnight also
        // moves one day because of the <=.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1); // Si la hora ya pasó, configura la alarma para mañana
        }
        // Obtener el AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelar cualquier alarma anterior con el mismo PendingIntent
        alarmManager.cancel(pendingIntent);

        // Establecer la alarma para que se repita diariamente
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    // Método para establecer la alarma de notificación para hoy a la hora guardada
    public static void setNotificacion(Context context, int idAhorroDeDesafioNoti) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("idAhorroDeDesafioNoti", idAhorroDeDesafioNoti);
        // Extras take no part in PendingIntent matching, so the savings id as request code is what
        // gives each id its own alarm; cancel then only removes the alarm for this same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idAhorroDeDesafioNoti, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelar cualquier alarma anterior con el mismo PendingIntent
        alarmManager.cancel(pendingIntent);

        Calendar calendar = Calendar.getInstance();
        String horaGuardada = MisAjustes.horaNotificaciones(context);
        // The saved hour must contain a colon with digits on both sides: "08:00" gives 8 and 0,
        // while text without a colon or with non-digits throws here.
        String[] tiempo = horaGuardada.split(":");
        int horaNotificacion = Integer.parseInt(tiempo[0]);
        int minutoNotificacion = Integer.parseInt(tiempo[1]);

        calendar.set(Calendar.HOUR_OF_DAY, horaNotificacion); // Hora especificada
        calendar.set(Calendar.MINUTE, minutoNotificacion); // Minuto especificado
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A one-shot alarm for today at that hour; the calendar is not moved forward, so a time
        // already past makes AlarmManager deliver it right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
    public static void showNotification(Context context, String title, String message, int idAhorroDeDesafioNoti, String canalNotificacion) {
        Uri sonidoUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("idAhorroDeDesafioNoti", idAhorroDeDesafioNoti);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Agrega la actividad principal como padre
        stackBuilder.addNextIntentWithParentStack(intent);

        // Obtiene el PendingIntent con la pila de backstack
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(idAhorroDeDesafioNoti, PendingIntent.FLAG_IMMUTABLE);

        // Crea la notificación
        Notification notification = new NotificationCompat.Builder(context, canalNotificacion)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(false)
                .setSound(sonidoUri)
                .setVibrate(new long[]{1000, 1000, 1000}) // en milisegundos
                .setSmallIcon(R.drawable.baseline_local_atm_24) // Icono de monedas
                .setChannelId(canalNotificacion) // Para Oreo y superior
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)) // Estilo de texto grande
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The savings id is the notification id, so a second call for the same id replaces the
        // shown notification instead of adding another.
        notificationManager.notify(idAhorroDeDesafioNoti, notification);
    }
    public static void crearCanalesDeNotificacion(Context context) {
        // Channels exist only from API 26. The ids "10000" to "10003" are the values
        // showNotification must receive as canalNotificacion. Recreating an existing channel keeps
        // the importance and vibration from its first creation, so repeated calls only refresh the
        // names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Canal de notificaciones diarios
            NotificationChannel channeld = new NotificationChannel("10000", context.getString(R.string.aporte_diario), NotificationManager.IMPORTANCE_HIGH);
            channeld.setVibrationPattern(new long[]{1000, 1000, 1000});
            channeld.enableVibration(true);

            // Canal de notificaciones semanales
            NotificationChannel channels = new NotificationChannel("10001", context.getString(R.string.aporte_semanal), NotificationManager.IMPORTANCE_HIGH);
            channels.setVibrationPattern(new long[]{1000, 1000, 1000});
            channels.enableVibration(true);

            // Canal de notificaciones quincenales
            NotificationChannel channelq = new NotificationChannel("10002", context.getString(R.string.aporte_quincenal), NotificationManager.IMPORTANCE_HIGH);
            channelq.setVibrationPattern(new long[]{1000, 1000, 1000});
            channelq.enableVibration(true);

            // Canal de notificaciones mensuales
            NotificationChannel channelm = new NotificationChannel("10003", context.getString(R.string.aporte_mensual), NotificationManager.IMPORTANCE_HIGH);
            channelm.setVibrationPattern(new long[]{1000, 1000, 1000});
            channelm.enableVibration(true);
            
            notificationManager.createNotificationChannel(channeld);
            notificationManager.createNotificationChannel(channels);
            notificationManager.createNotificationChannel(channelq);
            notificationManager.createNotificationChannel(channelm);
        }
    }
}
