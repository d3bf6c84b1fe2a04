/*
 * Forwards a SetAiAgentCallModeParam to the repository, mapping each field to the argument of the
 * same name, and returns nothing itself.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.repository.AiAgentRepository

class SetAiAgentCallModeUseCase(
    private val aiAgentRepository: AiAgentRepository,
) {
    suspend operator fun invoke(param: SetAiAgentCallModeParam) {
        aiAgentRepository.setAiAgentCallModes(
            didId = param.didId,
            did = param.did,
            modes = param.modes,
            agentId = param.agentId,
        )
    }
}
