/*
 * Contract for managing AI agents: the one-shot reads and writes are suspend calls that wrap their
 * outcome in a Result, while DID settings are streamed as Flows that callers collect.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.aiagent.SelectedAiAgentDidSettings
import kotlinx.coroutines.flow.Flow

interface AiAgentRepository {

    suspend fun getAgents(): Result<List<AiAgent>>
    suspend fun getAgentDetails(agentId: String): Result<AiAgentDetails>
    suspend fun getVoices(): Result<List<AiAgentVoice>>
    suspend fun createAgent(
        name: String,
        description: String?,
        instructions: String,
        voiceId: String?,
    ): Result<AiAgent>

    /**
     * Unlike createAgent, a successful update yields Unit rather than the agent.
     */
    suspend fun updateAgent(
        agentId: String,
        name: String,
        description: String?,
        instructions: String,
        voiceId: String?,
    ): Result<Unit>

    fun getSelectedAiAgentDidSettings(agentId: String): Flow<SelectedAiAgentDidSettings>
    /**
     * Elements may be null here, unlike the agentId lookup above.
     */
    fun getSelectedAiAgentDidSettingsByDid(did: String): Flow<SelectedAiAgentDidSettings?>

    /**
     * Returns no Result, so callers get no success or failure value back.
     */
    suspend fun setAiAgentCallModes(
        didId: String,
        did: String,
        modes: List<AiAgentCallModes>,
        agentId: String,
    )
}
