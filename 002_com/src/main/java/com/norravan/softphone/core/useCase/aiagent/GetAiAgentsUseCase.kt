/*
 * Exposes the AI agent list as a suspending use case with no input, passing the repository's
 * Result through unchanged.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.repository.AiAgentRepository

class GetAiAgentsUseCase(
    private val aiAgentRepository: AiAgentRepository,
) : UseCaseSuspended<Result<List<AiAgent>>> {
    override suspend operator fun invoke(): Result<List<AiAgent>> = aiAgentRepository.getAgents()
}
