/*
 * Room-backed FavouriteDao over favourite_table, whose rows pair an objectId with a FavouriteType
 * and a createdOn value. A single FavouriteTypeConverter turns the type into an int on every bind
 * and back again when rows are read. Each method wraps its work in a Callable given to
 * CoroutinesRoom.execute, which resumes the passed Continuation with the result. Writes run in a
 * transaction that commits only if setTransactionSuccessful is reached. The insert adapter and the
 * delete statement are built once in the constructor and reused; the select query is acquired on
 * each call and released after reading.
 */
package com.mirovia.android.dao.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirovia.android.models.FavouriteModel;
import com.mirovia.android.models.FavouriteType;
import com.mirovia.android.models.FavouriteTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class FavouriteDao_Impl implements FavouriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteModel> __insertionAdapterOfFavouriteModel;

  private final FavouriteTypeConverter __favouriteTypeConverter = new FavouriteTypeConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FavouriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes bind indexes 1 to 4 below. nullif(?, 0) stores an id of 0
    // as NULL so the database assigns the key. OR ABORT makes an insert with an existing key fail
    // with a constraint error and leaves the existing row in place.
    this.__insertionAdapterOfFavouriteModel = new EntityInsertionAdapter<FavouriteModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `favourite_table` (`_id`,`objectId`,`createdOn`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        stmt.bindLong(3, value.getCreatedOn());
        // type is stored as the converter's int, so findByType must bind through the same
        // converter for the values to match.
        stmt.bindLong(4, __favouriteTypeConverter.convertToInt(value.getType()));
      }
    };
    // One compiled DELETE is shared across calls; acquire and release in deleteByIdAndType hand it
    // out and take it back.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favourite_table WHERE objectId = ? AND type = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because FavouriteTypeConverter is created with new in this class and is
   * not supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Resumes with every favourite of the given type, oldest createdOn first, or with an empty list
   * when none match. false as the second argument of execute runs the read without a transaction.
   */
  @Override
  public Object findByType(final FavouriteType type,
      Continuation<? super List<FavouriteModel>> funcContinuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from favourite_table WHERE type = ? ORDER BY createdOn ASC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __favouriteTypeConverter.convertToInt(type));
    // Cancelling the calling coroutine cancels the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavouriteModel>>() {
      @Override
      public List<FavouriteModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch surfaces
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Sized to the row count so the list never has to grow while it is filled.
          final List<FavouriteModel> _result = new ArrayList<FavouriteModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final long _tmpCreatedOn;
            _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
            final FavouriteType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            // Turns the stored int back into a FavouriteType, the reverse of the convertToInt call
            // used when binding.
            _tmpType = __favouriteTypeConverter.convertToType(_tmp);
            _result.add(new FavouriteModel(_tmpId,_tmpObjectId,_tmpCreatedOn,_tmpType));
          }
          return _result;
        } finally {
          // Closing and releasing happen inside call because the query runs only when the callable
          // runs. Releasing outside would return the statement to Room's pool before it was used.
          _cursor.close();
          _statement.release();
        }
      }
    }, funcContinuation);
  }

  /**
   * Inserts the model and resumes with its new row id. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
   */
  @Override
  public Object insert(final FavouriteModel favouriteModel, Continuation<? super Long> funcContinuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfFavouriteModel.insertAndReturnId(favouriteModel);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, funcContinuation);
  }

  /**
   * Deletes the rows that match both objectId and type, and resumes with the number removed; that
   * number is 0 when nothing matched.
   */
  @Override
  public Object deleteByIdAndType(final long objectId, final FavouriteType type,
      Continuation<? super Integer> funcContinuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Arguments are bound before the transaction starts. The statement goes back to the shared
        // holder in finally, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, objectId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, __favouriteTypeConverter.convertToInt(type));
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, funcContinuation);
  }
}
