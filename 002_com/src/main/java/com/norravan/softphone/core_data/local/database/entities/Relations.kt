/*
 * Room relation holders that load a contract or an account together with its child rows.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Matches the SipAccountEntity rows whose accountId equals this account's id.
 */
data class AccountWithSipAccounts(
    @Embedded
    val account: AccountEntity,
    @Relation(parentColumn = "id", entityColumn = "accountId")
    val sipAccounts: List<SipAccountEntity>
)

data class ContractWithAccounts(
    @Embedded
    val contract: ContractEntity,
    @Relation(parentColumn = "id", entityColumn = "contractId")
    val accounts: List<AccountEntity>
)

/**
 * The entity is named because each element is itself a relation holder, so each account loads with
 * its SIP accounts.
 */
data class ContractWithAccountsAndSipAccounts(
    @Embedded
    val contract: ContractEntity,
    @Relation(entity = AccountEntity::class, parentColumn = "id", entityColumn = "contractId")
    val accounts: List<AccountWithSipAccounts>
)
