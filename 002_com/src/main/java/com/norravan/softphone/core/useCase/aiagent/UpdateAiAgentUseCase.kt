/*
 * Forwards an agent update to the repository, passing each parameter field by name.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.repository.AiAgentRepository

class UpdateAiAgentUseCase(private val aiAgentRepository: AiAgentRepository) {
    /**
     * Returns the repository's Result as is; a null description or voiceId is passed on as null.
     */
    suspend operator fun invoke(param: UpdateAiAgentParam): Result<Unit> = aiAgentRepository.updateAgent(
        agentId = param.agentId,
        name = param.name,
        description = param.description,
        instructions = param.instructions,
        voiceId = param.voiceId,
    )
}
