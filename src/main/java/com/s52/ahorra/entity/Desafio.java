/*
 * Row model for the Desafio table: one saving challenge with a name, start and end dates,
 * periodicity, total, photo path and colour. Dates and the total are kept as text. Room maps each
 * annotated field to the column named in @ColumnInfo, reaching the private fields through their
 * getters and setters. _id stays null on new objects so that insert assigns it.
 */
package com.s52.ahorra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Produces index_Desafio__id, which the schema validation expects to find on disk.
 */
@Entity(tableName = Desafio.TABLE_NAME, indices = {@Index(Desafio.COLUMN_ID)})
public class Desafio {

    public static final String TABLE_NAME = "Desafio";
    public static final String COLUMN_ID = "_id";

    // Boxed Long, so null means "not yet stored" and autoGenerate assigns the next rowid; a
    // non-null value is inserted as given.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    public Long _id;

    @ColumnInfo(name = "nombre")
    private String nombre;

    @ColumnInfo(name = "fecha_inicio")
    private String fecha_inicio;

    // May be null, for example on challenges migrated from version 1 that had no savings rows.
    @ColumnInfo(name = "fecha_fin")
    private String fecha_fin;

    // A primitive int makes the column NOT NULL; it is 0 on an object built with the no-argument
    // constructor.
    @ColumnInfo(name = "periodicidad")
    private int periodicidad;

    // Stored as TEXT, not as a number.
    @ColumnInfo(name = "ahorro_total")
    private String ahorro_total;

    @ColumnInfo(name = "ruta_foto")
    private String ruta_foto;

    @ColumnInfo(name = "color")
    private int color;

    // Leaves _id and all strings null and both ints at 0.
    public Desafio() {
    }

    // Pass null for _id when building a challenge that has not been inserted yet.
    public Desafio(Long _id, String nombre, String fecha_inicio, String fecha_fin,
                   int periodicidad, String ahorro_total, String ruta_foto, int color) {
        this._id = _id;
        this.nombre = nombre;
        this.fecha_inicio = fecha_inicio;
        this.fecha_fin = fecha_fin;
        this.periodicidad = periodicidad;
        this.ahorro_total = ahorro_total;
        this.ruta_foto = ruta_foto;
        this.color = color;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public int getPeriodicidad() {
        return periodicidad;
    }

    public void setPeriodicidad(int periodicidad) {
        this.periodicidad = periodicidad;
    }

    public String getAhorro_total() {
        return ahorro_total;
    }

    public void setAhorro_total(String ahorro_total) {
        this.ahorro_total = ahorro_total;
    }

    public String getRuta_foto() {
        return ruta_foto;
    }

    public void setRuta_foto(String ruta_foto) {
        this.ruta_foto = ruta_foto;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
