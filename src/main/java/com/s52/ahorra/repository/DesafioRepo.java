/*
 * Wraps the challenge DAO. One-shot calls are submitted to a single-thread executor and awaited
 * with get(), which keeps database work off the main thread while callers still receive plain
 * results. ejecutar is static and package-visible, so AhorroDeDesafioRepo queues its work on the
 * same thread, and calls from both repositories run in submission order. The filtered LiveData
 * queries are returned directly.
 */
package com.s52.ahorra.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.s52.ahorra.crud.DesafioDao;
import com.s52.ahorra.db.AppDataBase;
import com.s52.ahorra.entity.Desafio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acceso a los desafíos. La base no admite consultas en el hilo principal, así que cada llamada
 * corre en un hilo de fondo y se espera su resultado; las consultas LiveData se devuelven tal cual.
 */
public class DesafioRepo {

    // Un solo hilo para ambos repositorios: las escrituras y lecturas quedan en orden
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Comes from the database instance returned by AppDataBase.getInstance.
     */
    private final DesafioDao desafioDao;

    public DesafioRepo(Application application) {
        desafioDao = AppDataBase.getInstance(application).desafioDao();
    }

    /**
     * get() blocks until the task finishes. An ExecutionException is unwrapped to its cause, so a
     * DAO failure arrives as a RuntimeException whose cause is the DAO's exception. An
     * InterruptedException has no cause and is wrapped as it is.
     */
    static <T> T ejecutar(Callable<T> tarea) {
        try {
            return executor.submit(tarea).get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    public long insertar(Desafio desafio) {
        return ejecutar(() -> desafioDao.insertarDesafio(desafio));
    }

    public void actualizar(Desafio desafio) {
        // The block returns null so it fits Callable while the DAO call returns nothing.
        ejecutar(() -> {
            desafioDao.actualizar(desafio);
            return null;
        });
    }

    public void eliminar(Desafio desafio) {
        ejecutar(() -> {
            desafioDao.eliminar(desafio);
            return null;
        });
    }

    public Desafio obtenerDesafio(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerDesafio(idDesafio));
    }

    public String obtenerNombre(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerNombre(idDesafio));
    }

    public int obtenerColor(long idDesafio) {
        // The value is unboxed to int from whatever type ejecutar returns.
        return ejecutar(() -> desafioDao.obtenerColor(idDesafio));
    }

    public String obtenerAhorroTotal(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerAhorroTotal(idDesafio));
    }

    public String obtenerFechaInicio(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerFechaInicio(idDesafio));
    }

    public String obtenerFechaFin(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerFechaFin(idDesafio));
    }

    public String obtenerRutaFoto(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerRutaFoto(idDesafio));
    }

    public int obtenerPeriodicidad(long idDesafio) {
        return ejecutar(() -> desafioDao.obtenerPeriodicidad(idDesafio));
    }

    /**
     * 1: desafíos transcurriendo y próximos; cualquier otro valor: finalizados, respecto a hoy.
     */
    public LiveData<List<Desafio>> obtenerDesafiosFiltro(int filtro) {
        // Today's date is fixed when the query is created, so the returned LiveData keeps
        // comparing against that day.
        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Any value other than 1, such as 0, selects finished challenges.
        if (filtro == 1) {
            return desafioDao.obtenerDesafiosTranscurriendoYProximos(hoy);
        } else {
            return desafioDao.obtenerDesafiosFinalizados(hoy);
        }
    }
}
