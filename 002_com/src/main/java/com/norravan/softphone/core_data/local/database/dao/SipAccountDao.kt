/*
 * Declares the reads and writes on the sip_accounts table, several of them scoped through the
 * accounts table's isCurrent flag. Reads return Flows that emit again when the data changes, while
 * writes suspend.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface SipAccountDao {

    /**
     * Rows that clash with an existing key are skipped, not overwritten; changed rows must go
     * through updateSipAccounts, which matches rows by primary key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSipAccounts(sipAccounts: List<SipAccountEntity>)

    @Update
    suspend fun updateSipAccounts(sipAccounts: List<SipAccountEntity>)

    @Query("SELECT * FROM sip_accounts")
    fun getAllSipAccounts(): Flow<List<SipAccountEntity>>

    @Query("SELECT * FROM sip_accounts WHERE accountId = :accountId")
    fun getSipAccountsByAccountId(accountId: Int): Flow<List<SipAccountEntity>>

    @Transaction
    @Query("""
        SELECT sip.* FROM sip_accounts sip
        INNER JOIN accounts a ON sip.accountId = a.id
        WHERE a.isCurrent = 1
    """)
    fun getSipAccountsForCurrentAccount(): Flow<List<SipAccountEntity>>

    /**
     * One statement keeps the flag exclusive within the account: with rows 10 and 11 under account
     * 5, calling with id 11 sets row 11 to 1 and row 10 to 0. An id outside the account clears the
     * flag on all of them.
     */
    @Query("UPDATE sip_accounts SET isCurrent = CASE WHEN id = :id THEN 1 ELSE 0 END WHERE accountId = :accountId")
    suspend fun setCurrentSipAccount(id: Int, accountId: Int)

    /**
     * Clears the flag under every account whose own isCurrent is 1, leaving the SIP rows of other
     * accounts untouched.
     */
    @Query("""
        UPDATE sip_accounts
        SET isCurrent = 0
        WHERE accountId IN (SELECT id FROM accounts WHERE isCurrent = 1)
        """)
    suspend fun clearCurrentSipAccountsForCurrentAccount()

    @Query("UPDATE sip_accounts SET isDefault = CASE WHEN id = :id THEN 1 ELSE 0 END WHERE accountId = :accountId")
    suspend fun setDefaultSipAccount(id: Int, accountId: Int)

    @Query("DELETE FROM sip_accounts WHERE id IN (:ids)")
    suspend fun deleteSipAccountsByIds(ids: List<Int>)

    @Query("DELETE FROM sip_accounts")
    suspend fun deleteAllSipAccounts()
}
