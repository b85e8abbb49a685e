/*
 * Tests that a photo picked for a challenge, from the challenge screen or from a main list row, is
 * copied, has its location stored, and is shown. Medios is registered as the media store and as
 * the picked document's provider, and serves files from a cache folder. The picked PNG and the
 * app's copy are therefore plain files there. Each test answers the picker with the picked URI,
 * waits for the image view to get a drawable, then compares the stored copy's bytes with the
 * generated PNG.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

public class FotoTest extends PruebaBase {

    /** Answers as the device's media store and picker would: insert gives a new item, openFile its bytes. */
    public static class Medios extends ContentProvider {
        /**
         * The folder holds the picked image and any copies; a URI's last path segment is taken as
         * the file name.
         */
        static File carpeta() {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "medios");
            f.mkdirs();
            return f;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The new id is the folder's file count plus one, so with only elegida present the first
         * insert returns id 2.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, carpeta().list().length + 1);
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string becomes ParcelFileDescriptor flags; "w" includes create and
            // truncate, so writing to a new item creates its file.
            return ParcelFileDescriptor.open(new File(carpeta(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private byte[] imagen;
    private final Uri elegida = Uri.parse("content://com.android.providers.media.documents/document/elegida");

    @Before
    public void medios() throws Exception {
        // Registered under the "media" authority and under the picked document's authority, so
        // both resolve to the same folder.
        Robolectric.setupContentProvider(Medios.class, "media");
        Robolectric.setupContentProvider(Medios.class, elegida.getAuthority());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 × 4 PNG is generated and written as the picked file; its bytes are what the stored
        // copy must match.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        imagen = png.toByteArray();
        Files.write(new File(Medios.carpeta(), "elegida").toPath(), imagen);
    }

    @After
    public void glide() {
        // Tears down Glide's shared instance so one test's image loading does not carry into the
        // next.
        Glide.tearDown();
    }

    @Test
    public void challengePhoto_isCopiedStoredAndShown() throws Exception {
        long id = desafioSemanal("Viaje", 1, 0, 100, 200);
        AhorrosDeDesafio activity = Robolectric.buildActivity(AhorrosDeDesafio.class,
                new Intent(app(), AhorrosDeDesafio.class).putExtra("idDesafio", id)).setup().get();

        // a cancelled chooser stores nothing
        activity.findViewById(R.id.llBtnAddFoto).performClick();
        Intent cancelado = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(cancelado, Activity.RESULT_CANCELED, null);
        assertNull(enFondo(() -> db().desafioDao().obtenerRutaFoto(id)));

        activity.findViewById(R.id.llBtnAddFoto).performClick();
        elegir(activity);

        // Time is advanced 150 ms so delayed main-thread work after the pick can run. Then the
        // image must be shown and the add-photo button hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ImageView ivFoto = activity.findViewById(R.id.ivFoto);
        esperar(() -> ivFoto.getDrawable() != null);
        assertEquals(View.VISIBLE, ivFoto.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBtnAddFoto).getVisibility());
        assertCopia(id);
    }

    @Test
    public void mainListPhoto_isCopiedStoredAndShown() throws Exception {
        long id = desafioSemanal("Bici", 14, 0, 50);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvDesafios);
        // Waits until row 0 is laid out, since the photo button is reached through its view
        // holder.
        esperar(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llBtnAddFoto).performClick();
        elegir(activity);

        esperar(() -> {
            ImageView iv = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFoto);
            return iv.getVisibility() == View.VISIBLE && iv.getDrawable() != null;
        });
        assertCopia(id);
    }

    /** The image chooser answers with the picked image. */
    private void elegir(Activity activity) {
        // The chooser wraps the real request in EXTRA_INTENT; the result is delivered for the
        // chooser intent, carrying the picked URI as its data.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pedido = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pedido.getAction());
        assertEquals("image/*", pedido.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(elegida));
    }

    /** The stored location holds a copy of the picked image. */
    private void assertCopia(long id) throws Exception {
        // The stored location is parsed as a URI and opened through the content resolver, so it
        // must be served by Medios; its bytes must equal the generated PNG.
        String ruta = enFondo(() -> db().desafioDao().obtenerRutaFoto(id));
        try (InputStream copia = app().getContentResolver().openInputStream(Uri.parse(ruta))) {
            assertArrayEquals(imagen, copia.readAllBytes());
        }
    }
}
