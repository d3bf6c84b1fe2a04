/*
 * Declares Room access to the accounts table: Flow reads that re-emit whenever the table changes,
 * and suspend writes for bulk insert, update and delete. Relation reads run under @Transaction, so
 * an account and its SIP accounts are loaded from one consistent snapshot.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.local.database.entities.AccountWithSipAccounts

import kotlinx.coroutines.flow.Flow

/**
 * setDefaultAccount sets and clears isDefault in one UPDATE. With ids 1, 2 and 3, passing 2 leaves
 * only row 2 flagged, and an unknown id clears all three. Nothing here keeps isCurrent unique, so
 * getCurrentAccount takes the first flagged row, or null if none is flagged.
 */
@Dao
interface AccountDao {
    /**
     * Emits an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM accounts")
    fun getAllAccounts(): Flow<List<AccountEntity>>

    /**
     * Get an account with its SIP accounts
     */
    @Transaction
    @Query("SELECT * FROM accounts WHERE id = :accountId")
    fun getAccountWithSipAccounts(accountId: Int): Flow<AccountWithSipAccounts?>

    /**
     * Get all accounts with their SIP accounts
     */
    @Transaction
    @Query("SELECT * FROM accounts")
    fun getAllAccountsWithSipAccounts(): Flow<List<AccountWithSipAccounts>>

    // Core CRUD operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAccounts(accounts: List<AccountEntity>)

    /**
     * Has no WHERE clause, so it removes every row, and the read Flows then emit empty lists or
     * null.
     */
    @Query("DELETE FROM accounts")
    suspend fun deleteAllAccounts()

    // Current account operations
    @Query("SELECT * FROM accounts WHERE isCurrent = 1 LIMIT 1")
    fun getCurrentAccount(): Flow<AccountEntity?>

    // Default operations
    @Query("SELECT * FROM accounts WHERE isDefault = 1 LIMIT 1")
    fun getDefaultAccount(): Flow<AccountEntity?>

    // Update operations
    @Update
    suspend fun updateAccounts(accounts: List<AccountEntity>)

    // Delete operations
    @Query("DELETE FROM accounts WHERE id IN (:accountIds)")
    suspend fun deleteAccountsByIds(accountIds: List<Int>)

    // Account selection logic

    @Query("UPDATE accounts SET isDefault = CASE WHEN id = :accountId THEN 1 ELSE 0 END")
    suspend fun setDefaultAccount(accountId: Int)

}
