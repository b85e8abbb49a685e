/*
 * Builds, opens and checks the two-table SQLite schema, and creates the DAO implementations on
 * demand. createOpenDelegate returns callbacks that Room runs while opening the file:
 * createAllTables for a new file, onPreMigrate and onPostMigrate around migrations,
 * onValidateSchema to compare the tables on disk with the expected shape, and onOpen on every
 * open. createInvalidationTracker registers both tables so that observers hear of writes, and
 * clearAllTables empties them. Each DAO accessor creates its implementation once, bound to this
 * database object.
 */
package com.s52.ahorra.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.s52.ahorra.crud.AhorroDeDesafioDao;
import com.s52.ahorra.crud.AhorroDeDesafioDao_Impl;
import com.s52.ahorra.crud.DesafioDao;
import com.s52.ahorra.crud.DesafioDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  private volatile AhorroDeDesafioDao _ahorroDeDesafioDao;

  private volatile DesafioDao _desafioDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The version 2 must equal the @Database version. The first hash is the same value that
    // createAllTables stores in room_master_table, and it is read back on later opens to spot a
    // schema change made without a version bump.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "25401caa47d939dbaf2fffa4ddb515b3", "628d54fb343e5456066061adfac05d99") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // id_desafio_add references Desafio._id with ON DELETE CASCADE, so deleting a challenge
        // removes its savings rows, but only while foreign keys are enabled, which onOpen does.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AhorroDeDesafio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `numero` INTEGER, `fecha1` TEXT, `fecha2` TEXT, `estado` INTEGER, `cantidad` TEXT, `id_desafio_add` INTEGER, FOREIGN KEY(`id_desafio_add`) REFERENCES `Desafio`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDeDesafio__id` ON `AhorroDeDesafio` (`_id`)");
        // Lookups and cascade deletes by challenge use this index and do not scan the whole table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_AhorroDeDesafio_id_desafio_add` ON `AhorroDeDesafio` (`id_desafio_add`)");
        // periodicidad and color are NOT NULL because the entity holds them as primitive ints.
        // fecha_fin is nullable TEXT, like the column MIGRATION_1_2 adds, so new and migrated
        // files pass the same validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Desafio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `nombre` TEXT, `fecha_inicio` TEXT, `fecha_fin` TEXT, `periodicidad` INTEGER NOT NULL, `ahorro_total` TEXT, `ruta_foto` TEXT, `color` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_Desafio__id` ON `Desafio` (`_id`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '25401caa47d939dbaf2fffa4ddb515b3')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // The child table is dropped before the table it references.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AhorroDeDesafio`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Desafio`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite starts each connection with foreign key enforcement off, so this must run on
        // every open, or the CASCADE on AhorroDeDesafio never fires.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any registered Migration, such as MIGRATION_1_2, executes.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the tables one at a time. The first mismatch returns false with an Expected/Found
      // message, so Desafio is not examined when AhorroDeDesafio fails, and Room refuses to open
      // the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsAhorroDeDesafio = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, affinity, notNull, primary key position (1 = first key
        // column, 0 = not part of the key) and default value.
        _columnsAhorroDeDesafio.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("numero", new TableInfo.Column("numero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("fecha1", new TableInfo.Column("fecha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("fecha2", new TableInfo.Column("fecha2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("estado", new TableInfo.Column("estado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("cantidad", new TableInfo.Column("cantidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAhorroDeDesafio.put("id_desafio_add", new TableInfo.Column("id_desafio_add", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAhorroDeDesafio = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, onDelete, onUpdate, local columns and referenced
        // columns, so CASCADE here is the delete action in the CREATE statement.
        _foreignKeysAhorroDeDesafio.add(new TableInfo.ForeignKey("Desafio", "CASCADE", "NO ACTION", Arrays.asList("id_desafio_add"), Arrays.asList("_id")));
        final Set<TableInfo.Index> _indicesAhorroDeDesafio = new HashSet<TableInfo.Index>(2);
        _indicesAhorroDeDesafio.add(new TableInfo.Index("index_AhorroDeDesafio__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAhorroDeDesafio.add(new TableInfo.Index("index_AhorroDeDesafio_id_desafio_add", false, Arrays.asList("id_desafio_add"), Arrays.asList("ASC")));
        final TableInfo _infoAhorroDeDesafio = new TableInfo("AhorroDeDesafio", _columnsAhorroDeDesafio, _foreignKeysAhorroDeDesafio, _indicesAhorroDeDesafio);
        final TableInfo _existingAhorroDeDesafio = TableInfo.read(connection, "AhorroDeDesafio");
        // TableInfo equality covers columns, foreign keys and indices, so an extra or missing
        // index also counts as a mismatch.
        if (!_infoAhorroDeDesafio.equals(_existingAhorroDeDesafio)) {
          return new RoomOpenDelegate.ValidationResult(false, "AhorroDeDesafio(com.s52.ahorra.entity.AhorroDeDesafio).\n"
                  + " Expected:\n" + _infoAhorroDeDesafio + "\n"
                  + " Found:\n" + _existingAhorroDeDesafio);
        }
        final Map<String, TableInfo.Column> _columnsDesafio = new HashMap<String, TableInfo.Column>(8);
        _columnsDesafio.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("fecha_inicio", new TableInfo.Column("fecha_inicio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("fecha_fin", new TableInfo.Column("fecha_fin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true marks NOT NULL, matching the CREATE statement for the primitive-int fields.
        _columnsDesafio.put("periodicidad", new TableInfo.Column("periodicidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("ahorro_total", new TableInfo.Column("ahorro_total", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("ruta_foto", new TableInfo.Column("ruta_foto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesafio.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDesafio = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDesafio = new HashSet<TableInfo.Index>(1);
        _indicesDesafio.add(new TableInfo.Index("index_Desafio__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoDesafio = new TableInfo("Desafio", _columnsDesafio, _foreignKeysDesafio, _indicesDesafio);
        final TableInfo _existingDesafio = TableInfo.read(connection, "Desafio");
        if (!_infoDesafio.equals(_existingDesafio)) {
          return new RoomOpenDelegate.ValidationResult(false, "Desafio(com.s52.ahorra.entity.Desafio).\n"
                  + " Expected:\n" + _infoDesafio + "\n"
                  + " Found:\n" + _existingDesafio);
        }
        // Reached only when both tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Queries observed over either table are re-run after writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AhorroDeDesafio", "Desafio");
  }

  @Override
  public void clearAllTables() {
    // true declares that the schema has foreign keys, which Room takes into account when deleting
    // from both tables.
    super.performClear(true, "AhorroDeDesafio", "Desafio");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the type converters its implementation requires, so Room can check that
    // they were supplied at build time.
    _typeConvertersMap.put(AhorroDeDesafioDao.class, AhorroDeDesafioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DesafioDao.class, DesafioDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty list: upgrades rely only on the manual migrations passed to the builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Reads the volatile field without a lock on the fast path. synchronized(this) plus the second
  // null check ensures only one AhorroDeDesafioDao_Impl is ever created.
  @Override
  public AhorroDeDesafioDao ahorroDeDesafioDao() {
    if (_ahorroDeDesafioDao != null) {
      return _ahorroDeDesafioDao;
    } else {
      synchronized(this) {
        if(_ahorroDeDesafioDao == null) {
          _ahorroDeDesafioDao = new AhorroDeDesafioDao_Impl(this);
        }
        return _ahorroDeDesafioDao;
      }
    }
  }

  // Same once-only creation as ahorroDeDesafioDao, sharing the lock on this.
  @Override
  public DesafioDao desafioDao() {
    if (_desafioDao != null) {
      return _desafioDao;
    } else {
      synchronized(this) {
        if(_desafioDao == null) {
          _desafioDao = new DesafioDao_Impl(this);
        }
        return _desafioDao;
      }
    }
  }
}
