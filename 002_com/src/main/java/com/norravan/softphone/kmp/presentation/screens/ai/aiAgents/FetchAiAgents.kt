/*
 * Invokes the agents use case once and returns its list of agents.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentsUseCase

suspend fun fetchAiAgents(
    getAiAgentsUseCase: GetAiAgentsUseCase,
): List<AiAgent> {
    val result = getAiAgentsUseCase()
    // A failure becomes an empty list, the same result as having no agents.
    return result.getOrElse { emptyList() }
}
