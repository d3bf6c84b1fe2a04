/*
 * Renders one AI agent as a tappable card, showing the agent's name as the title and its
 * description as the detail text.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentCard

@Composable
fun AiAgentItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    agent: AiAgent,
    onClick: () -> Unit
) {
    // The caller's modifier and click handler are passed through unchanged, so layout and
    // navigation stay with the caller.
    AiAgentCard(
        title = agent.name,
        detail = agent.description,
        modifier = modifier,
        onClick = onClick,
    )
}
