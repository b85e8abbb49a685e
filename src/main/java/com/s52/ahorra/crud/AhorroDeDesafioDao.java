/*
 * Declares the Room queries over the AhorroDeDesafio table, where each row is one period of a
 * challenge. Each row holds a text amount (cantidad), text dates fecha1, fecha2 and fecha_fin, and
 * a nullable integer estado. Some queries tie rows to a challenge through id_desafio_add and
 * others through id_desafio_fk, so callers must pass the id that the chosen query filters on.
 * Dates are compared as text, so results follow date order only if the stored strings sort like
 * dates.
 */
package com.s52.ahorra.crud;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.List;

@Dao
public interface AhorroDeDesafioDao {

    /**
     * Room generates the insert, and the returned long is the row id of the new period.
     */
    @Insert
    long insertarAhorroDeDesafio (AhorroDeDesafio ahorroDeDesafio);

    /**
     * The latest inserted period; returns null when the challenge has no rows.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=:idDesafio ORDER BY _id DESC LIMIT 1")
    AhorroDeDesafio obtenerUltimoAhorroDeDesafio (long idDesafio);

    /**
     * A pending period of this challenge that started before today.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=:idDesafio AND estado IS NULL AND fecha1<:fechaActual LIMIT 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasado (long idDesafio, String fechaActual);

    /**
     * Daily periods have only fecha2, so the pending day is compared by it.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=:idDesafio AND estado IS NULL AND fecha2<:fechaActual LIMIT 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria (long idDesafio, String fechaActual);

    /**
     * Takes the row with the smallest fecha_fin text for the challenge, or null when the challenge
     * has no rows.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio Order by fecha_fin ASC limit 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafio (long idDesafio);

    /**
     * Amounts are stored as text, and null comes back when no row has this id.
     */
    @Query("Select cantidad from AhorroDeDesafio where _id=:idAhorroDeDesafio")
    String obtenerCantidad(long idAhorroDeDesafio);

    @Query("SELECT id_desafio_fk FROM AhorroDeDesafio WHERE _id=:id")
    long obtenerIdDesafio(long id);

    /**
     * Today must fall inside fecha1..fecha2, both ends included. Rows whose estado is NULL are
     * excluded as well, because NOT(NULL = 1) is NULL in SQL and fails the WHERE.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio and fecha1<=:fechaActualStr AND fecha2>=:fechaActualStr AND NOT (estado = 1) AND NOT (estado = 4)")
    AhorroDeDesafio obtenerAhorroDeDesafioActual (long idDesafio, String fechaActualStr);

    /**
     * Uses the same estado rule as the query above, so only rows with a non-null estado other than
     * 1 and 4 count. The amounts come back as text, for the caller to add.
     */
    @Query("Select cantidad from AhorroDeDesafio where id_desafio_fk=:idDesafio AND NOT (estado = 1) AND NOT (estado = 4)")
    List<String> cantidadesAcumuladas (long idDesafio);

    /**
     * Unlike the overdue lookups, this query applies no estado filter.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=:idDesafio AND fecha2=:fechaActual")
    AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria (long idDesafio, String fechaActual);

    @Update
    Void actualizar (AhorroDeDesafio ahorroDeDesafio);

    /**
     * The LiveData re-runs the query each time Room sees the table change, and lists the newest
     * fecha1 first.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio Order by fecha1 DESC")
    LiveData<List<AhorroDeDesafio>> obtenerAhorrosDeDesafio (long idDesafio);

    /**
     * CAST makes the text amounts sort as numbers, for example '100' before '20'. Text without a
     * leading number casts to 0.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_fk=:idDesafio ORDER BY CAST(cantidad AS INTEGER) DESC")
    List<AhorroDeDesafio> obtenerAhorrosDeDesafioPorCantidad (long idDesafio);

    /**
     * Like the next two queries, this one scans the periods of every challenge, not of one.
     */
    @Query("SELECT _id from AhorroDeDesafio where fecha1=:fechaActual")
    List<Long> obtenerAportesInicianHoy(String fechaActual);

    @Query("SELECT _id from AhorroDeDesafio where fecha2=:fechaActual")
    List<Long> obtenerAportesFinalizanHoy(String fechaActual);

    /**
     * A period falls on today when one date equals fechaActual and the other holds '0'. Rows with
     * estado NULL drop out because of the NOT(...) tests.
     */
    @Query("SELECT _id from AhorroDeDesafio where ((fecha1=:fechaActual AND fecha2='0') OR (fecha2=:fechaActual AND fecha1='0')) AND NOT(estado=2) AND NOT(estado=3) AND NOT(estado=4)")
    List<Long> obtenerAportesDelDia(String fechaActual);

    /**
     * count(estado) skips NULLs, but estado=4 already excludes them.
     */
    @Query("SELECT count(estado) from AhorroDeDesafio where estado=4 AND id_desafio_fk=:idDesafio")
    int obtenerNumeroDeAportesNoRealizados(long idDesafio);

    @Query("Select fecha1 from AhorroDeDesafio where _id=:idAhorro")
    String obtenerFecha1(long idAhorro);

    /**
     * The return type is Integer rather than int, so a NULL estado comes back as null.
     */
    @Query("Select estado from AhorroDeDesafio where _id=:idAhorro")
    Integer obtenerEstado(long idAhorro);

    @Query("SELECT COUNT(_id) FROM AhorroDeDesafio WHERE id_desafio_fk = :idDesafio")
    int numeroDePeriodos(long idDesafio);

    /**
     * Counts the periods whose fecha_fin is today or later, compared as text.
     */
    @Query("SELECT COUNT(*) FROM AhorroDeDesafio WHERE id_desafio_fk = :idDesafio AND fecha_fin >= :fechaActual")
    int numeroDePeriodosFaltantes(long idDesafio, String fechaActual);

    @Query("SELECT * FROM AhorroDeDesafio WHERE _id=:Id ")
    AhorroDeDesafio obtenerAhorroDeDesafio(long Id);

}
