/*
 * Declares the data layer for accounts, contracts and counterparties. Stored data is read through
 * Flow getters. Fetches and updates report success or failure as kotlin.Result.
 * getFetchingDataState is the only non-suspend member and exposes fetch progress as a StateFlow.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.account.AccountInfo
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.userContragent.UserContragent

import kotlin.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface CommonRepository {
    fun getFetchingDataState(): StateFlow<FetchingDataState>
    suspend fun getAccounts(): Flow<List<Account>>
    suspend fun getAccountInfo(): Result<AccountInfo>
    suspend fun getDefaultAccount(): Flow<Account?>
    suspend fun getCurrentAccount(): Flow<Account?>
    suspend fun getCurrentContract(): Flow<Contract?>
    suspend fun getContractsWithAccounts(): Flow<List<ContractAccounts>>
    suspend fun getUserContragentData(): Flow<UserContragent?>
    suspend fun getContragentInfo(contragentId: String): Result<ContragentInfo>
    suspend fun fetchAndSaveAllCommonData(): Result<Unit>
    suspend fun fetchAndSaveUserContragentData(): Result<Unit>
    suspend fun updateUsersEmail(email: String): Result<Unit>
    /**
     * Returns Result<Boolean> rather than Result<Unit>, so a call can complete normally and still
     * carry false.
     */
    suspend fun updateUsersPhone(phone: String):Result<Boolean>
    /**
     * Named as the step after updateUsersPhone for the same phone. The confirmation code is an
     * Int, so a typed "0123" arrives as 123.
     */
    suspend fun confirmUsersPhoneAfterUpdate(phone: String, code: Int): Result<Boolean>
    suspend fun checkIsMcnPhone(phone: String):Result<Boolean>
    /**
     * Takes the account, contract and user IDs together, all as strings.
     */
    suspend fun updateDefaultAccount(
        accountId: String,
        contractId: String,
        userId: String
    ): Result<Unit>
    suspend fun fetchAccountInfo():Result<Unit>
    suspend fun removeData():Result<Boolean>
}
