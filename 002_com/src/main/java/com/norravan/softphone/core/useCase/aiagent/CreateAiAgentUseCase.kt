/*
 * Creates an agent by unpacking a CreateAiAgentParam into named arguments for
 * AiAgentRepository.createAgent and returning its Result unchanged.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.repository.AiAgentRepository

class CreateAiAgentUseCase(
    private val aiAgentRepository: AiAgentRepository,
) {
    /**
     * Null description or voiceId values are passed through exactly as the caller gave them.
     */
    suspend operator fun invoke(param: CreateAiAgentParam): Result<AiAgent> {
        return aiAgentRepository.createAgent(
            name = param.name,
            description = param.description,
            instructions = param.instructions,
            voiceId = param.voiceId,
        )
    }
}
