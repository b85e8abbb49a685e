/*
 * Reads and writes rows of the AhorroDeDesafio table for a Room database: it inserts and updates
 * entities, looks up single columns or whole rows by id, lists and counts rows tied to one
 * challenge id, and exposes one query as LiveData. Inserts and updates run through the two
 * adapters built in the constructor, inside a write transaction. Each other method prepares its
 * own SQL statement on a connection, binds its arguments, steps through the result, maps columns
 * into longs, strings or AhorroDeDesafio objects, and closes the statement in a finally block.
 * Date columns fecha1 and fecha2 are stored and compared as text against a caller-supplied
 * fechaActual string. The only state shared between methods is the database reference and the two
 * adapters, all set once and never reassigned.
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

import com.s52.ahorra.entity.AhorroDeDesafio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only final references set in the constructor, so there is no per-call state between
 * methods. Every query gets its connection from the database at call time rather than keeping one
 * open.
 */
public final class AhorroDeDesafioDao_Impl implements AhorroDeDesafioDao {
  /**
   * Source of connections for every blocking call, and of the invalidation tracker that drives the
   * LiveData query in obtenerAhorrosDeDesafio.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT statement and binds the seven columns of one entity; used only by
   * insertarAhorroDeDesafio.
   */
  private final EntityInsertAdapter<AhorroDeDesafio> __insertAdapterOfAhorroDeDesafio;

  /**
   * Supplies the UPDATE statement keyed on _id and binds its eight parameters; used only by
   * actualizar.
   */
  private final EntityDeleteOrUpdateAdapter<AhorroDeDesafio> __updateAdapterOfAhorroDeDesafio;

