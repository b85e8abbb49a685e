/*
 * Wraps the period DAO. Every call except the LiveData query goes through DesafioRepo.ejecutar,
 * which runs it on the single background thread shared with DesafioRepo and blocks the caller
 * until it returns. Reads and writes from both repositories therefore run one at a time, in
 * submission order. A DAO exception reaches the caller as a RuntimeException, and a call from the
 * main thread waits for the query to finish.
 */
package com.s52.ahorra.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.s52.ahorra.crud.AhorroDeDesafioDao;
import com.s52.ahorra.db.AppDataBase;
import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.List;

/**
 * Acceso a los periodos de los desafíos; cada llamada corre en el hilo de fondo de DesafioRepo.
 */
public class AhorroDeDesafioRepo {

    private final AhorroDeDesafioDao ahorroDeDesafioDao;

    public AhorroDeDesafioRepo(Application application) {
        // Uses the database instance from AppDataBase.getInstance, the same call DesafioRepo
        // makes.
        ahorroDeDesafioDao = AppDataBase.getInstance(application).ahorroDeDesafioDao();
    }

    public long insertar(AhorroDeDesafio ahorroDeDesafio) {
        // Returns the row id of the new period, produced by the autoGenerate key.
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.insertarAhorroDeDesafio(ahorroDeDesafio));
    }

    public void actualizar(AhorroDeDesafio ahorroDeDesafio) {
        // The lambda returns the DAO's result so it fits Callable; that result is discarded here.
        DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.actualizar(ahorroDeDesafio));
    }

    public LiveData<List<AhorroDeDesafio>> obtenerAhorrosDeDesafio(long idDesafio) {
        // This query is not wrapped: Room runs LiveData queries off the main thread and re-emits
        // whenever the table changes.
        return ahorroDeDesafioDao.obtenerAhorrosDeDesafio(idDesafio);
    }

    public AhorroDeDesafio obtenerAhorroDeDesafio(long idAhorroDeDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerAhorroDeDesafio(idAhorroDeDesafio));
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafio(long idDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerPrimerAhorroDeDesafio(idDesafio));
    }

    public AhorroDeDesafio obtenerUltimoAhorroDeDesafio(long idDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerUltimoAhorroDeDesafio(idDesafio));
    }

    public AhorroDeDesafio obtenerAhorroDeDesafioActual(long idDesafio, String fechaActual) {
        // Two versions of "current": MainActivity uses this one for non-daily periodicity and the
        // daily version when periodicity is 0.
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerAhorroDeDesafioActual(idDesafio, fechaActual));
    }

    public AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria(long idDesafio, String fechaActual) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerAhorroDeDesafioActualPeriodicidadDiaria(idDesafio, fechaActual));
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasado(long idDesafio, String fechaActual) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerPrimerAhorroDeDesafioAtrasado(idDesafio, fechaActual));
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(long idDesafio, String fechaActual) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(idDesafio, fechaActual));
    }

    public List<String> cantidadesAcumuladas(long idDesafio) {
        // The amounts come back as a list of text values, which MainActivity passes on unchanged
        // through listaAportes.
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.cantidadesAcumuladas(idDesafio));
    }

    public List<AhorroDeDesafio> obtenerAhorrosDeDesafioPorCantidad(long idDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerAhorrosDeDesafioPorCantidad(idDesafio));
    }

    public int obtenerNumeroDeAportesNoRealizados(long idDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerNumeroDeAportesNoRealizados(idDesafio));
    }

    public String obtenerCantidad(long idAhorro) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerCantidad(idAhorro));
    }

    public long obtenerIdDesafio(long idAhorro) {
        // Maps a period id to its challenge id; MainActivity uses it to open a challenge from a
        // notification.
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.obtenerIdDesafio(idAhorro));
    }

    public int numeroDePeriodosFaltantes(long idDesafio, String fechaActual) {
        // The answer depends on the date text passed in, which callers build as yyyy-MM-dd.
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.numeroDePeriodosFaltantes(idDesafio, fechaActual));
    }

    public int numeroDePeriodos(long idDesafio) {
        return DesafioRepo.ejecutar(() -> ahorroDeDesafioDao.numeroDePeriodos(idDesafio));
    }
}
