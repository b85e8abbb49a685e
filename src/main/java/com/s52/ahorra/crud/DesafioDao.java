/*
 * Declares Room access to the Desafio table. It offers insert, delete and update of whole rows,
 * single-column lookups by _id, and two LiveData lists that split challenges by comparing
 * fecha_fin with a given date. DesafioDao_Impl holds the implementation that each of these calls
 * runs through.
 */
package com.s52.ahorra.crud;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.s52.ahorra.entity.Desafio;

import java.util.List;

@Dao
public interface DesafioDao {

    /**
     * Returns the row id given to the new challenge.
     */
    @Insert
    long insertarDesafio(Desafio desafio);

    @Delete
    void eliminar (Desafio desafio);

    @Update
    void actualizar (Desafio desafio);

    @Query("SELECT nombre FROM Desafio WHERE _id=:idDesafio")
    String obtenerNombre(long idDesafio);

    /**
     * Returns a primitive int, so a missing row reads as 0, the same as a stored 0 (see
     * DesafioDao_Impl.obtenerColor).
     */
    @Query("SELECT color FROM Desafio WHERE _id=:idDesafio")
    int obtenerColor(long idDesafio);

    @Query("SELECT fecha_inicio FROM Desafio WHERE _id=:idDesafio")
    String obtenerFechaInicio(long idDesafio);

    @Query("SELECT fecha_fin FROM Desafio WHERE _id=:idDesafio")
    String obtenerFechaFin(long idDesafio);

    @Query("SELECT ahorro_total FROM Desafio WHERE _id=:idDesafio")
    String obtenerAhorroTotal(long idDesafio);

    @Query("SELECT ruta_foto FROM Desafio WHERE _id=:idDesafio")
    String obtenerRutaFoto(long idDesafio);

    @Query("SELECT periodicidad FROM Desafio WHERE _id=:idDesafio")
    int obtenerPeriodicidad(long idDesafio);

    /**
     * Lists challenges whose end date is on or after fechaActual, including ones that have not
     * started yet, earliest start first.
     */
    @Query("SELECT * FROM Desafio\n" +
            "WHERE fecha_fin>=:fechaActual\n" +
            "ORDER BY fecha_inicio")
    LiveData<List<Desafio>> obtenerDesafiosTranscurriendoYProximos(String fechaActual);

    /**
     * Lists the complement of the previous query for the same fechaActual, most recently ended
     * first.
     */
    @Query("SELECT * FROM Desafio\n" +
            "WHERE fecha_fin<:fechaActual\n" +
            "ORDER BY fecha_fin DESC")
    LiveData<List<Desafio>> obtenerDesafiosFinalizados(String fechaActual);

    @Query("SELECT * FROM Desafio WHERE _id=:id")
    Desafio obtenerDesafio(long id);

}
