/*
 * Converts each emitted list of contract-with-accounts rows into ContractAccounts domain values
 * and passes the whole converted list to the downstream collector.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core_data.local.database.entities.ContractWithAccounts
import com.norravan.softphone.core_data.mappers.toAccountDomain

internal class CommonRepositoryImplGetContractsWithAccountsMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<ContractAccounts>>
) : kotlinx.coroutines.flow.FlowCollector<List<ContractWithAccounts>> {
    override suspend fun emit(value: List<ContractWithAccounts>) {
        collector.emit(
            value = value.map { contractWithAccounts ->
                ContractAccounts(
                    id = contractWithAccounts.contract.id.toString(),
                    accounts = contractWithAccounts.accounts.map { it.toAccountDomain() }
                )
            }
        )
    }
}
