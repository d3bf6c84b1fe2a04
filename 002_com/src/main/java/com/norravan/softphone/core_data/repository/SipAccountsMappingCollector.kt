/*
 * Maps each list of database entities that arrives from upstream into domain accounts, logs its
 * size and forwards the result to the wrapped collector.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import com.norravan.softphone.core_data.mappers.toSipAccountDomain
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps entity list to domain model list before emitting downstream
 */
class SipAccountsMappingCollector<T>(
    private val downstream: FlowCollector<List<SipAccount>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List type is checked at this cast. A value that is not a List throws here, and
        // elements of another type fail later inside map.
        @Suppress("UNCHECKED_CAST")
        val entities = value as List<SipAccountEntity>
        println("   └─ DB returned ${entities.size} accounts")
        val domainModels = entities.map { it.toSipAccountDomain() }
        downstream.emit(domainModels)
    }
}
