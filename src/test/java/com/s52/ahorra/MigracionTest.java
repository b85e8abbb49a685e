/*
 * Checks the upgrade from a version-1 database file. The old schema and rows are written with raw
 * SQL at the path the app's database uses, and the file is stamped as version 1 before the app's
 * database class opens it. The assertions read each challenge's end date, which the version-1
 * tables have no column for.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.s52.ahorra.config.Constant;

import org.junit.Test;

import java.io.File;

public class MigracionTest extends PruebaBase {

    @Test
    public void upgrade_fillsEndDateFromTheLastPeriod() throws Exception {
        // A version-1 file: Desafio without fecha_fin, periods as the app creates them
        File archivo = app().getDatabasePath(Constant.DB_NAME);
        // In a new test environment the databases folder may not exist yet, and
        // openOrCreateDatabase cannot create the folder.
        archivo.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(archivo, null);
        v1.execSQL("CREATE TABLE `Desafio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `nombre` TEXT, `fecha_inicio` TEXT, `periodicidad` INTEGER NOT NULL, `ahorro_total` TEXT, `ruta_foto` TEXT, `color` INTEGER NOT NULL)");
        v1.execSQL("CREATE INDEX `index_Desafio__id` ON `Desafio` (`_id`)");
        v1.execSQL("CREATE TABLE `AhorroDeDesafio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `numero` INTEGER, `fecha1` TEXT, `fecha2` TEXT, `estado` INTEGER, `cantidad` TEXT, `id_desafio_add` INTEGER, FOREIGN KEY(`id_desafio_add`) REFERENCES `Desafio`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_AhorroDeDesafio__id` ON `AhorroDeDesafio` (`_id`)");
        v1.execSQL("CREATE INDEX `index_AhorroDeDesafio_id_desafio_add` ON `AhorroDeDesafio` (`id_desafio_add`)");
        // The version-1 identity hash is not known; Room replaces it after migrating
        v1.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads its identity hash from the row with id 42 of room_master_table.
        v1.execSQL("INSERT INTO room_master_table VALUES(42, 'v1')");
        v1.execSQL("INSERT INTO Desafio VALUES(1, 'Viaje', '2024-01-01', 1, '300', NULL, 3)");
        v1.execSQL("INSERT INTO Desafio VALUES(2, 'Bici', '2024-03-01', 1, '50', NULL, 5)");
        // Viaje (id 1) has two weekly periods, the second ending 2024-01-14; Bici (id 2) has one,
        // ending 2024-03-07.
        v1.execSQL("INSERT INTO AhorroDeDesafio VALUES(1, 1, '2024-01-01', '2024-01-07', 1, '100', 1)");
        v1.execSQL("INSERT INTO AhorroDeDesafio VALUES(2, 1, '2024-03-01', '2024-03-07', NULL, '50', 2)");
        v1.execSQL("INSERT INTO AhorroDeDesafio VALUES(3, 2, '2024-01-08', '2024-01-14', NULL, '200', 1)");
        // setVersion writes SQLite's user_version, which Room compares with its own version to
        // decide that a migration must run.
        v1.setVersion(1);
        v1.close();

        // The first db() call opens the file, which runs the upgrade; like every DAO call it goes
        // through enFondo, off the main thread.
        assertEquals("2024-01-14", enFondo(() -> db().desafioDao().obtenerFechaFin(1)));
        assertEquals("2024-03-07", enFondo(() -> db().desafioDao().obtenerFechaFin(2)));
    }
}
