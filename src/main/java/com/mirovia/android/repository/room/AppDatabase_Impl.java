/*
 * Opens the app's SQLite file for AppDatabase through RoomOpenHelper: a new file gets the tables
 * of CREATE_TABLES, and a drop removes each table named in TABLES. The same TABLES list drives the
 * invalidation tracker and clearAllTables, so it must name the tables that CREATE_TABLES creates.
 * Each DAO getter builds its DAO on first use and returns that instance afterwards. onOpen stores
 * the opened database in mDatabase before the tracker and the callbacks use it.
 */
package com.mirovia.android.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mirovia.android.dao.daos.FavouriteDao;
import com.mirovia.android.dao.daos.FavouriteDao_Impl;
import com.mirovia.android.dao.daos.LastStateDao;
import com.mirovia.android.dao.daos.LastStateDao_Impl;
import com.mirovia.android.dao.daos.SocialFavouriteBankDao;
import com.mirovia.android.dao.daos.SocialFavouriteBankDao_Impl;

import java.util.HashMap;

/**
 * Room's implementation of AppDatabase, written in the style of the generated ones: it creates the tables of
 * version 5 on a new file, and hands out one instance of each DAO.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /** The schema's identity as Room keeps it in room_master_table; it changes with the tables. */
  private static final String IDENTITY_HASH = "mirovia_db-5-favourite-last_state-social_favourite_bank";

  /**
   * A table left out here would survive dropAllTables and clearAllTables, and writes to it would
   * not reach the invalidation tracker.
   */
  private static final String[] TABLES = {"favourite_table", "last_state_table", "social_favourite_bank_table"};

  /**
   * Volatile, so the unlocked first check in the getter sees a DAO that another thread has fully
   * built.
   */
  private volatile FavouriteDao _favouriteDao;

  private volatile LastStateDao _lastStateDao;

  private volatile SocialFavouriteBankDao _socialFavouriteBankDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The same IDENTITY_HASH is passed twice, as the expected and the legacy hash, so an open file
    // passes the identity check only when room_master_table holds this string.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement uses IF NOT EXISTS, so it leaves a table the file already has as it is.
        for (String _sql : CREATE_TABLES) {
          _db.execSQL(_sql);
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set first, because internalInitInvalidationTracker and the callbacks work against this
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two maps are empty because the schema has no views and no shadow tables, so observers
    // hear only of writes to the three TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // The deletes and VACUUM run on the writable database and block, so the call is refused on the
    // main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so that the deletes are already committed and can be
      // checkpointed into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavouriteDao getFavouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      // The second check under the lock keeps two threads that both found null from building two
      // DAOs.
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }

  @Override
  public LastStateDao getLastStateDao() {
    if (_lastStateDao != null) {
      return _lastStateDao;
    } else {
      synchronized(this) {
        if(_lastStateDao == null) {
          _lastStateDao = new LastStateDao_Impl(this);
        }
        return _lastStateDao;
      }
    }
  }

  @Override
  public SocialFavouriteBankDao getSocialFavouriteBankDao() {
    if (_socialFavouriteBankDao != null) {
      return _socialFavouriteBankDao;
    } else {
      synchronized(this) {
        if(_socialFavouriteBankDao == null) {
          _socialFavouriteBankDao = new SocialFavouriteBankDao_Impl(this);
        }
        return _socialFavouriteBankDao;
      }
    }
  }
}
