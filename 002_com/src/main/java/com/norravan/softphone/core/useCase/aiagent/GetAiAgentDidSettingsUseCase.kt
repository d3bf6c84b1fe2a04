/*
 * Returns a flow of the selected DID settings, sending each kind of lookup to its own repository
 * query.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.SelectedAiAgentDidSettings
import com.norravan.softphone.core.repository.AiAgentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetAiAgentDidSettingsUseCase(
    private val aiAgentRepository: AiAgentRepository,
) {
    /**
     * Not suspend: it only returns a Flow and leaves collecting it to the caller.
     */
    operator fun invoke(param: GetAiAgentDidSettingsParam): Flow<SelectedAiAgentDidSettings?> {
        return when (param) {
            is GetAiAgentDidSettingsParam.ByOutboundDid -> {
                // A blank DID, such as "  ", gives a flow of a single null instead of querying the
                // repository.
                if (param.outboundDid.isBlank()) flowOf(null)
                else aiAgentRepository.getSelectedAiAgentDidSettingsByDid(param.outboundDid)
            }
            is GetAiAgentDidSettingsParam.ByAgentId -> {
                // Agent ids get the same guard: a blank id emits null once.
                if (param.agentId.isBlank()) flowOf(null)
                else aiAgentRepository.getSelectedAiAgentDidSettings(param.agentId)
            }
        }
    }
}
