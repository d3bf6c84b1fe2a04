/*
 * Maps AI agent network DTOs into domain models. Missing optional text fields become empty
 * strings, so the domain objects never hold null descriptions, instructions or timestamps.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core_data.network.aiAgentApi.dto.AgentDetailsDto
import com.norravan.softphone.core_data.network.aiAgentApi.dto.AgentDto
import com.norravan.softphone.core_data.network.aiAgentApi.dto.VoiceDto

fun AgentDto.toAiAgent(): AiAgent {
    return AiAgent(
        id = id,
        name = name,
        description = description.orEmpty()
    )
}

fun AgentDetailsDto.toAiAgentDetails(): AiAgentDetails {
    return AiAgentDetails(
        instructions = instructions.orEmpty(),
        createdAt = createdAt.orEmpty(),
        updatedAt = updatedAt.orEmpty(),
        voice = stsConfig?.voice?.let {
            // Voice stays null when either the speech config or its voice is absent; otherwise it
            // is built field by field, the same way as toAiAgentVoice.
            AiAgentVoice(
                id = it.id,
                name = it.name,
                forSupport = it.forSupport
            )
        }
    )
}

fun VoiceDto.toAiAgentVoice() = AiAgentVoice(
    id = id,
    name = name,
    forSupport = forSupport
)
