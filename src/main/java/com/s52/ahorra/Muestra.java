/*
 * Mutable holder for the three display texts of one savings period: its number, its date range and
 * its amount. Every value stays a String, so formatting happens before construction and nothing is
 * checked or converted here.
 */
package com.s52.ahorra;

public class Muestra {
    private String numeroPeriodo, rangoFechas, cantidadAhorro;

    public Muestra(String numeroPeriodo, String rangoFechas, String cantidadAhorro) {
        this.numeroPeriodo = numeroPeriodo;
        this.rangoFechas = rangoFechas;
        this.cantidadAhorro = cantidadAhorro;
    }

    public String getNumeroPeriodo() {
        return numeroPeriodo;
    }

    public void setNumeroPeriodo(String numeroPeriodo) {
        this.numeroPeriodo = numeroPeriodo;
    }

    public String getRangoFechas() {
        return rangoFechas;
    }

    public void setRangoFechas(String rangoFechas) {
        this.rangoFechas = rangoFechas;
    }

    public String getCantidadAhorro() {
        return cantidadAhorro;
    }

    public void setCantidadAhorro(String cantidadAhorro) {
        this.cantidadAhorro = cantidadAhorro;
    }
}
