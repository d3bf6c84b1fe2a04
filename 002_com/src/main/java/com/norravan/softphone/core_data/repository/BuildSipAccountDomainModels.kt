/*
 * Turns cached SIP account entities into domain accounts. When the overlay map has an entry for an
 * account, that entry replaces the account's outbound DID policy. The entity details and the
 * result count are printed to standard output.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import com.norravan.softphone.core_data.mappers.toSipAccountDomain

/**
 * Converts SIP account entities to domain models, merging local overlays when present
 */
internal fun buildSipAccountDomainModels(
    sipAccountEntities: List<SipAccountEntity>,
    policyOverlay: Map<String, OutboundDidPolicy>
): List<SipAccount> {
    println("   ├─ DB query returned ${sipAccountEntities.size} entities")
    sipAccountEntities.forEachIndexed { index, entity ->
        println("   ├─ [$index] Entity: id=${entity.id}, accountId=${entity.accountId}, name=${entity.name}, enabled=${entity.isEnabled}")
    }

    // The overlay is keyed by the mapped domain id, not the entity's accountId, so each lookup
    // happens after mapping. The list keeps its order and size, so an empty input gives an empty
    // list.
    val domainModels = sipAccountEntities.map { entity ->
        val domain = entity.toSipAccountDomain()
        // If local overlay has a policy for this account, override the DID policy
        val overlaidPolicy = policyOverlay[domain.id]
        if (overlaidPolicy != null) {
            // copy keeps every other field of the mapped account and swaps in only the overlay
            // policy.
            domain.copy(
                outboundDidPolicy = overlaidPolicy
            )
        } else {
            domain
        }
    }
    println("   └─ Converted to ${domainModels.size} domain models")
    return domainModels
}
