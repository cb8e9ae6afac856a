package com.mirovia.android.repository.room

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mirovia.android.dao.daos.FavouriteDao
import com.mirovia.android.dao.daos.LastStateDao
import com.mirovia.android.dao.daos.SocialFavouriteBankDao

/**
 * The app's Room database ("mirovia_db", version 5): favourites, the last bank chosen per payment kind, and the
 * favourite banks of the online-slip screens. AppDatabase_Impl is its implementation, in the style Room generates.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract val favouriteDao: FavouriteDao
    abstract val lastStateDao: LastStateDao
    abstract val socialFavouriteBankDao: SocialFavouriteBankDao

    companion object {
        const val VERSION = 5

        /** The tables of this version, as the DAO implementations read and write them. */
        @JvmField
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `favourite_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`objectId` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `type` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `last_state_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`buyTransferBankId` INTEGER NOT NULL, `buyChequeBankId` INTEGER NOT NULL, " +
                "`buyCreditCardBankId` INTEGER NOT NULL, `buyPettyCashBankId` INTEGER NOT NULL, " +
                "`buyOtherBankId` INTEGER NOT NULL, `sellTransferBankId` INTEGER NOT NULL, " +
                "`sellChequeBankId` INTEGER NOT NULL, `sellCreditCardBankId` INTEGER NOT NULL, " +
                "`sellPettyCashBankId` INTEGER NOT NULL, `sellOtherBankId` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `social_favourite_bank_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`bankId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL)"
        )

        /** Each step brings an older file up by one version: the tables it lacks are created. */
        private fun step(from: Int): Migration = object : Migration(from, from + 1) {
            override fun migrate(database: SupportSQLiteDatabase) {
                CREATE_TABLES.forEach(database::execSQL)
            }
        }

        @JvmField val migration1To2: Migration = step(1)
        @JvmField val migration2To3: Migration = step(2)
        @JvmField val migration3To4: Migration = step(3)
        @JvmField val migration4To5: Migration = step(4)
    }
}
