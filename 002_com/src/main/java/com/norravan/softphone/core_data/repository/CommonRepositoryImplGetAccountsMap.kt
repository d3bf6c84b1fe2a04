/*
 * Wraps a flow of AccountEntity lists as a cold flow of domain Account lists, converting each list
 * it emits.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core_data.local.database.entities.AccountEntity

internal class CommonRepositoryImplGetAccountsMap(
    private val source: kotlinx.coroutines.flow.Flow<List<AccountEntity>>
) : kotlinx.coroutines.flow.Flow<List<Account>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Account>>) {
        // Nothing runs until this flow is collected, and each collect subscribes to the source
        // again.
        source.collect(
            CommonRepositoryImplGetAccountsMapCollector(collector)
        )
    }
}
