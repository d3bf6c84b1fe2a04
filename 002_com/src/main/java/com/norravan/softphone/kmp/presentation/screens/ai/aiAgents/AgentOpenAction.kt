package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgent

// Click callback for an agent card: always forwards [agent] to [onOpenAgent].
internal class AgentOpenAction(
    private val onOpenAgent: (AiAgent) -> Unit,
    private val agent: AiAgent,
) : () -> Unit {
    /**
     * No selection guard: opening the same agent again calls onOpenAgent again.
     */
    override fun invoke() = onOpenAgent(agent)
}
