/*
 * Shows one voice option as an AiAgentCard, passing the title, selection state and click handler
 * straight through and limiting its width with restrictContentWidth.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norravan.softphone.core_ui.extensions.restrictContentWidth
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentCard

@Composable
fun AiAgentVoiceItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    selected: Boolean,
    title: String,
    onClick: () -> Unit
) {
    AiAgentCard(
        title = title,
        modifier = modifier.restrictContentWidth(),
        selected = selected,
        onClick = onClick
    )
}
