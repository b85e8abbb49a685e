package com.s52.ahorra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Recibe la alarma diaria ("UNICO") y el arranque del dispositivo para programar los avisos del día,
 * y las alarmas sin acción para mostrar la notificación de un ahorro.
 */

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String accion = intent.getAction();

        if (accion != null && context != null)
            if ("UNICO".equals(accion)) {
                // The daily alarm only schedules today's reminders; it falls through to the null
                // check below, which is skipped since the action is set.
                WorkerActivadorHoy.activarAvisosDelDia(context);
            } else if (accion.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                // After a reboot the daily trigger is registered again before today's reminders
                // are scheduled.
                NotificationScheduler.setActivadorDiario(context);
                WorkerActivadorHoy.activarAvisosDelDia(context);
                return;
            }

        if (accion == null) {

            // With no action the intent must carry extras; a missing bundle throws here, and a
            // missing key yields id 0.
            int idAhorroDeDesafio = intent.getExtras().getInt("idAhorroDeDesafioNoti");

            WorkerMostrarNoti.mostrarNotificacion(context, idAhorroDeDesafio);

        }
    }

}
