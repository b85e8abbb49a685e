/*
 * Keeps the user's settings as key/value pairs in one private SharedPreferences file named
 * "preferenciasS52". Each setter opens that file, writes a single key and calls apply, which
 * updates the in-memory copy at once and writes to disk in the background, so a getter called
 * right afterwards already sees the new value. Each getter returns a fixed default when its key
 * was never written. Setters and getters are paired only by the key string, so renaming a key in
 * one method without its partner would make reads fall back to the default.
 */
package com.s52.ahorra;

import android.content.Context;
import android.content.SharedPreferences;

public class MisAjustes {
    /**
     * Stored as text rather than a number, so callers convert it themselves when they need
     * arithmetic.
     */
    public static void setVecesDolar(Context context, String vecesDolar) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("vecesDolar", vecesDolar);
        editor.apply();
    }
    public static void setRegion(String formato, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("region", formato);
        editor.apply();
    }
    public static void setFormatoCantidad(int formato, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("formatoCantidad", formato);
        editor.apply();
    }
    public static void setEspacio(boolean espacio, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("espacio", espacio);
        editor.apply();
    }
    /**
     * The parameter is named espacio, but its value goes under the "alInicio" key, which
     * alInicio() reads back.
     */
    public static void setAlInicio(boolean espacio, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("alInicio", espacio);
        editor.apply();
    }
    public static void setSimboloPersonalizado(String simbolo, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("simboloPer", simbolo);
        editor.apply();
    }
    public static void setHoraNotificaciones(Context context, String hora) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("horaNotificaciones", hora);
        editor.apply();
    }
    /**
     * Written under "vistaPrincipal", the key that vistaVistaPrincipal() reads.
     */
    public static void setVistaPrincipal(int posicion, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("vistaPrincipal", posicion);
        editor.apply();
    }

    public static void setPlus(Context context, boolean activo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("plus", activo);
        editor.apply();
    }

    public static String vecesDolar(Context context) {
        // devolver vecesDolar de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Defaults to the string "1" when nothing was saved.
        String vecesDolar = sharedPreferences.getString("vecesDolar", "1");
        return vecesDolar;
    }
    public static String region(Context context) {
        // devolver region de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Returns an empty string when no region was ever saved.
        String region = sharedPreferences.getString("region","");
        return region;
    }
    public static int formatoCantidad(Context context) {
        // devolver formato de cantidad de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Defaults to 0 until setFormatoCantidad stores another value.
        int formatoCantidad = sharedPreferences.getInt("formatoCantidad",0);
        return formatoCantidad;
    }
    public static boolean espacio(Context context) {
        // devolver espacio de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        boolean espacio = sharedPreferences.getBoolean("espacio",false);
        return espacio;
    }
    public static boolean alInicio(Context context) {
        // devolver alInicio de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Defaults to true, unlike espacio, which defaults to false.
        boolean alInicio = sharedPreferences.getBoolean("alInicio",true);
        return alInicio;
    }
    public static String simboloPersonalizado(Context context) {
        // devolver simbolo personalizado de objeto compartido guardado
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        String simbolo = sharedPreferences.getString("simboloPer", "");
        return simbolo;
    }
    public static String horaNotificaciones(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Defaults to "08:00"; NotificationScheduler.setNotificacion splits this value on ':' and
        // parses both parts, so setHoraNotificaciones must keep the hours:minutes form.
        String hora = sharedPreferences.getString("horaNotificaciones", "08:00");
        return hora;
    }
    public static int vistaVistaPrincipal(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Defaults to position 1 when setVistaPrincipal was never called.
        int posicion = sharedPreferences.getInt("vistaPrincipal", 1);
        return posicion;
    }

    public static boolean plus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferenciasS52", Context.MODE_PRIVATE);
        // Reads false until setPlus(context, true) has been stored.
        boolean plus = sharedPreferences.getBoolean("plus", false);
        return plus;
    }
}
