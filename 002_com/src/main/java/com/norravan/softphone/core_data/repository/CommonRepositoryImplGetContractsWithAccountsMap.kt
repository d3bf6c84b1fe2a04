/*
 * Presents a flow of contract-with-accounts rows as a flow of ContractAccounts lists, leaving the
 * conversion of each list to a dedicated collector.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccounts

internal class CommonRepositoryImplGetContractsWithAccountsMap(
    private val source: kotlinx.coroutines.flow.Flow<List<ContractWithAccounts>>
) : kotlinx.coroutines.flow.Flow<List<ContractAccounts>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<ContractAccounts>>) {
        // Suspends until the source completes, and errors from the source reach the caller of
        // collect.
        source.collect(CommonRepositoryImplGetContractsWithAccountsMapCollector(collector))
    }
}
