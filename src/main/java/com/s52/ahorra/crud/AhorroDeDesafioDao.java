package com.s52.ahorra.crud;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.List;

/**
 * Room DAO for the per-period contributions of a challenge; dates are compared as strings, so
 * every date passed in must share the stored format for the ordering to hold.
 */
@Dao
public interface AhorroDeDesafioDao {

    @Insert
    long insertarAhorroDeDesafio (AhorroDeDesafio ahorroDeDesafio);

    /**
     * No ORDER BY, so which matching row comes back is up to SQLite, not necessarily the latest;
     * returns null when the challenge has no rows.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio Limit 1")
    AhorroDeDesafio obtenerUltimoAhorroDeDesafio (long idDesafio);

    /**
     * The subquery ignores id_desafio_fk and must yield a single value; with several rows whose
     * fecha2 is not '0', only the first one SQLite returns is compared.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio and fecha1 <= :fechaActual and NOT (estado = 4) AND NOT (estado = 1) AND NOT (estado = 2 and (Select fecha2 from AhorroDeDesafio where fecha2 <> '0')=:fechaActual) Order by fecha1 Limit 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasado (long idDesafio, String fechaActual);

    /**
     * Same filter as the method above; both are kept so callers can pick by periodicity.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio and fecha1 <= :fechaActual and NOT (estado = 4) AND NOT (estado = 1) AND NOT (estado = 2 and (Select fecha2 from AhorroDeDesafio where fecha2 <> '0')=:fechaActual) Order by fecha1 LIMIT 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria (long idDesafio, String fechaActual);

    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio Order by fecha_fin ASC limit 1")
    AhorroDeDesafio obtenerPrimerAhorroDeDesafio (long idDesafio);

    @Query("Select cantidad from AhorroDeDesafio where _id=:idAhorroDeDesafio")
    String obtenerCantidad(long idAhorroDeDesafio);

    @Query("SELECT id_desafio_fk FROM AhorroDeDesafio WHERE _id=:id")
    long obtenerIdDesafio(long id);

    /**
     * Returns at most one row to the caller; if the date range matches several rows, Room keeps
     * only the first.
     */
    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio and fecha1<=:fechaActualStr AND fecha2>=:fechaActualStr AND NOT (estado = 1) AND NOT (estado = 4)")
    AhorroDeDesafio obtenerAhorroDeDesafioActual (long idDesafio, String fechaActualStr);

    /**
     * Amounts come back as text; the caller must parse them before adding.
     */
    @Query("Select cantidad from AhorroDeDesafio where id_desafio_fk=:idDesafio AND NOT (estado = 1) AND NOT (estado = 4)")
    List<String> cantidadesAcumuladas (long idDesafio);

    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio AND fecha1<=:fechaActual AND fecha2<=:fechaActual AND NOT (estado = 1) AND NOT (estado = 4)")
    AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria (long idDesafio, String fechaActual);

    @Update
    Void actualizar (AhorroDeDesafio ahorroDeDesafio);

    @Query("Select * from AhorroDeDesafio where id_desafio_fk=:idDesafio Order by fecha1 DESC")
    LiveData<List<AhorroDeDesafio>> obtenerAhorrosDeDesafio (long idDesafio);

    /**
     * The CAST makes "100" sort above "20"; text that is not numeric casts to 0 and sorts last.
     */
    @Query("SELECT * FROM AhorroDeDesafio WHERE id_desafio_fk=:idDesafio ORDER BY CAST(cantidad AS INTEGER) DESC")
    List<AhorroDeDesafio> obtenerAhorrosDeDesafioPorCantidad (long idDesafio);

    @Query("SELECT _id from AhorroDeDesafio where fecha1=:fechaActual")
    List<Long> obtenerAportesInicianHoy(String fechaActual);

    @Query("SELECT _id from AhorroDeDesafio where fecha2=:fechaActual")
    List<Long> obtenerAportesFinalizanHoy(String fechaActual);

    /**
     * '0' in one date column marks a single-day contribution keyed by the other column.
     */
    @Query("SELECT _id from AhorroDeDesafio where ((fecha1=:fechaActual AND fecha2='0') OR (fecha2=:fechaActual AND fecha1='0')) AND NOT(estado=2) AND NOT(estado=3) AND NOT(estado=4)")
    List<Long> obtenerAportesDelDia(String fechaActual);

    @Query("SELECT count(estado) from AhorroDeDesafio where estado=4 AND id_desafio_fk=:idDesafio")
    int obtenerNumeroDeAportesNoRealizados(long idDesafio);

    @Query("Select fecha1 from AhorroDeDesafio where _id=:idAhorro")
    String obtenerFecha1(long idAhorro);

    /**
     * Boxed so a missing row reads as null rather than 0.
     */
    @Query("Select estado from AhorroDeDesafio where _id=:idAhorro")
    Integer obtenerEstado(long idAhorro);

    @Query("SELECT COUNT(_id) FROM AhorroDeDesafio WHERE id_desafio_fk = :idDesafio")
    int numeroDePeriodos(long idDesafio);

    @Query("SELECT COUNT(*) FROM AhorroDeDesafio WHERE id_desafio_fk = :idDesafio AND fecha_fin >= :fechaActual")
    int numeroDePeriodosFaltantes(long idDesafio, String fechaActual);

    @Query("SELECT * FROM AhorroDeDesafio WHERE _id=:Id ")
    AhorroDeDesafio obtenerAhorroDeDesafio(long Id);

}
