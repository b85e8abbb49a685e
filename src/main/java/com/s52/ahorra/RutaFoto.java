/*
 * Builds destinations for saved photo copies. rutaAndroidQCopias inserts a MediaStore entry using
 * RELATIVE_PATH, a column that exists only from API 29. rutaCopias creates a file in the public
 * Pictures/<app name> folder for direct file storage. Both name the image from a title followed by
 * a timestamp. The latest name, file, path and Uri are left in static fields that are shared by
 * all calls.
 */
package com.s52.ahorra;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RutaFoto {
    static String CARPETA_RAIZ = Environment.DIRECTORY_PICTURES;
    static String currentPhotoPath, temporalName;
    static File image;
    static Uri imagenUri;

    public static String carpetaImagenes(Context context) {
        // Uses the app_name string resource as the folder name, with a leading slash so it can be
        // appended to a parent path.
        String carpetaImagenes = "/" + context.getString(R.string.app_name);
        return carpetaImagenes;
    }
    public static String rutaImagen(Context context) {
        String rutaImagen = CARPETA_RAIZ + carpetaImagenes(context);
        return  rutaImagen;
    }
    private static String nombreFoto(String titulo) {
        // definicion de formato de fecha y hora
        SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy_HHmmss");
        // obtencion de fecha y hora del sistema
        String fecha = formato.format(new Date());
        // concatenación de texto y fecha
        temporalName = titulo + "_" + fecha;
        return temporalName;
    }
    public static Uri rutaAndroidQCopias(Activity activity, Context context, String titulo) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nombreFoto(titulo) + ".jpg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + carpetaImagenes(context));
        // The new row lives in the shared Pictures collection under Pictures/<app name>; the
        // caller writes the image bytes through the returned Uri.
        imagenUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        return imagenUri;
    }
    private static File directorioCopias(Context context) {
        // obtencion del directorio de almacenamiento
        File storageDir = new File(Environment.getExternalStorageDirectory(), rutaImagen(context));
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }
    public static File rutaCopias(Context context, String titulo) {
        try {
            // creacion del archivo (imagen)
            image = File.createTempFile(nombreFoto(titulo), ".jpg", directorioCopias(context));
            // obtencion de la ruta del archivo (imagen)
            currentPhotoPath = image.getAbsolutePath();
            return image;
        }catch (IOException e) {
            // Any IOException, such as an unwritable folder, yields null, and the static image and
            // path fields keep their previous values.
            return null;
        }
    }
}
