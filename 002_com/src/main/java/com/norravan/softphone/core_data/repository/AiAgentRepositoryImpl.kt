/*
 * Connects the AI agent feature to a remote API and a local settings table. Each network read or
 * write runs inside try/catch, logs any failure under TAG and returns a Result, with DTOs turned
 * into domain models by mapper extensions. Per-number call-mode settings live only in the DAO. Two
 * Flow readers watch those settings by agent or by number, and setAiAgentCallModes either upserts
 * a row or deletes the stored settings. The network and local sides share no state.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.aiagent.SelectedAiAgentDidSettings
import com.norravan.softphone.core.repository.AiAgentRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.database.dao.AiAgentSettingsDao
import com.norravan.softphone.core_data.mappers.toAiAgent
import com.norravan.softphone.core_data.mappers.toAiAgentDetails
import com.norravan.softphone.core_data.mappers.toAiAgentSettingsEntity
import com.norravan.softphone.core_data.mappers.toAiAgentVoice
import com.norravan.softphone.core_data.mappers.toSelectedAiAgentDidSettings
import com.norravan.softphone.core_data.network.aiAgentApi.AiAgentApi
import com.norravan.softphone.core_data.network.aiAgentApi.dto.CreateAgentBody
import com.norravan.softphone.core_data.network.aiAgentApi.dto.StsConfigBody
import com.norravan.softphone.core_data.network.aiAgentApi.dto.UpdateAgentBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Log tag shared by every method here, so network failures and mapping counts show up under one
 * name.
 */
private const val TAG = "AiAgentRepository"

class AiAgentRepositoryImpl(
    private val aiAgentApi: AiAgentApi,
    private val aiAgentSettingsDao: AiAgentSettingsDao
) : AiAgentRepository {

    /**
     * A failure during the request or while mapping any item makes the whole call fail, so callers
     * never receive a partial list.
     */
    override suspend fun getAgents(): Result<List<AiAgent>> {
        return try {
            val response = aiAgentApi.getAgents()
            val agents = response.data.map { it.toAiAgent() }
            // Logs only the count of mapped agents, not their contents.
            log.i(TAG) { "getAgents mapped=${agents.size}" }
            Result.success(agents)
        } catch (e: Throwable) {
            log.e(TAG) { "getAgents exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * The mapping runs inside the try, so a DTO that fails to map is returned as a failure, just
     * like a network error.
     */
    override suspend fun getAgentDetails(agentId: String): Result<AiAgentDetails> {
        return try {
            val dto = aiAgentApi.getAgentDetails(agentId)
            val details = dto.toAiAgentDetails()
            Result.success(details)
        } catch (e: Throwable) {
            log.e(TAG) { "getAgentDetails exception: ${e.message}" }
            Result.failure(e)
        }
    }

    override suspend fun getVoices(): Result<List<AiAgentVoice>> {
        return try {
            val response = aiAgentApi.getVoices()
            val voices = response.data.map { it.toAiAgentVoice() }
            Result.success(voices)
        } catch (e: Throwable) {
            log.e(TAG) { "getVoices exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * A null voiceId leaves sts null, so the request carries no speech configuration. A non-null
     * id is wrapped in StsConfigBody.
     */
    override suspend fun createAgent(
        name: String,
        description: String?,
        instructions: String,
        voiceId: String?
    ): Result<AiAgent> {
        return try {
            val body = CreateAgentBody(
                name = name,
                description = description,
                instructions = instructions,
                sts = voiceId?.let { StsConfigBody(voiceId = it) }
            )
            val dto = aiAgentApi.createAgent(body)
            Result.success(dto.toAiAgent())
        } catch (e: Throwable) {
            log.e(TAG) { "createAgent exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Whatever the API call returns is discarded. Success means only that the call did not throw.
     */
    override suspend fun updateAgent(
        agentId: String,
        name: String,
        description: String?,
        instructions: String,
        voiceId: String?
    ): Result<Unit> {
        return try {
            // The voice goes into the field stsConfig here, unlike sts in CreateAgentBody, even
            // though both hold the same StsConfigBody.
            val body = UpdateAgentBody(
                name = name,
                description = description,
                instructions = instructions,
                stsConfig = voiceId?.let { StsConfigBody(voiceId = it) }
            )
            aiAgentApi.updateAgent(agentId, body)
            Result.success(Unit)
        } catch (e: Throwable) {
            log.e(TAG) { "updateAgent exception: ${e.message}" }
            Result.failure(e)
        }
    }

    /**
     * Emits nothing while no row is stored for this agent, and resumes once one is stored.
     */
    override fun getSelectedAiAgentDidSettings(agentId: String): Flow<SelectedAiAgentDidSettings> {
        return aiAgentSettingsDao.observeByAgentId(agentId).mapNotNull { it?.toSelectedAiAgentDidSettings() }
    }

    /**
     * Unlike the by-agent flow, this one emits null when no row exists for the number, so
     * observers can tell that nothing is set.
     */
    override fun getSelectedAiAgentDidSettingsByDid(did: String): Flow<SelectedAiAgentDidSettings?> {
        return aiAgentSettingsDao.observeByDid(did).map { it?.toSelectedAiAgentDidSettings() }
    }

    override suspend fun setAiAgentCallModes(
        didId: String,
        did: String,
        modes: List<AiAgentCallModes>,
        agentId: String
    ) {
        // Duplicates are removed before storing, so a list of two identical modes is saved as one
        // mode.
        val normalizedModes = modes.distinct()
        // Any of three conditions clears instead of saving: no modes, NEVER in the list (even next
        // to other modes, such as NEVER plus one more), or a blank agentId.
        val shouldClear = normalizedModes.isEmpty() || normalizedModes.contains(AiAgentCallModes.NEVER) || agentId.isBlank()
        if (shouldClear) {
            // Clearing goes by agentId; a blank agentId falls back to the agent stored for did.
            val clearAgentId = agentId.ifBlank {
                // first() reads one snapshot of the flow instead of observing it. If no row is
                // stored for the number, the function returns without deleting anything.
                aiAgentSettingsDao.observeByDid(did).first()?.toSelectedAiAgentDidSettings()?.agentId ?: return
            }
            // The delete is keyed by agent id, not by didId or did.
            aiAgentSettingsDao.deleteByAgentId(clearAgentId)
            return
        }

        // Only reached with a non-blank agentId and at least one mode other than NEVER. The stored
        // row holds the deduplicated modes.
        aiAgentSettingsDao.upsert(
            SelectedAiAgentDidSettings(
                didId = didId,
                did = did,
                modes = normalizedModes,
                agentId = agentId
            ).toAiAgentSettingsEntity()
        )
    }
}
