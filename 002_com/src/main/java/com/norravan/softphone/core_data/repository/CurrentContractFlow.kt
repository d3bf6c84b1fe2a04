/*
 * Turns a stream of nullable contract entities into a stream of nullable domain contracts,
 * subscribing to the upstream on each collection and forwarding every converted value in order.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.mappers.toContractDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentContractFlow(
    private val upstream: Flow<ContractEntity?>
) : Flow<Contract?> {

    override suspend fun collect(collector: FlowCollector<Contract?>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<Contract?>
    ) : FlowCollector<ContractEntity?> {

        override suspend fun emit(value: ContractEntity?) {
            // Writes the entity's roles to standard output on every emission; for a null entity
            // the template prints null.
            println("📊 [Repository] getCurrentContract emitió: ${value?.userRoles}")
            val contract = value?.toContractDomain()
            downstream.emit(contract)
        }
    }
}
