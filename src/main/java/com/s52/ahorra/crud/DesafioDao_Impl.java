/*
 * Implements DesafioDao on a RoomDatabase with prepared SQLite statements. Each write runs one of
 * three entity adapters, built once in the constructor, inside a blocking call that opens a write
 * transaction. Each single-row read prepares its SQL, binds the id as argument 1, steps at most
 * once and closes the statement in a finally block. The two list queries instead return LiveData
 * from the invalidation tracker, which runs the same mapping code again whenever the Desafio table
 * changes. Every row-to-object mapping reads the eight Desafio columns in the same way and passes
 * them to the Desafio constructor in the same order.
 */
package com.s52.ahorra.crud;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.s52.ahorra.entity.Desafio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the database and its three adapters; no query results are cached between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DesafioDao_Impl implements DesafioDao {
  // The database that every call runs against, through DBUtil.performBlocking or the invalidation
  // tracker.
  private final RoomDatabase __db;

  // Binds all eight columns, including _id, so a Desafio with a non-null _id is inserted under
  // that id.
  private final EntityInsertAdapter<Desafio> __insertAdapterOfDesafio;

  // Deletes by _id only; every other field of the passed Desafio is ignored.
  private final EntityDeleteOrUpdateAdapter<Desafio> __deleteAdapterOfDesafio;

  // Rewrites every column of the row whose _id matches the entity's _id.
  private final EntityDeleteOrUpdateAdapter<Desafio> __updateAdapterOfDesafio;

  public DesafioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert, delete and update adapters differ only in their SQL and in which positions they
    // bind; keep the bind positions in step with the column lists in createQuery.
    this.__insertAdapterOfDesafio = new EntityInsertAdapter<Desafio>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate _id, fail the statement with
        // an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `Desafio` (`_id`,`nombre`,`fecha_inicio`,`fecha_fin`,`periodicidad`,`ahorro_total`,`ruta_foto`,`color`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Desafio entity) {
        // A null _id is bound as SQL NULL rather than a number.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNombre());
        }
        if (entity.getFecha_inicio() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha_inicio());
        }
        if (entity.getFecha_fin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha_fin());
        }
        // periodicidad and color are primitive ints, so they are bound directly with no null
        // branch.
        statement.bindLong(5, entity.getPeriodicidad());
        if (entity.getAhorro_total() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAhorro_total());
        }
        if (entity.getRuta_foto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRuta_foto());
        }
        statement.bindLong(8, entity.getColor());
      }
    };
    // Binding NULL for a null _id makes WHERE _id = NULL match no row in SQL, so deleting an
    // unsaved Desafio removes nothing.
    this.__deleteAdapterOfDesafio = new EntityDeleteOrUpdateAdapter<Desafio>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Desafio` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Desafio entity) {
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
      }
    };
    // Binds nine parameters: positions 1 to 8 are the new values and position 9 is the key in the
    // WHERE clause.
    this.__updateAdapterOfDesafio = new EntityDeleteOrUpdateAdapter<Desafio>() {
      @Override
      @NonNull
      protected String createQuery() {
        // `_id` is also in the SET list, but it receives the same value as the WHERE key, so the
        // key does not change.
        return "UPDATE OR ABORT `Desafio` SET `_id` = ?,`nombre` = ?,`fecha_inicio` = ?,`fecha_fin` = ?,`periodicidad` = ?,`ahorro_total` = ?,`ruta_foto` = ?,`color` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Desafio entity) {
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNombre());
        }
        if (entity.getFecha_inicio() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha_inicio());
        }
        if (entity.getFecha_fin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha_fin());
        }
        statement.bindLong(5, entity.getPeriodicidad());
        if (entity.getAhorro_total() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getAhorro_total());
        }
        if (entity.getRuta_foto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRuta_foto());
        }
        statement.bindLong(8, entity.getColor());
        // The same _id is bound again for the WHERE clause, and a null one matches no row, just as
        // in delete.
        if (entity._id == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity._id);
        }
      }
    };
  }

  @Override
  public long insertarDesafio(final Desafio desafio) {
    // performBlocking blocks the calling thread. The two flags ask for a writable connection (not
    // read-only) and a transaction around the block. insertAndReturnId hands back the rowid of the
    // new row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfDesafio.insertAndReturnId(_connection, desafio);
    });
  }

  @Override
  public void eliminar(final Desafio desafio) {
    // The row count from handle is dropped, so callers can't tell whether any row matched; the
    // block returns null only to satisfy the lambda type.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDesafio.handle(_connection, desafio);
      return null;
    });
  }

  @Override
  public void actualizar(final Desafio desafio) {
    // As in eliminar, an entity whose _id matches no row updates nothing and raises no error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfDesafio.handle(_connection, desafio);
      return null;
    });
  }

  @Override
  public String obtenerNombre(final long idDesafio) {
    // The SQL is built once per call; the id is bound at run time rather than concatenated.
    final String _sql = "SELECT nombre FROM Desafio WHERE _id=?";
    // The flags ask for a read-only connection with no transaction, which is enough for a single
    // SELECT.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final String _result;
        // step() returns false when no row has this id, so a missing challenge and a NULL nombre
        // both yield null. Column 0 is the only selected column.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  public int obtenerColor(final long idDesafio) {
    final String _sql = "SELECT color FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final int _result;
        // Unlike the text getters there is no isNull check: SQLite reads NULL as 0. The (int) cast
        // keeps the low 32 bits of the stored long.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          // A missing row also gives 0, so callers can't tell it apart from a stored 0.
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Follows the same single-text-column pattern as obtenerNombre: null for a missing row or a NULL
  // value.
  @Override
  public String obtenerFechaInicio(final long idDesafio) {
    final String _sql = "SELECT fecha_inicio FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Follows the same pattern as obtenerFechaInicio, reading fecha_fin instead.
  @Override
  public String obtenerFechaFin(final long idDesafio) {
    final String _sql = "SELECT fecha_fin FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The total is read back as text, exactly as stored; no number parsing happens here.
  @Override
  public String obtenerAhorroTotal(final long idDesafio) {
    final String _sql = "SELECT ahorro_total FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the stored path text unchanged, or null.
  @Override
  public String obtenerRutaFoto(final long idDesafio) {
    final String _sql = "SELECT ruta_foto FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Follows the same rules as obtenerColor: a NULL value and a missing row both give 0.
  @Override
  public int obtenerPeriodicidad(final long idDesafio) {
    final String _sql = "SELECT periodicidad FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final int _result;
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Desafio>> obtenerDesafiosTranscurriendoYProximos(final String fechaActual) {
    // The comparison is on text, so fecha_fin must sort in date order for the split at fechaActual
    // to be right.
    final String _sql = "SELECT * FROM Desafio\n"
            + "WHERE fecha_fin>=?\n"
            + "ORDER BY fecha_inicio";
    // The LiveData watches the Desafio table only. The false flag means the query runs without a
    // wrapping transaction, and the lambda runs again on each invalidation, returning a fresh
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Desafio"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fechaActual binds NULL, and fecha_fin >= NULL is never true, so the list comes
        // back empty.
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        // The column indexes are looked up by name once per run, so column order in SELECT * does
        // not matter. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfFechaInicio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_inicio");
        final int _columnIndexOfFechaFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_fin");
        final int _columnIndexOfPeriodicidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "periodicidad");
        final int _columnIndexOfAhorroTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ahorro_total");
        final int _columnIndexOfRutaFoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruta_foto");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final List<Desafio> _result = new ArrayList<Desafio>();
        // Each step adds one Desafio; no rows gives an empty list, never null.
        while (_stmt.step()) {
          final Desafio _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpFecha_inicio;
          if (_stmt.isNull(_columnIndexOfFechaInicio)) {
            _tmpFecha_inicio = null;
          } else {
            _tmpFecha_inicio = _stmt.getText(_columnIndexOfFechaInicio);
          }
          final String _tmpFecha_fin;
          if (_stmt.isNull(_columnIndexOfFechaFin)) {
            _tmpFecha_fin = null;
          } else {
            _tmpFecha_fin = _stmt.getText(_columnIndexOfFechaFin);
          }
          final int _tmpPeriodicidad;
          // A NULL periodicidad reads as 0 here, because there is no isNull branch.
          _tmpPeriodicidad = (int) (_stmt.getLong(_columnIndexOfPeriodicidad));
          final String _tmpAhorro_total;
          if (_stmt.isNull(_columnIndexOfAhorroTotal)) {
            _tmpAhorro_total = null;
          } else {
            _tmpAhorro_total = _stmt.getText(_columnIndexOfAhorroTotal);
          }
          final String _tmpRuta_foto;
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _tmpRuta_foto = null;
          } else {
            _tmpRuta_foto = _stmt.getText(_columnIndexOfRutaFoto);
          }
          final int _tmpColor;
          _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
          // The constructor argument order must match the Desafio constructor: id, name, start,
          // end, periodicity, total, photo path, color.
          _item = new Desafio(_tmpId,_tmpNombre,_tmpFecha_inicio,_tmpFecha_fin,_tmpPeriodicidad,_tmpAhorro_total,_tmpRuta_foto,_tmpColor);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Mirrors obtenerDesafiosTranscurriendoYProximos with the opposite comparison, so for the same
  // fechaActual each row with a non-null fecha_fin lands in exactly one of the two lists.
  @Override
  public LiveData<List<Desafio>> obtenerDesafiosFinalizados(final String fechaActual) {
    final String _sql = "SELECT * FROM Desafio\n"
            + "WHERE fecha_fin<?\n"
            + "ORDER BY fecha_fin DESC";
    // Watches the same table, so an insert, update or delete refreshes both lists.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Desafio"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Here too a null fechaActual makes the comparison never true, so the list is empty.
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfFechaInicio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_inicio");
        final int _columnIndexOfFechaFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_fin");
        final int _columnIndexOfPeriodicidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "periodicidad");
        final int _columnIndexOfAhorroTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ahorro_total");
        final int _columnIndexOfRutaFoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruta_foto");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final List<Desafio> _result = new ArrayList<Desafio>();
        while (_stmt.step()) {
          final Desafio _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpFecha_inicio;
          if (_stmt.isNull(_columnIndexOfFechaInicio)) {
            _tmpFecha_inicio = null;
          } else {
            _tmpFecha_inicio = _stmt.getText(_columnIndexOfFechaInicio);
          }
          final String _tmpFecha_fin;
          if (_stmt.isNull(_columnIndexOfFechaFin)) {
            _tmpFecha_fin = null;
          } else {
            _tmpFecha_fin = _stmt.getText(_columnIndexOfFechaFin);
          }
          final int _tmpPeriodicidad;
          _tmpPeriodicidad = (int) (_stmt.getLong(_columnIndexOfPeriodicidad));
          final String _tmpAhorro_total;
          if (_stmt.isNull(_columnIndexOfAhorroTotal)) {
            _tmpAhorro_total = null;
          } else {
            _tmpAhorro_total = _stmt.getText(_columnIndexOfAhorroTotal);
          }
          final String _tmpRuta_foto;
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _tmpRuta_foto = null;
          } else {
            _tmpRuta_foto = _stmt.getText(_columnIndexOfRutaFoto);
          }
          final int _tmpColor;
          _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
          _item = new Desafio(_tmpId,_tmpNombre,_tmpFecha_inicio,_tmpFecha_fin,_tmpPeriodicidad,_tmpAhorro_total,_tmpRuta_foto,_tmpColor);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Maps a whole row into a Desafio the same way the list queries do, but steps once.
  @Override
  public Desafio obtenerDesafio(final long id) {
    final String _sql = "SELECT * FROM Desafio WHERE _id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNombre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nombre");
        final int _columnIndexOfFechaInicio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_inicio");
        final int _columnIndexOfFechaFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha_fin");
        final int _columnIndexOfPeriodicidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "periodicidad");
        final int _columnIndexOfAhorroTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ahorro_total");
        final int _columnIndexOfRutaFoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruta_foto");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final Desafio _result;
        // _id is the key, so at most one row can match and a single step is enough.
        if (_stmt.step()) {
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          final String _tmpNombre;
          if (_stmt.isNull(_columnIndexOfNombre)) {
            _tmpNombre = null;
          } else {
            _tmpNombre = _stmt.getText(_columnIndexOfNombre);
          }
          final String _tmpFecha_inicio;
          if (_stmt.isNull(_columnIndexOfFechaInicio)) {
            _tmpFecha_inicio = null;
          } else {
            _tmpFecha_inicio = _stmt.getText(_columnIndexOfFechaInicio);
          }
          final String _tmpFecha_fin;
          if (_stmt.isNull(_columnIndexOfFechaFin)) {
            _tmpFecha_fin = null;
          } else {
            _tmpFecha_fin = _stmt.getText(_columnIndexOfFechaFin);
          }
          final int _tmpPeriodicidad;
          _tmpPeriodicidad = (int) (_stmt.getLong(_columnIndexOfPeriodicidad));
          final String _tmpAhorro_total;
          if (_stmt.isNull(_columnIndexOfAhorroTotal)) {
            _tmpAhorro_total = null;
          } else {
            _tmpAhorro_total = _stmt.getText(_columnIndexOfAhorroTotal);
          }
          final String _tmpRuta_foto;
          if (_stmt.isNull(_columnIndexOfRutaFoto)) {
            _tmpRuta_foto = null;
          } else {
            _tmpRuta_foto = _stmt.getText(_columnIndexOfRutaFoto);
          }
          final int _tmpColor;
          _tmpColor = (int) (_stmt.getLong(_columnIndexOfColor));
          _result = new Desafio(_tmpId,_tmpNombre,_tmpFecha_inicio,_tmpFecha_fin,_tmpPeriodicidad,_tmpAhorro_total,_tmpRuta_foto,_tmpColor);
        } else {
          // Returns null when no challenge has this id, so callers must check before using it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every Desafio field maps straight to a column without a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
