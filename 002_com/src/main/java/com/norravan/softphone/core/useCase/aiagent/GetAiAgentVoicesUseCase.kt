/*
 * Lists the available agent voices by forwarding straight to the repository and returning its
 * Result, with no parameters or filtering.
 */
package com.norravan.softphone.core.useCase.aiagent

import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.repository.AiAgentRepository

class GetAiAgentVoicesUseCase(
    private val aiAgentRepository: AiAgentRepository,
) {
    suspend operator fun invoke(): Result<List<AiAgentVoice>> {
        return aiAgentRepository.getVoices()
    }
}
