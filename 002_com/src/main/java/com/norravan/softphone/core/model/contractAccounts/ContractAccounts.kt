/*
 * Immutable pairing of an id with a list of accounts, for Compose state.
 */
package com.norravan.softphone.core.model.contractAccounts

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.account.Account

@Immutable
data class ContractAccounts(
    val id: String,
    val accounts: List<Account>
)
