/*
 * Room entity for one period row of a challenge, linked to its Desafio through id_desafio_add. The
 * column-name constants are used both in the annotations and by other code, so the foreign key and
 * indexes name the same columns as the queries. Amounts are kept as text and dates as yyyy-MM-dd
 * text, so date columns compare in calendar order as plain strings.
 */
package com.s52.ahorra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Un periodo (aporte) de un desafío. Al borrar el Desafio se borran sus periodos (CASCADE). Las
 * fechas son texto yyyy-MM-dd; los periodos diarios solo tienen fecha2. estado null = pendiente,
 * 1 = ahorrado.
 */
@Entity(tableName = AhorroDeDesafio.TABLE_NAME,
        foreignKeys = @ForeignKey(entity = Desafio.class, parentColumns = Desafio.COLUMN_ID,
                childColumns = AhorroDeDesafio.COLUMN_ID_DESAFIO, onDelete = ForeignKey.CASCADE),
        indices = {@Index(AhorroDeDesafio.COLUMN_ID), @Index(AhorroDeDesafio.COLUMN_ID_DESAFIO)})
public class AhorroDeDesafio {

    // Changing these names renames the table or columns and requires a Room migration for existing
    // databases.
    public static final String TABLE_NAME = "AhorroDeDesafio";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_DESAFIO = "id_desafio_add";

    // With autoGenerate, a null _id on insert lets SQLite assign the row id, which insertar then
    // returns.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    public Long _id;

    @ColumnInfo(name = "numero")
    private Integer numero;

    @ColumnInfo(name = "fecha1")
    private String fecha1;

    @ColumnInfo(name = "fecha2")
    private String fecha2;

    // The type is Integer, not int, so the column can hold null for a pending period.
    @ColumnInfo(name = "estado")
    private Integer estado;

    @ColumnInfo(name = "cantidad")
    private String cantidad;

    // This column matches the foreign key's child column, so deleting the parent Desafio removes
    // this row.
    @ColumnInfo(name = COLUMN_ID_DESAFIO)
    private Long id_desafio_add;

    public AhorroDeDesafio() {
    }

    // Pass a null _id to insert a new row, or an existing id so that an update targets that row.
    public AhorroDeDesafio(Long _id, Integer numero, String fecha1, String fecha2, Integer estado,
                           String cantidad, Long id_desafio_add) {
        this._id = _id;
        this.numero = numero;
        this.fecha1 = fecha1;
        this.fecha2 = fecha2;
        this.estado = estado;
        this.cantidad = cantidad;
        this.id_desafio_add = id_desafio_add;
    }

    public Long get_id() {
        return _id;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public String getFecha1() {
        return fecha1;
    }

    public void setFecha1(String fecha1) {
        this.fecha1 = fecha1;
    }

    public String getFecha2() {
        return fecha2;
    }

    public void setFecha2(String fecha2) {
        this.fecha2 = fecha2;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public Long getId_desafio_add() {
        return id_desafio_add;
    }

    public void setId_desafio_add(Long id_desafio_add) {
        this.id_desafio_add = id_desafio_add;
    }
}
