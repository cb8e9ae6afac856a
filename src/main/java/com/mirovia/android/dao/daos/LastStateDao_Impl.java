/*
 * Room-backed LastStateDao over last_state_table, whose rows hold an _id plus ten bank ids split
 * into five buy columns and five sell columns. Insert, update and delete each use an adapter built
 * once in the constructor, and each runs in a transaction through CoroutinesRoom.execute that
 * commits only when setTransactionSuccessful is reached. getLastState reads one row into a
 * LastStateModel, or returns null. insertOrUpdate hands this object to the interface's default
 * implementation.
 */
package com.mirovia.android.dao.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirovia.android.models.LastStateModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class LastStateDao_Impl implements LastStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastStateModel> __insertionAdapterOfLastStateModel;

  private final EntityDeletionOrUpdateAdapter<LastStateModel> __deletionAdapterOfLastStateModel;

  private final EntityDeletionOrUpdateAdapter<LastStateModel> __updateAdapterOfLastStateModel;

  public LastStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR IGNORE, a row whose _id already exists is left untouched, and
    // insertAndReturnId returns -1 in place of a row id. nullif(?, 0) stores an id of 0 as NULL so
    // the database picks the key.
    this.__insertionAdapterOfLastStateModel = new EntityInsertionAdapter<LastStateModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `last_state_table` (`_id`,`buyTransferBankId`,`buyChequeBankId`,`buyCreditCardBankId`,`buyPettyCashBankId`,`buyOtherBankId`,`sellTransferBankId`,`sellChequeBankId`,`sellCreditCardBankId`,`sellPettyCashBankId`,`sellOtherBankId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastStateModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBuyTransferBankId());
        stmt.bindLong(3, value.getBuyChequeBankId());
        stmt.bindLong(4, value.getBuyCreditCardBankId());
        stmt.bindLong(5, value.getBuyPettyCashBankId());
        // The column buyOtherBankId is filled from getBuyOtherCashBankId. sellOtherBankId at index
        // 11 pairs with getSellOtherCashBankId the same way, and both the update and the read code
        // keep these pairings.
        stmt.bindLong(6, value.getBuyOtherCashBankId());
        stmt.bindLong(7, value.getSellTransferBankId());
        stmt.bindLong(8, value.getSellChequeBankId());
        stmt.bindLong(9, value.getSellCreditCardBankId());
        stmt.bindLong(10, value.getSellPettyCashBankId());
        stmt.bindLong(11, value.getSellOtherCashBankId());
      }
    };
    // Deletes by _id alone, so only the model's id matters; a model whose id matches no row
    // deletes nothing.
    this.__deletionAdapterOfLastStateModel = new EntityDeletionOrUpdateAdapter<LastStateModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `last_state_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastStateModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Sets all eleven columns and matches on _id, which is bound a second time as the twelfth
    // placeholder. Index 1 and index 12 bind the same id, so the key never changes. OR ABORT makes
    // a constraint violation fail the statement.
    this.__updateAdapterOfLastStateModel = new EntityDeletionOrUpdateAdapter<LastStateModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `last_state_table` SET `_id` = ?,`buyTransferBankId` = ?,`buyChequeBankId` = ?,`buyCreditCardBankId` = ?,`buyPettyCashBankId` = ?,`buyOtherBankId` = ?,`sellTransferBankId` = ?,`sellChequeBankId` = ?,`sellCreditCardBankId` = ?,`sellPettyCashBankId` = ?,`sellOtherBankId` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastStateModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBuyTransferBankId());
        stmt.bindLong(3, value.getBuyChequeBankId());
        stmt.bindLong(4, value.getBuyCreditCardBankId());
        stmt.bindLong(5, value.getBuyPettyCashBankId());
        stmt.bindLong(6, value.getBuyOtherCashBankId());
        stmt.bindLong(7, value.getSellTransferBankId());
        stmt.bindLong(8, value.getSellChequeBankId());
        stmt.bindLong(9, value.getSellCreditCardBankId());
        stmt.bindLong(10, value.getSellPettyCashBankId());
        stmt.bindLong(11, value.getSellOtherCashBankId());
        stmt.bindLong(12, value.getId());
      }
    };
  }

  /**
   * Returns an empty list because no type converter is needed: every column is read and bound as a
   * long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Resumes with the first row of last_state_table as a LastStateModel, or with null when the
   * table is empty. The query has no WHERE clause, so with several rows only the one the cursor
   * yields first is returned.
   */
  @Override
  public Object getLastState(Continuation<? super LastStateModel> funcContinuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from last_state_table", 0);
    // Cancelling the calling coroutine cancels the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LastStateModel>() {
      @Override
      public LastStateModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if any of the eleven columns is missing, before any value
          // is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfBuyTransferBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyTransferBankId");
          final int _cursorIndexOfBuyChequeBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyChequeBankId");
          final int _cursorIndexOfBuyCreditCardBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyCreditCardBankId");
          final int _cursorIndexOfBuyPettyCashBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyPettyCashBankId");
          final int _cursorIndexOfBuyOtherCashBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyOtherBankId");
          final int _cursorIndexOfSellTransferBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellTransferBankId");
          final int _cursorIndexOfSellChequeBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellChequeBankId");
          final int _cursorIndexOfSellCreditCardBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellCreditCardBankId");
          final int _cursorIndexOfSellPettyCashBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellPettyCashBankId");
          final int _cursorIndexOfSellOtherCashBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellOtherBankId");
          final LastStateModel _result;
          // moveToFirst is false on an empty result, and that path leaves _result null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBuyTransferBankId;
            _tmpBuyTransferBankId = _cursor.getLong(_cursorIndexOfBuyTransferBankId);
            final long _tmpBuyChequeBankId;
            _tmpBuyChequeBankId = _cursor.getLong(_cursorIndexOfBuyChequeBankId);
            final long _tmpBuyCreditCardBankId;
            _tmpBuyCreditCardBankId = _cursor.getLong(_cursorIndexOfBuyCreditCardBankId);
            final long _tmpBuyPettyCashBankId;
            _tmpBuyPettyCashBankId = _cursor.getLong(_cursorIndexOfBuyPettyCashBankId);
            final long _tmpBuyOtherCashBankId;
            _tmpBuyOtherCashBankId = _cursor.getLong(_cursorIndexOfBuyOtherCashBankId);
            final long _tmpSellTransferBankId;
            _tmpSellTransferBankId = _cursor.getLong(_cursorIndexOfSellTransferBankId);
            final long _tmpSellChequeBankId;
            _tmpSellChequeBankId = _cursor.getLong(_cursorIndexOfSellChequeBankId);
            final long _tmpSellCreditCardBankId;
            _tmpSellCreditCardBankId = _cursor.getLong(_cursorIndexOfSellCreditCardBankId);
            final long _tmpSellPettyCashBankId;
            _tmpSellPettyCashBankId = _cursor.getLong(_cursorIndexOfSellPettyCashBankId);
            final long _tmpSellOtherCashBankId;
            _tmpSellOtherCashBankId = _cursor.getLong(_cursorIndexOfSellOtherCashBankId);
            // The arguments must follow LastStateModel's constructor order: id, then the five buy
            // ids, then the five sell ids.
            _result = new LastStateModel(_tmpId,_tmpBuyTransferBankId,_tmpBuyChequeBankId,_tmpBuyCreditCardBankId,_tmpBuyPettyCashBankId,_tmpBuyOtherCashBankId,_tmpSellTransferBankId,_tmpSellChequeBankId,_tmpSellCreditCardBankId,_tmpSellPettyCashBankId,_tmpSellOtherCashBankId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed and released inside call, after the row is read, because the statement is used
          // only when the callable runs.
          _cursor.close();
          _statement.release();
        }
      }
    }, funcContinuation);
  }

  /**
   * Resumes with the new row id, or with -1 when OR IGNORE skipped the row. true as the second
   * argument of execute marks this work as a transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back.
   */
  @Override
  public Object insert(final LastStateModel lastStateModel, Continuation<? super Long> funcContinuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfLastStateModel.insertAndReturnId(lastStateModel);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, funcContinuation);
  }

  /**
   * handle's count of affected rows is not passed on; the method resumes with Unit whether or not
   * a row matched.
   */
  @Override
  public Object delete(final LastStateModel lastSateModel, Continuation<? super Unit> funcContinuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfLastStateModel.handle(lastSateModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, funcContinuation);
  }

  /**
   * Updates the row whose _id equals the model's id. When no row matches, nothing changes and the
   * method still resumes with Unit.
   */
  @Override
  public Object update(final LastStateModel lastSateModel, Continuation<? super Unit> funcContinuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfLastStateModel.handle(lastSateModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, funcContinuation);
  }

  @Override
  public Object insertOrUpdate(final LastStateModel lastSateModel, Continuation<? super Unit> funcContinuation) {
    // Runs the interface's default insertOrUpdate inside withTransaction, so all its database calls commit
    // or roll back together.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> arg0) {
        // DefaultImpls holds the interface's default body as a static method. Passing
        // LastStateDao_Impl.this makes that body call this class's DAO methods, and arg0 is the
        // continuation that withTransaction supplies.
        return LastStateDao.DefaultImpls.insertOrUpdate(LastStateDao_Impl.this, lastSateModel, arg0);
      }
    }, funcContinuation);
  }
}
