package com.s52.ahorra;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.s52.ahorra.db.AppDataBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one reminder for a single challenge saving, identified by the long input key
 * "idAhorroDeDesafioNoti". It never retries: every path returns success.
 */
public class WorkerMostrarNoti extends Worker {

    //--------------------------------------------Cosas importantes--------------------------------------------
    //Worker. Mostrar notificación. Recibe el id del ahorro de desafío como argumento del Worker para saber
    //con qué ahorro de desafío es.
    //----------------------------------------------------------------------------------------------------------
    static AppDataBase appDataBase;
    /**
     * Read during field initialization, after the super constructor has stored the parameters, so
     * the application context is already available here.
     */
    Context context = getApplicationContext();

    //----------------------------------------------------------------------------------------------------------
    public WorkerMostrarNoti(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    //---------------------------------------------función necesaria-----------------------------------------------
    @NonNull
    @Override
    public Result doWork() { //Lo que va a hacer el worker.

        Data data = getInputData(); //Va a recibir el id del ahorro de desafío.
        // A missing key falls back to 0, which then flows into every DAO query below.
        long idAhorro = data.getLong("idAhorroDeDesafioNoti", 0);

        // The database reference is static and shared with mostrarNotificacion, so it is fetched
        // once per process and reused by every run.
        if (appDataBase == null) {
            appDataBase = AppDataBase.getInstance(context);
        }

        //-------Acá se tiene que ejecutar la notificación---------

        if(appDataBase.ahorroDeDesafioDao().obtenerEstado(idAhorro) == null) { //Si "estado" está en null significa que todavía no se borró este ahorro del desafío, es decir, el desafío sigue y se tiene que mostrar la notificación.

            // Periodicity codes: 0 daily, 1 weekly, 2 biweekly, anything else is treated as
            // monthly.
            long idDesafio = appDataBase.ahorroDeDesafioDao().obtenerIdDesafio(idAhorro); //Obtiene el id del desafío de este ahorro
            int periodicidad = appDataBase.desafioDao().obtenerPeriodicidad(idDesafio); //Obtiene la periodicidad del desafío.
            String nombreDesafio = appDataBase.desafioDao().obtenerNombre(idDesafio);
            // The amount is stored as text. A null or non-numeric value throws here and the worker
            // fails instead of notifying.
            double ahorroDouble = Double.parseDouble(appDataBase.ahorroDeDesafioDao().obtenerCantidad(idAhorro)); //Obtiene la cantidad del ahorro de desafío actual.

            String contenidoTexto;
            String idCanal;
            if (periodicidad == 0) { //Diario
                contenidoTexto = context.getString(R.string.noti_ahorro_del_dia) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));
                // Each periodicity has its own fixed channel id string, so the four kinds can be
                // muted separately.
                idCanal = "10000";
            } else if (periodicidad == 1) { //Semanal
                // Equal to fecha1 means today is the period's first day, so the "start" wording is
                // used. Any other day gets the "end" wording. Both sides must use the yyyy-MM-dd
                // form.
                if (appDataBase.ahorroDeDesafioDao().obtenerFecha1(idAhorro).equals(fechaActual())) {
                    contenidoTexto = context.getString(R.string.noti_inicio_semana) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));
                } else {
                    contenidoTexto = context.getString(R.string.noti_fin_semana) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));
                }
                idCanal = "10001";
            } else if (periodicidad == 2) { //Quincenal
                if (appDataBase.ahorroDeDesafioDao().obtenerFecha1(idAhorro).equals(fechaActual())) {
                    contenidoTexto = context.getString(R.string.noti_inicio_quincena) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));
                } else {
                    contenidoTexto = context.getString(R.string.noti_fin_quincena) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));
                }
                idCanal = "10002";
            } else { //Mensual
                if (appDataBase.ahorroDeDesafioDao().obtenerFecha1(idAhorro).equals(fechaActual())) {
                    contenidoTexto = context.getString(R.string.noti_inicio_mes) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));

                    // Japanese adds its own closing phrase inside the monthly branch, which is why
                    // the suffix block below skips periodicity 3 for "ja".
                    if (Locale.getDefault().getLanguage().equals("ja")) {
                        contenidoTexto = contenidoTexto + context.getString(R.string.fin_inicio_mes_ja);
                    }

                } else {
                    contenidoTexto = context.getString(R.string.noti_fin_mes) + Cantidad.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroDouble));

                    if (Locale.getDefault().getLanguage().equals("ja")) {
                        contenidoTexto = contenidoTexto + context.getString(R.string.fin_sem_qui_mes_ja);
                    }

                }
                idCanal = "10003";
            }

            //Estas líneas de abajo son para agregar las palabras "Fin del", "Fin de los", "Fin de las" en los desafíos de ahorro para varias ocasiones.
            if (periodicidad == 0) { //Es para el desafío diario. Por ejemplo: "Día n. Ahorra xxxx. Fin del desafío.".
                contenidoTexto = contenidoTexto + context.getString(R.string.fin_diario);
            } else {
                // Non-Japanese languages get one shared suffix for every non-daily period.
                // Japanese gets fin_sem_qui_mes_ja only for weekly and biweekly, because monthly
                // already added it above.
                if (!Locale.getDefault().getLanguage().equals("ja")) { //No es japonés. Es cualquier otro idioma diferente a japonés.
                    contenidoTexto = contenidoTexto + context.getString(R.string.fin_sem_quin_men);
                } else if (periodicidad != 3) {
                    contenidoTexto = contenidoTexto + context.getString(R.string.fin_sem_qui_mes_ja);
                }
            }
            // The saving id, cast to int, serves as the notification id. A second reminder for the
            // same saving replaces the first, and ids above Integer.MAX_VALUE wrap around.
            NotificationScheduler.showNotification(context, nombreDesafio, contenidoTexto, (int) idAhorro, idCanal);
        }
        return Result.success();
    }

    // ------------------------Métodos--------------------------
    private String fechaActual() { //Obtiene la fecha actual.

        // Locale.US keeps the digits ASCII so the string can be compared with stored dates under
        // any device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    // ----------------------Encola el worker que muestra la notificación--------------------------
    public static void mostrarNotificacion(Context context, long idAhorroDeDesafio) {
        if(appDataBase == null){
            appDataBase = AppDataBase.getInstance(context);
        }

        Data data = new Data.Builder().putLong("idAhorroDeDesafioNoti", idAhorroDeDesafio).build(); //Manda el argumento del workManager.
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(WorkerMostrarNoti.class).setInputData(data).build();//Es inmediato el mostrar la notificación.
        WorkManager.getInstance(context).enqueue(workRequest); //WorkManager es ejecutado.
    }

}
