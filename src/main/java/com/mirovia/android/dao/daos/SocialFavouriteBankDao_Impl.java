/*
 * Room's coroutine implementation of SocialFavouriteBankDao over social_favourite_bank_table,
 * whose rows hold _id, bankId and companyId. The constructor builds one insertion adapter and two
 * reusable delete statements, all tied to the same RoomDatabase. Each suspend method hands a
 * Callable to CoroutinesRoom.execute and passes in the caller's Continuation. Writes run inside a
 * transaction that is marked successful only after the statement completes. Each reused statement
 * is released in a finally block so later calls can acquire it again.
 */
package com.mirovia.android.dao.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import com.mirovia.android.models.SocialFavouriteBankModel;

import kotlin.Unit;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SocialFavouriteBankDao_Impl implements SocialFavouriteBankDao {
    private final RoomDatabase __db;

    /**
     * Compiles the insert SQL once and binds a SocialFavouriteBankModel into it for each insert
     * call.
     */
    private final EntityInsertionAdapter<SocialFavouriteBankModel> __insertionAdapterOfSocialFavouriteBankModel;

    /**
     * Deletes every row for one companyId. Callers acquire it, bind the company id at index 1, and
     * must release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SocialFavouriteBankDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSocialFavouriteBankModel = new EntityInsertionAdapter<SocialFavouriteBankModel>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an _id of 0 into NULL, so a new model with id 0 gets a rowid
                // assigned by SQLite. A constraint conflict aborts the statement and throws
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `social_favourite_bank_table` (`_id`,`bankId`,`companyId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SocialFavouriteBankModel value) {
                stmt.bindLong(1, value.get_id());
                // The model's bank account id goes into the bankId column. getById reads that same
                // column back into it.
                stmt.bindLong(2, value.getBankAccountId());
                stmt.bindLong(3, value.getCompanyId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM social_favourite_bank_table WHERE companyId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM social_favourite_bank_table";
                return _query;
            }
        };
    }

    /**
     * The table uses only long columns, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Despite its name, this executes the delete-by-company statement and resolves to the number
     * of rows removed. The true flag runs it as a write inside a transaction.
     */
    @Override
    public Object getCountById(final long companyId, Continuation<? super Integer> $completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, companyId);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // The statement is released only after the transaction ends, whether or not
                    // the delete threw. The shared instance is then free for the next acquire.
                    __preparedStmtOfDelete.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final SocialFavouriteBankModel favouriteModel,
            Continuation<? super Long> $completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Resolves to the rowid SQLite assigned. A constraint failure throws, and
                    // endTransaction then rolls back.
                    final Long _result = __insertionAdapterOfSocialFavouriteBankModel.insertAndReturnId(favouriteModel);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        // Removes all rows, for every company, and resolves to Unit.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getById(final long companyId,
            Continuation<? super SocialFavouriteBankModel> $completion) {
        final String _sql = "SELECT * from social_favourite_bank_table WHERE companyId = ?";
        // Takes a pooled query sized for one bind argument. It is bound now, before execution, and
        // released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, companyId);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this read outside a transaction.
        return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SocialFavouriteBankModel>() {
            @Override
            public SocialFavouriteBankModel call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfBankAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "bankId");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                    final SocialFavouriteBankModel _result;
                    // Only the first matching row is mapped. The result is null when the company
                    // has no row, and any extra rows are ignored.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpBankAccountId;
                        _tmpBankAccountId = _cursor.getLong(_cursorIndexOfBankAccountId);
                        final long _tmpCompanyId;
                        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
                        _result = new SocialFavouriteBankModel(_tmpId,_tmpBankAccountId,_tmpCompanyId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
