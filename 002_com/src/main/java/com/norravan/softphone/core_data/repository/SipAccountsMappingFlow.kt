/*
 * Wraps an entity-list flow so that collectors receive domain accounts instead of entities.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lightweight Flow implementation for mapping entities to domain models
 */
class SipAccountsMappingFlow(
    private val upstream: Flow<List<SipAccountEntity>>
) : Flow<List<SipAccount>> {
    override suspend fun collect(collector: FlowCollector<List<SipAccount>>) {
        // Nothing is mapped until collect is called. Each collect call starts its own upstream
        // collection through a new mapping collector.
        upstream.collect(SipAccountsMappingCollector(collector))
    }
}