  /**
   * Only stores the database and builds the two adapters; no SQL runs here, so constructing the
   * object touches no table.
   */
  public AhorroDeDesafioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAhorroDeDesafio = new EntityInsertAdapter<AhorroDeDesafio>() {
      @Override
      protected @NonNull String createQuery() {
        // OR ABORT means a constraint failure undoes this one statement and the error surfaces as
        // an exception to the caller. The column order listed here fixes the meaning of bind
        // indexes 1 to 7 in bind below.
        return "INSERT OR ABORT INTO `AhorroDeDesafio` (`_id`,`numero`,`fecha1`,`fecha2`,`estado`,`cantidad`,`id_desafio_add`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final @NonNull SQLiteStatement statement, final AhorroDeDesafio entity) {
        // Bind indexes are one-based and must follow the column list in createQuery; swapping two
        // would write values into the wrong columns. Each nullable field is bound either as NULL
        // or as its value, never as a default.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNumero() == null) {
          statement.bindNull(2);
        } else {
          // numero is an Integer that bindLong widens to a long, so every int value fits without
          // loss.
          statement.bindLong(2, entity.getNumero());
        }
        if (entity.getFecha1() == null) {
          statement.bindNull(3);
        } else {
          // Dates go in as text, so every later comparison on fecha1 or fecha2 in this class is a
          // text comparison, not a date comparison.
          statement.bindText(3, entity.getFecha1());
        }
        if (entity.getFecha2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha2());
        }
        if (entity.getEstado() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEstado());
        }
        if (entity.getCantidad() == null) {
          statement.bindNull(6);
        } else {
          // cantidad is bound as text rather than as a number; sorting by it later needs an
          // explicit cast for numeric order.
          statement.bindText(6, entity.getCantidad());
        }
        if (entity.getId_desafio_add() == null) {
          statement.bindNull(7);
        } else {
          // id_desafio_add links the row to a challenge; the list and count queries below all
          // filter on this value.
          statement.bindLong(7, entity.getId_desafio_add());
        }
      }
    };
    this.__updateAdapterOfAhorroDeDesafio = new EntityDeleteOrUpdateAdapter<AhorroDeDesafio>() {
      @Override
      protected @NonNull String createQuery() {
        // Rewrites all seven columns, _id included, of the row whose current _id equals the
        // entity's, so the eight placeholders are the seven new values followed by the key.
        return "UPDATE OR ABORT `AhorroDeDesafio` SET `_id` = ?,`numero` = ?,`fecha1` = ?,`fecha2` = ?,`estado` = ?,`cantidad` = ?,`id_desafio_add` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final @NonNull SQLiteStatement statement, final AhorroDeDesafio entity) {
        // Parameters 1 to 7 mirror the insert binding exactly; the SET list has the same column
        // order as the INSERT column list.
        if (entity._id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity._id);
        }
        if (entity.getNumero() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getNumero());
        }
        if (entity.getFecha1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFecha1());
        }
        if (entity.getFecha2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFecha2());
        }
        if (entity.getEstado() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEstado());
        }
        if (entity.getCantidad() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCantidad());
        }
        if (entity.getId_desafio_add() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getId_desafio_add());
        }
        // The eighth parameter is the WHERE key and reuses entity._id, so the row keeps its id. A
        // null _id binds NULL, and _id = NULL is never true in SQL, so no row changes and no error
        // is raised.
        if (entity._id == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity._id);
        }
      }
    };
  }

  @Override
  public long insertarAhorroDeDesafio(final AhorroDeDesafio ahorroDeDesafio) {
    // Arguments mean not read-only and inside a transaction; the call blocks the current thread
    // until the insert finishes. The result is the row id that insertAndReturnId reports for the
    // new row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfAhorroDeDesafio.insertAndReturnId(_connection, ahorroDeDesafio);
    });
  }

  @Override
  public Void actualizar(final AhorroDeDesafio ahorroDeDesafio) {
    // Runs in a write transaction like the insert. handle reports how many rows changed, but that
    // count is dropped here, so the caller cannot tell an update of zero rows from one.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfAhorroDeDesafio.handle(_connection, ahorroDeDesafio);
      return null;
    });
    // Always returns null; Void only satisfies the interface signature.
    return null;
  }

  @Override
  public List<Long> obtenerAportesDelDia(final String fechaActual) {
    // Read-only and outside a transaction, like every query method below; only the insert and
    // update open a write transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Keeps rows with no fecha1, a fecha2 equal to the given day and no estado. The INNER JOIN
      // drops any row whose id_desafio_add has no matching Desafio._id, so orphan rows never
      // appear.
      final String _sql = "SELECT AhorroDeDesafio._id FROM AhorroDeDesafio\nINNER JOIN Desafio ON AhorroDeDesafio.id_desafio_add=Desafio._id\nWHERE fecha1 IS NULL\nAND fecha2 == ?\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fechaActual binds NULL, and fecha2 == NULL is never true, so the result is then
        // an empty list.
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final List<Long> _result = new ArrayList<Long>();
        // step returns true once per result row and false after the last, so an empty result
        // yields an empty list, never null.
        while (_stmt.step()) {
          final Long _item;
          // A NULL _id becomes a null element in the list instead of being skipped, so the list
          // length always equals the number of matching rows.
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Long> obtenerAportesInicianHoy(final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Keeps rows whose fecha1 equals the given day, with some fecha2 and no estado. A row with
      // fecha1 and fecha2 both equal to that day matches here and also in
      // obtenerAportesFinalizanHoy, so the two lists can share ids.
      final String _sql = "SELECT AhorroDeDesafio._id FROM AhorroDeDesafio\nINNER JOIN Desafio ON AhorroDeDesafio.id_desafio_add=Desafio._id\nWHERE fecha1 == ?\nAND fecha2 IS NOT NULL\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Long> obtenerAportesFinalizanHoy(final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Keeps rows that have a fecha1, whose fecha2 equals the given day, and no estado. Because
      // fecha1 must be non-null here and null in obtenerAportesDelDia, no id can appear in both of
      // those two lists.
      final String _sql = "SELECT AhorroDeDesafio._id FROM AhorroDeDesafio\nINNER JOIN Desafio ON AhorroDeDesafio.id_desafio_add=Desafio._id\nWHERE fecha1 IS NOT NULL\nAND fecha2 == ?\nAND estado IS NULL";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long obtenerIdDesafio(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns the challenge id stored on one row, looked up by the row's own _id.
      final String _sql = "SELECT id_desafio_add FROM AhorroDeDesafio WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final long _result;
        // No row with that _id gives 0L, so a caller sees 0 for a missing row.
        if (_stmt.step()) {
          _result = _stmt.getLong(0);
        } else {
          _result = 0L;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public String obtenerCantidad(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns the stored amount text unchanged; null means either no row with that _id or a NULL
      // cantidad, and the two cases cannot be told apart.
      final String _sql = "SELECT cantidad FROM AhorroDeDesafio WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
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

  @Override
  public String obtenerFecha1(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns fecha1 as stored text; null covers both a missing row and a NULL column.
      final String _sql = "SELECT fecha1 FROM AhorroDeDesafio WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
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

  @Override
  public Integer obtenerEstado(final long idAhorro) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns estado as an Integer; null covers both a missing row and a NULL estado.
      final String _sql = "SELECT estado FROM AhorroDeDesafio WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorro);
        final Integer _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // The long from SQLite is narrowed to int, so only values within int range read back
            // unchanged.
            _result = (int) (_stmt.getLong(0));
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

  @Override
  public List<String> cantidadesAcumuladas(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Only rows with estado exactly 1 count; rows with NULL or any other estado are left out.
      // The amounts come back as raw text, one per row, not summed, so three matching rows give a
      // three-element list.
      final String _sql = "SELECT cantidad FROM AhorroDeDesafio WHERE id_desafio_add=? AND estado=1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<AhorroDeDesafio>> obtenerAhorrosDeDesafio(final long idDesafio) {
    // Instead of running once, the query runs when the LiveData is observed and again each time
    // the invalidation tracker reports a write to AhorroDeDesafio, so observers get a fresh full
    // list after every insert or update. The false argument means the query runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AhorroDeDesafio"}, false, (_connection) -> {
      final String _sql = "SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        // Column positions are looked up by name once, before the loop; a missing column throws
        // before any row is read. SELECT * makes the set of columns follow the table schema.
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final List<AhorroDeDesafio> _result = new ArrayList<AhorroDeDesafio>();
        while (_stmt.step()) {
          final AhorroDeDesafio _item;
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            // numero, like estado, is read as a long and narrowed to int to fit the entity field.
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          // Constructor arguments must stay in this order; they line up with the seven columns in
          // the table order used by the insert.
          _item = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<AhorroDeDesafio> obtenerAhorrosDeDesafioPorCantidad(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // cantidad is text, so plain ORDER BY would sort "10" before "9". CAST AS LONG gives the
      // value numeric affinity in SQLite, so amounts "9", "10" and "100" come out in that order.
      final String _sql = "SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=? ORDER BY CAST(cantidad AS LONG)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final List<AhorroDeDesafio> _result = new ArrayList<AhorroDeDesafio>();
        while (_stmt.step()) {
          final AhorroDeDesafio _item;
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _item = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerAhorroDeDesafio(final long idAhorroDeDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Looks up one row by its _id; with no such row the method returns null.
      final String _sql = "SELECT * FROM AhorroDeDesafio WHERE _id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idAhorroDeDesafio);
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerPrimerAhorroDeDesafio(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Returns one row of the challenge; with no ORDER BY, the row is whichever SQLite yields
      // first, and null when the challenge has no rows.
      final String _sql = "SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerUltimoAhorroDeDesafio(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Sorting by _id descending and keeping one row returns the highest id, so for rows with _id
      // 4, 7 and 9 it returns the row with _id 9.
      final String _sql = "SELECT * FROM AhorroDeDesafio WHERE id_desafio_add=? ORDER BY _id DESC LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(
      final long idDesafio, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Finds a row of the challenge with no estado whose fecha2 sorts before fechaActual. The
      // comparison is by text, so it matches date order only when the stored format sorts by
      // character. A null fechaActual makes fecha2 < NULL unknown, so the method returns null.
      final String _sql = "SELECT * FROM AhorroDeDesafio\nWHERE id_desafio_add=?\nAND estado IS NULL\nAND fecha2<?\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        // Each placeholder has its own index: 1 is the challenge id and 2 is the day string.
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasado(final long idDesafio,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Same as the daily variant but tests fecha1 instead of fecha2: a row with no estado whose
      // fecha1 sorts before fechaActual as text.
      final String _sql = "SELECT * FROM AhorroDeDesafio\nWHERE id_desafio_add=?\nAND estado IS NULL\nAND fecha1<?\nLIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria(final long idDesafio,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Matches rows whose fecha2 equals the given day exactly. There is no LIMIT, but only the
      // first row stepped is mapped; any further matches are ignored.
      final String _sql = "SELECT * FROM AhorroDeDesafio\nWHERE id_desafio_add=?\nAND fecha2=?\n";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public AhorroDeDesafio obtenerAhorroDeDesafioActual(final long idDesafio,
      final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Finds a row whose span contains the given day: fecha1 <= day <= fecha2, all compared as
      // text. Rows with either date NULL never match, since a comparison with NULL is never true.
      final String _sql = "SELECT * FROM AhorroDeDesafio\nWHERE id_desafio_add=?\nAND fecha2>=?\nAND fecha1<=?\n";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        // The same day string is bound again because the second ? is a separate parameter with its
        // own index; binding only index 2 would leave index 3 NULL.
        _argIndex = 3;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _columnIndexOfIdLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfNumero = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numero");
        final int _columnIndexOfFecha1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha1");
        final int _columnIndexOfFecha2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fecha2");
        final int _columnIndexOfEstado = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estado");
        final int _columnIndexOfCantidad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cantidad");
        final int _columnIndexOfIdDesafioAdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id_desafio_add");
        final AhorroDeDesafio _result;
        if (_stmt.step()) {
          final Long _tmpIdLong;
          if (_stmt.isNull(_columnIndexOfIdLong)) {
            _tmpIdLong = null;
          } else {
            _tmpIdLong = _stmt.getLong(_columnIndexOfIdLong);
          }
          final Integer _tmpNumero;
          if (_stmt.isNull(_columnIndexOfNumero)) {
            _tmpNumero = null;
          } else {
            _tmpNumero = (int) (_stmt.getLong(_columnIndexOfNumero));
          }
          final String _tmpFecha1;
          if (_stmt.isNull(_columnIndexOfFecha1)) {
            _tmpFecha1 = null;
          } else {
            _tmpFecha1 = _stmt.getText(_columnIndexOfFecha1);
          }
          final String _tmpFecha2;
          if (_stmt.isNull(_columnIndexOfFecha2)) {
            _tmpFecha2 = null;
          } else {
            _tmpFecha2 = _stmt.getText(_columnIndexOfFecha2);
          }
          final Integer _tmpEstado;
          if (_stmt.isNull(_columnIndexOfEstado)) {
            _tmpEstado = null;
          } else {
            _tmpEstado = (int) (_stmt.getLong(_columnIndexOfEstado));
          }
          final String _tmpCantidad;
          if (_stmt.isNull(_columnIndexOfCantidad)) {
            _tmpCantidad = null;
          } else {
            _tmpCantidad = _stmt.getText(_columnIndexOfCantidad);
          }
          final Long _tmpId_desafio_add;
          if (_stmt.isNull(_columnIndexOfIdDesafioAdd)) {
            _tmpId_desafio_add = null;
          } else {
            _tmpId_desafio_add = _stmt.getLong(_columnIndexOfIdDesafioAdd);
          }
          _result = new AhorroDeDesafio(_tmpIdLong,_tmpNumero,_tmpFecha1,_tmpFecha2,_tmpEstado,_tmpCantidad,_tmpId_desafio_add);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int numeroDePeriodosFaltantes(final long idDesafio, final String fechaActual) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Counts rows of the challenge whose fecha2 is on or after the given day as text. For five
      // rows where three have fecha2 at or after that day, the result is 3. A null fechaActual
      // makes every comparison unknown and yields 0.
      final String _sql = "SELECT COUNT(*) FROM AhorroDeDesafio WHERE id_desafio_add=? AND fecha2>=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idDesafio);
        _argIndex = 2;
        if (fechaActual == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fechaActual);
        }
        final int _result;
        // COUNT(*) always returns exactly one row, so step succeeds and the 0 fallback only keeps
        // the result defined.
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
  public int numeroDePeriodos(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Counts every row of the challenge regardless of dates or estado; no rows gives 0.
      final String _sql = "SELECT COUNT(*) FROM AhorroDeDesafio WHERE id_desafio_add=?";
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
  public int obtenerNumeroDeAportesNoRealizados(final long idDesafio) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Counts rows of the challenge whose estado is NULL; rows with estado 1 or any other value
      // are excluded. For six rows where two have estado 1, the result is 4.
      final String _sql = "SELECT COUNT(*) FROM AhorroDeDesafio WHERE id_desafio_add=? AND estado IS NULL";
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

  /**
   * Returns an empty list: every column here is bound and read directly as a long or text, so no
   * type converter takes part in any query.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
