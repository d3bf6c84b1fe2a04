/*
 * Declares access to the call_logs table: a Flow of every row, a batch insert and a full delete.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.SipCallLogEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface SipCallLogDao {

    @Query("SELECT * FROM call_logs")
    fun getAllSipCallLogs(): Flow<List<SipCallLogEntity>>

    /**
     * A log whose key already exists is dropped, so inserting it again keeps the stored version.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSipCallLogs(logs: List<SipCallLogEntity>)

    @Query("DELETE FROM call_logs")
    suspend fun deleteAllCallLags()
}
