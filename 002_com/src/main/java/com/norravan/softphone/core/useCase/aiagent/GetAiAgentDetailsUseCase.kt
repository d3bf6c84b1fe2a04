/*
 * Fetches one agent's details by passing the param's agentId to the repository and returning its
 * Result as is.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.repository.AiAgentRepository

class GetAiAgentDetailsUseCase(
    private val aiAgentRepository: AiAgentRepository,
) {
    suspend operator fun invoke(param: GetAiAgentDetailsParam): Result<AiAgentDetails> {
        return aiAgentRepository.getAgentDetails(param.agentId)
    }
}
