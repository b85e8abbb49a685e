package com.s52.ahorra.config;

public class Constant {

    // Nombre del archivo de la base de datos
    public static final String DB_NAME = "ahorra.db";
}
