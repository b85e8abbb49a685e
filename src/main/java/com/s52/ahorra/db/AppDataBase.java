/*
 * Declares the Room database over the Desafio and AhorroDeDesafio tables at schema version 2,
 * exposes one DAO per table, and keeps a single process-wide instance. getInstance builds that
 * instance on first use with double-checked locking on LOCK. It registers MIGRATION_1_2 so that a
 * version 1 file is upgraded in place and does not fail to open.
 */
package com.s52.ahorra.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.s52.ahorra.config.Constant;
import com.s52.ahorra.crud.AhorroDeDesafioDao;
import com.s52.ahorra.crud.DesafioDao;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;

@Database(entities = {AhorroDeDesafio.class, Desafio.class}, version = 2)
public abstract class AppDataBase extends RoomDatabase {

    // ALTER TABLE must run before the UPDATE that writes fecha_fin. The subquery takes fecha2 from
    // the AhorroDeDesafio row with the highest _id: a challenge with savings rows 10, 11 and 12
    // gets row 12's fecha2, and a challenge with no rows keeps NULL.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Desafio ADD COLUMN fecha_fin TEXT");

            // Backfill: set fecha_fin to the last ahorro's fecha2 for existing challenges
            database.execSQL(
                    "UPDATE Desafio SET fecha_fin = (SELECT fecha2 FROM AhorroDeDesafio WHERE AhorroDeDesafio.id_desafio_add = Desafio._id ORDER BY AhorroDeDesafio._id DESC LIMIT 1)"
            );
        }
    };

    public abstract AhorroDeDesafioDao ahorroDeDesafioDao();

    public abstract DesafioDao desafioDao();

    // Volatile, so a thread that sees a non-null value on the unlocked first check also sees a
    // fully built database.
    private static volatile AppDataBase sInstance;
    private static final Object LOCK = new Object();

    public static AppDataBase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // Using the application context keeps this long-lived singleton from holding
                    // on to an Activity.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, Constant.DB_NAME)
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return sInstance;
    }
}
