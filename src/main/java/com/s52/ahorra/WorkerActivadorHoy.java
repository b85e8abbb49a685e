package com.s52.ahorra;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.s52.ahorra.db.AppDataBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Programa los avisos de hoy: una alarma (NotificationScheduler.setNotificacion) por cada ahorro de
 * desafío pendiente cuyo día, inicio o fin es hoy.
 */
public class WorkerActivadorHoy extends Worker {

    static AppDataBase appDataBase;
    Context context = getApplicationContext();

    public WorkerActivadorHoy(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (appDataBase == null) {
            appDataBase = AppDataBase.getInstance(context);
        }
        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        List<Long> idsAhorros = new ArrayList<>();
        idsAhorros.addAll(appDataBase.ahorroDeDesafioDao().obtenerAportesDelDia(hoy)); //Diarios
        idsAhorros.addAll(appDataBase.ahorroDeDesafioDao().obtenerAportesInicianHoy(hoy)); //Periodos que inician hoy
        idsAhorros.addAll(appDataBase.ahorroDeDesafioDao().obtenerAportesFinalizanHoy(hoy)); //Periodos que finalizan hoy

        for (Long idAhorro : idsAhorros) {
            NotificationScheduler.setNotificacion(context, (int) idAhorro.longValue());
        }
        return Result.success();
    }

    // ----------------------Encola el worker que programa los avisos del día--------------------------
    public static void activarAvisosDelDia(Context context) {
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(WorkerActivadorHoy.class).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }
}
