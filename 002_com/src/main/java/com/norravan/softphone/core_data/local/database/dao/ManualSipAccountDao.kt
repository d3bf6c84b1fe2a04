/*
 * Declares the queries for the manual_sip_accounts table: a live list of every account, an insert
 * that replaces conflicting rows, and narrow updates that each touch only a few columns. The
 * isCurrent flag is moved in two steps, first clearAllCurrent and then setCurrentById. Neither
 * call starts a transaction, so any caller that needs one current account at all times must group
 * the two calls itself.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ManualSipAccountDao {

    /**
     * The Flow emits the whole list again after each change to the table.
     */
    @Query("SELECT * FROM manual_sip_accounts")
    fun getAll(): Flow<List<ManualSipAccountEntity>>

    /**
     * Returns the SQLite row id of the new row. REPLACE deletes any conflicting row first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ManualSipAccountEntity): Long

    @Query("DELETE FROM manual_sip_accounts WHERE id = :id")
    suspend fun deleteById(id: Int)

    /**
     * Room stores the Boolean as the integer 0 or 1, the same values clearAllCurrent and
     * setCurrentById write directly.
     */
    @Query("UPDATE manual_sip_accounts SET isEnabled = :isEnabled WHERE id = :id")
    suspend fun updateEnabled(id: Int, isEnabled: Boolean)

    @Query(
        """
        UPDATE manual_sip_accounts
        SET label = :label,
            username = :username,
            password = :password,
            server = :server,
            outboundDid = :outboundDid,
            lkNumber = :lkNumber
        WHERE id = :id
        """
    )
    /**
     * Overwrites all six fields at once and leaves isEnabled, isCurrent and the ringtone columns
     * unchanged; an unknown id updates nothing.
     */
    suspend fun updateAccount(
        id: Int,
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String,
    )

    /**
     * Passing null stores NULL, which clears that URI.
     */
    @Query("UPDATE manual_sip_accounts SET ringtoneUri = :ringtoneUri, rbtUri = :rbtUri WHERE id = :id")
    suspend fun updateRingtones(id: Int, ringtoneUri: String?, rbtUri: String?)


    /**
     * Has no WHERE clause, so the flag is reset on every row.
     */
    @Query("UPDATE manual_sip_accounts SET isCurrent = 0")
    suspend fun clearAllCurrent()
    
    @Query("UPDATE manual_sip_accounts SET isCurrent = 1 WHERE id = :id")
    suspend fun setCurrentById(id: Int)


    /**
     * Removes every account with no filter.
     */
    @Query("DELETE FROM manual_sip_accounts")
    suspend fun deleteAll()
}
