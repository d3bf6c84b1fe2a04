/*
 * Converts AI agent DID settings between the database entity and the domain model, storing call
 * modes as a set of their keys.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.SelectedAiAgentDidSettings
import com.norravan.softphone.core_data.local.database.entities.AiAgentSettingsEntity

internal fun AiAgentSettingsEntity.toSelectedAiAgentDidSettings(): SelectedAiAgentDidSettings {
    // Keys that AiAgentCallModes.from does not recognise are dropped; if none remain, the modes
    // default to a single NEVER entry.
    val modes = aiAgentCallModes
        .asSequence()
        .mapNotNull { AiAgentCallModes.from(it) }
        .toList()
        .ifEmpty { listOf(AiAgentCallModes.NEVER) }

    return SelectedAiAgentDidSettings(
        didId = didId,
        did = did,
        modes = modes,
        agentId = agentId
    )
}

internal fun SelectedAiAgentDidSettings.toAiAgentSettingsEntity(): AiAgentSettingsEntity {
    // Duplicate modes collapse into one key.
    return AiAgentSettingsEntity(
        agentId = agentId,
        didId = didId,
        did = did,
        aiAgentCallModes = modes.map { mode -> mode.key }.toSet()
    )
}
