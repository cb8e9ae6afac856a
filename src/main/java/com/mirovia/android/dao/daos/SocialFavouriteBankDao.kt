/*
 * Room DAO for favourite banks keyed by bankNo: it inserts one, counts or fetches one by number,
 * or clears the table.
 */
package com.mirovia.android.dao.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mirovia.android.models.SocialFavouriteBankModel

@Dao
interface SocialFavouriteBankDao {
    /**
     * A conflicting insert throws rather than replacing the existing row; on success the new rowId
     * is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(favorite: SocialFavouriteBankModel): Long

    /**
     * Returns 0 when no row has that bankNo, without loading a model.
     */
    @Query("SELECT COUNT(*) from SocialFavouriteBankModel Where bankNo=:id")
    suspend fun getCountById(id:Long): Int

    @Query("SELECT * from SocialFavouriteBankModel where bankNo=:id")
    suspend fun getById(id:Long): SocialFavouriteBankModel

    @Query("DELETE from SocialFavouriteBankModel")
    suspend fun deleteAll()
}
