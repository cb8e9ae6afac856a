/*
 * Room DAO for the saved last state. insertOrUpdate writes a row by trying an insert and falling
 * back to an update, and getLastState reads the row back.
 */
package com.mirovia.android.dao.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mirovia.android.models.LastStateModel

@Dao
interface LastStateDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: LastStateModel): Long

    @Update
    suspend fun update(entity: LastStateModel)

    @Delete
    suspend fun delete(entity: LastStateModel)

    /**
     * Transaction makes the insert attempt and the follow-up update one unit, so no other write
     * lands between them.
     */
    @Transaction
    suspend fun insertOrUpdate(businessLastState: LastStateModel) {
        // insert yields -1 when the row already exists
        val id = insert(businessLastState)
        // With the IGNORE strategy, a conflicting row makes insert return -1 instead of a rowId.
        // For example, saving the same entity twice inserts it the first time and updates it the
        // second.
        if (id == -1L) {
            update(businessLastState)
        }
    }

    /**
     * The query has no WHERE or LIMIT, so Room maps the first row to the result and returns null
     * when the table is empty.
     */
    @Query("SELECT * FROM last_state_table")
    suspend fun getLastState(): LastStateModel?
}
