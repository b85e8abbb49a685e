package com.s52.ahorra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.s52.ahorra.db.AppDataBase;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: the app's own database (each test starts with a new one), dates as the
 * app stores them, and waiting for the app's background work while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class PruebaBase {
    private static final ExecutorService io = Executors.newSingleThreadExecutor();

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected AppDataBase db() {
        return AppDataBase.getInstance(app());
    }

    /** Runs a DAO call off the main thread, as the app's database requires. */
    protected <T> T enFondo(Callable<T> llamada) throws Exception {
        return io.submit(llamada).get();
    }

    /** Today plus the given days, as yyyy-MM-dd. */
    protected static String dia(int masDias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, masDias);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** A weekly challenge whose amounts are the given ones, the first week starting on inicio days from today. */
    protected long desafioSemanal(String nombre, int color, int inicio, long... cantidades) throws Exception {
        long total = 0;
        for (long c : cantidades) total += c;
        String fin = dia(inicio + 7 * cantidades.length - 1);
        long id = enFondo(() -> db().desafioDao().insertarDesafio(
                new Desafio(null, nombre, dia(inicio), fin, 1, String.valueOf(0), null, color)));
        for (int i = 0; i < cantidades.length; i++) {
            AhorroDeDesafio a = new AhorroDeDesafio(null, i + 1, dia(inicio + 7 * i), dia(inicio + 7 * i + 6),
                    null, String.valueOf(cantidades[i]), id);
            enFondo(() -> db().ahorroDeDesafioDao().insertarAhorroDeDesafio(a));
        }
        final long t = total;
        enFondo(() -> {
            Desafio d = db().desafioDao().obtenerDesafio(id);
            d.setAhorro_total(String.valueOf(t));
            db().desafioDao().actualizar(d);
            return null;
        });
        return id;
    }

    /** Opens the challenge as row 3 of the main list, with no ads, once its grid is filled. */
    protected AhorrosDeDesafio abrirSinAnuncios(long id) throws Exception {
        MisAjustes.setPlus(app(), true);
        Intent intent = new Intent(app(), AhorrosDeDesafio.class).putExtra("idDesafio", id).putExtra("position", 3);
        AhorrosDeDesafio a = Robolectric.buildActivity(AhorrosDeDesafio.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvPeriodos);
        esperar(() -> rv.getChildCount() > 0);
        return a;
    }

    /** The challenge's period with the given number, as stored. */
    protected AhorroDeDesafio periodo(long idDesafio, int numero) throws Exception {
        for (AhorroDeDesafio p : enFondo(() -> db().ahorroDeDesafioDao().obtenerAhorrosDeDesafioPorCantidad(idDesafio))) {
            if (p.getNumero() == numero) return p;
        }
        throw new AssertionError("no period " + numero);
    }

    /** Runs the main looper until the condition holds (background queries answer in between). */
    protected void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < limite);
        throw new AssertionError("condition not reached");
    }

    /** Lets the main looper and the background threads settle for a moment. */
    protected void asentar() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The app keeps its database and WorkManager in statics; the next test gets new ones. */
    @After
    public void cerrar() throws Exception {
        asentar();
        AppDataBase db = (AppDataBase) estatico(AppDataBase.class, "sInstance", null);
        if (db != null) db.close();
        estatico(WorkerMostrarNoti.class, "appDataBase", null);
        estatico(WorkerActivadorHoy.class, "appDataBase", null);
        estatico(WorkManagerImpl.class, "sDefaultInstance", null);
        estatico(WorkManagerImpl.class, "sDelegatedInstance", null);
        // the view models' factory keeps the first test's Application (and so its database folder)
        estatico(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private static Object estatico(Class<?> clase, String campo, Object valor) throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        Object antes = f.get(null);
        f.set(null, valor);
        return antes;
    }
}
