/*
 * Declares Room access to the contracts table. Flow reads re-emit after changes, and relation
 * reads under @Transaction also load each contract's accounts, and optionally their SIP accounts,
 * from one snapshot. Writes are suspend calls, either in bulk or for one contract. The current
 * contract is found through the accounts table, not through a flag on contracts.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccounts
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccountsAndSipAccounts

import kotlinx.coroutines.flow.Flow

@Dao
interface ContractDao {
    @Query("SELECT * FROM contracts")
    fun getAllContracts(): Flow<List<ContractEntity>>

    /**
     * Get a contract with its accounts
     */
    @Transaction
    @Query("SELECT * FROM contracts WHERE id = :contractId")
    fun getContractWithAccounts(contractId: Int): Flow<ContractWithAccounts?>

    /**
     * Get all contracts with their accounts
     */
    @Transaction
    @Query("SELECT * FROM contracts")
    fun getAllContractsWithAccounts(): Flow<List<ContractWithAccounts>>

    /**
     * Get all contracts with their accounts and SIP accounts
     */
    @Transaction
    @Query("SELECT * FROM contracts")
    fun getAllContractsWithAccountsAndSipAccounts(): Flow<List<ContractWithAccountsAndSipAccounts>>

    /**
     * Get a specific contract with its accounts and SIP accounts
     */
    @Transaction
    @Query("SELECT * FROM contracts WHERE id = :contractId")
    fun getContractWithAccountsAndSipAccounts(contractId: Int): Flow<ContractWithAccountsAndSipAccounts?>

    /**
     * IGNORE skips any contract whose key already exists and keeps the stored row, so
     * updateContracts is needed to change existing contracts.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertContracts(contracts: List<ContractEntity>)

    @Query("DELETE FROM contracts")
    suspend fun deleteAllContracts()

    /**
     * Matches the row by primary key, and a contract not already stored is left out rather than
     * inserted.
     */
    @Update
    suspend fun updateContract(contract: ContractEntity)

    /**
     * A one-shot read, unlike the Flows here, that returns null for an unknown id.
     */
    @Query("SELECT * FROM contracts WHERE id = :contractId LIMIT 1")
    suspend fun getContractById(contractId: Int): ContractEntity?

    // Contract of the current account
    @Transaction
    @Query("""
        SELECT c.* FROM contracts c
        INNER JOIN accounts a ON c.id = a.contractId
        WHERE a.isCurrent = 1
        LIMIT 1
    """)
    /**
     * Joins on accounts.contractId where isCurrent = 1, so the result is null when no account is
     * current or its contract row is missing. Room watches both tables, so changing the current
     * account re-emits.
     */
    fun getCurrentContract(): Flow<ContractEntity?>

    // Update operations
    @Update
    suspend fun updateContracts(contracts: List<ContractEntity>)

    // Delete operations
    @Query("DELETE FROM contracts WHERE id IN (:contractIds)")
    suspend fun deleteContractsByIds(contractIds: List<Int>)
}
