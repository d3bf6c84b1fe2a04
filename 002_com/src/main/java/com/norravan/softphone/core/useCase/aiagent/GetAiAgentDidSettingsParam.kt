/*
 * Picks the key for a DID settings lookup: an outbound DID or an agent id.
 */
package com.norravan.softphone.core.useCase.aiagent

sealed interface GetAiAgentDidSettingsParam {
    data class ByOutboundDid(
        val outboundDid: String,
    ) : GetAiAgentDidSettingsParam

    data class ByAgentId(
        val agentId: String,
    ) : GetAiAgentDidSettingsParam
}
