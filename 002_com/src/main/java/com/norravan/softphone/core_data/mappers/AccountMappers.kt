/*
 * Converts a stored account row into the domain Account, turning both numeric identifiers into
 * strings and copying the other fields unchanged.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core_data.local.database.entities.AccountEntity

fun AccountEntity.toAccountDomain() = Account(
    id = id.toString(),
    contractId = contractId.toString(),
    credit = credit,
    balance = balance,
    currency = currency,
    isDefault = isDefault,
    isCurrent = isCurrent
)
