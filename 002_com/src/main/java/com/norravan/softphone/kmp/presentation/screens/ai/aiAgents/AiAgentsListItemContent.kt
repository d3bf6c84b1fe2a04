/*
 * Renders one row of a lazy list of AI agents as an AiAgentCard. The list, the open callback and
 * the selected id are fixed at construction, and invoke is called once per item index.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aiagent.AiAgent

class AiAgentsListItemContent(
    private val items: List<AiAgent>,
    private val onOpenAgent: (AiAgent) -> Unit,
    private val selectedAgentId: String?,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val agent = items[index]
        val onOpen = remember(onOpenAgent, agent) { { onOpenAgent(agent) } }
        AiAgentCard(
            title = agent.name,
            onClick = onOpen,
            detail = agent.description,
            highlighted = agent.id == selectedAgentId,
        )
    }
}
