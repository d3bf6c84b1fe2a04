/*
 * Invokes the voices use case once and returns its list of voices.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentVoicesUseCase

suspend fun fetchAiAgentVoices(
    getAiAgentVoicesUseCase: GetAiAgentVoicesUseCase,
): List<AiAgentVoice> {
    val result = getAiAgentVoicesUseCase()
    // A failure becomes an empty list, so callers cannot tell it apart from having no voices.
    return result.getOrElse { emptyList() }
}
