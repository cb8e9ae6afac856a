/*
 * Room DAO that stores favourites keyed by uniqueId and type, deletes one by that pair, and lists
 * every favourite of one type.
 */
package com.mirovia.android.dao.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mirovia.android.models.FavouriteModel
import com.mirovia.android.models.FavouriteType

@Dao
interface FavouriteDao {
    /**
     * ABORT makes an insert that conflicts with an existing row throw instead of replacing it; on
     * success the new rowId is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(favorite: FavouriteModel): Long

    /**
     * Returns the number of rows removed, which is 0 when no favourite matches both id and type.
     */
    @Query("DELETE from favourite Where uniqueId=:id AND type=:type")
    suspend fun deleteByIdAndType(id:Long,type:FavouriteType): Int

    @Query("SELECT * FROM favourite WHERE type = :type")
    suspend fun findByType(type: FavouriteType): List<FavouriteModel>
}
