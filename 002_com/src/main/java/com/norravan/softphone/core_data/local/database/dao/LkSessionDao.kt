/*
 * Declares the session store: saveSession writes over a row that clashes on the table's key,
 * getSession reads only the row with id 0, and clearSession empties the table.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.LkSessionEntity

@Dao
interface LkSessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSession(entity: LkSessionEntity)

    @Query("SELECT * FROM lk_session WHERE id = 0 LIMIT 1")
    suspend fun getSession(): LkSessionEntity?

    @Query("DELETE FROM lk_session")
    suspend fun clearSession()
}
