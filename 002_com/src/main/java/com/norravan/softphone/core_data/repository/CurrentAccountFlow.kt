/*
 * Turns a stream of nullable account entities into a stream of nullable domain accounts; each
 * collection subscribes to the upstream and forwards the converted values in the same order.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.mappers.toAccountDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentAccountFlow(
    private val upstream: Flow<AccountEntity?>
) : Flow<Account?> {

    override suspend fun collect(collector: FlowCollector<Account?>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<Account?>
    ) : FlowCollector<AccountEntity?> {

        override suspend fun emit(value: AccountEntity?) {
            // A null entity skips conversion and is forwarded as null, so the collector is told
            // there is no account.
            val account = value?.toAccountDomain()
            downstream.emit(account)
        }
    }
}
