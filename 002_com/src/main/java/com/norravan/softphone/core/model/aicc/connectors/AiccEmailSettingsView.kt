/*
 * Serializable snapshot of one mailbox with its settings, DNS records, optional quota and health;
 * defaults let fields absent from the input still decode.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccEmailSettingsView(
    val mailbox: String = "",
    val settings: AiccEmailSettings = AiccEmailSettings(),
    val dns: List<AiccDnsRecord> = emptyList(),
    val quota: AiccMailboxQuota? = null,
    val health: AiccMailboxHealth = AiccMailboxHealth(),
)
