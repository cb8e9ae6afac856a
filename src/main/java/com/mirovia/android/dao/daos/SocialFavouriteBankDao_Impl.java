package com.mirovia.android.dao.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import com.mirovia.android.models.SocialFavouriteBankModel;

import de.r_2;

import app.room.coroutines.h_2;
import app.room.coroutines.l_2;
import app.room.coroutines.m_2;

import ge.d_2;

import h1.b_2;
import h1.c_2;

import i1.f_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SocialFavouriteBankDao_Impl implements SocialFavouriteBankDao {
    private final RoomDatabase __db;

    private final h_2<SocialFavouriteBankModel> __insertionAdapterOfSocialFavouriteBankModel;

    private final m_2 __preparedStmtOfDelete;

    private final m_2 __preparedStmtOfDeleteAll;

    public SocialFavouriteBankDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // These three statements are built once per DAO and reused by every call.
        this.__insertionAdapterOfSocialFavouriteBankModel = new h_2<SocialFavouriteBankModel>(__db) {
            @Override
            public String d() {
                // nullif binds an id of 0 as NULL instead of 0. OR ABORT makes a constraint
                // conflict throw, and the enclosing transaction then ends without being marked
                // successful.
                return "INSERT OR ABORT INTO `social_favourite_bank_table` (`_id`,`bankId`,`companyId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void g(f_2 stmt, SocialFavouriteBankModel value) {
                // Bind indices 1 to 3 must follow the column list order: _id, bankId, companyId.
                // The bankId column takes getBankAccountId.
                stmt.L(1, value.getId());
                stmt.L(2, value.getBankAccountId());
                stmt.L(3, value.getCompanyId());
            }
        };
        this.__preparedStmtOfDelete = new m_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM social_favourite_bank_table WHERE companyId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new m_2(__db) {
            @Override
            public String d() {
                // There is no WHERE clause, so this removes the rows of every company.
                final String _query = "DELETE FROM social_favourite_bank_table";
                return _query;
            }
        };
    }

    /**
     * All columns are bound and read as longs, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getCountById(final long companyId, d_2<? super Integer> $completion) {
        return f1.f_2.b(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final f_2 _stmt = __preparedStmtOfDelete.a();
                int _argIndex = 1;
                // Binds companyId to the single placeholder in WHERE companyId = ?.
                _stmt.L(_argIndex, companyId);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.s();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelete.f(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final SocialFavouriteBankModel favouriteModel,
            d_2<? super Long> $completion) {
        return f1.f_2.b(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // setTransactionSuccessful is reached only if the insert doesn't throw.
                // endTransaction runs in finally on every path, so a failed insert is rolled back.
                __db.beginTransaction();
                try {
                    final Long _result = __insertionAdapterOfSocialFavouriteBankModel.h(favouriteModel);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(d_2<? super r_2> $completion) {
        return f1.f_2.b(__db, true, new Callable<r_2>() {
            @Override
            public r_2 call() throws Exception {
                final f_2 _stmt = __preparedStmtOfDeleteAll.a();
                __db.beginTransaction();
                try {
                    _stmt.s();
                    __db.setTransactionSuccessful();
                    return r_2.a;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.f(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getById(final long companyId,
            d_2<? super SocialFavouriteBankModel> $completion) {
        // There is no ORDER BY, so if several rows share a companyId, which one comes back is not
        // defined.
        final String _sql = "SELECT * from social_favourite_bank_table WHERE companyId = ?";
        final l_2 _statement = l_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.L(_argIndex, companyId);
        final CancellationSignal _cancellationSignal = c_2.a();
        return f1.f_2.a(__db, false, _cancellationSignal, new Callable<SocialFavouriteBankModel>() {
            @Override
            public SocialFavouriteBankModel call() throws Exception {
                final Cursor _cursor = c_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.e(_cursor, "_id");
                    final int _cursorIndexOfBankAccountId = b_2.e(_cursor, "bankId");
                    final int _cursorIndexOfCompanyId = b_2.e(_cursor, "companyId");
                    final SocialFavouriteBankModel _result;
                    // Only the first row is read. An empty result yields null, not an exception.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpBankAccountId;
                        _tmpBankAccountId = _cursor.getLong(_cursorIndexOfBankAccountId);
                        final long _tmpCompanyId;
                        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
                        // Constructor arguments go in this order: _id, the bankId value, then
                        // companyId.
                        _result = new SocialFavouriteBankModel(_tmpId,_tmpBankAccountId,_tmpCompanyId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when reading throws.
                    _cursor.close();
                    _statement.A();
                }
            }
        }, $completion);
    }
}
