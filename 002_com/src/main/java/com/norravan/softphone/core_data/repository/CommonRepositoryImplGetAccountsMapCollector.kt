/*
 * Receives each AccountEntity list from the source flow and passes it on as a list of domain
 * Account objects.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.mappers.toAccountDomain

internal class CommonRepositoryImplGetAccountsMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<Account>>
) : kotlinx.coroutines.flow.FlowCollector<List<AccountEntity>> {
    override suspend fun emit(value: List<AccountEntity>) {
        // Order and size are kept, and an empty list is emitted as an empty list.
        collector.emit(value.map { it.toAccountDomain() })
    }
}
