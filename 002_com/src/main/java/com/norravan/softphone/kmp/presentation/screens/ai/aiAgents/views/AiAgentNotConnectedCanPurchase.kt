/*
 * Shows the AI agent purchase offer by filling the design system's EmptyState with the headset
 * icon, the showcase title and description, and an action button. That button is labelled with the
 * showcase header and calls onOpenShowcaseAgent.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.showcase_ai_agent_header
import torbeto.composeapp.generated.resources.showcase_all_ai_agent_description
import torbeto.composeapp.generated.resources.showcase_all_ai_agent_title

/**
 * No AI agent service is connected but one can be bought: the offer with an action that opens the
 * AI agent showcase.
 */
@Composable
fun AiAgentNotConnectedCanPurchase(
    onOpenShowcaseAgent: () -> Unit,
) {
    // fillMaxSize lets the empty state take whatever space the caller gives it, such as the
    // weighted box on the offer screen.
    EmptyState(
        icon = SoftphoneIcons.headsetMic,
        title = stringResource(Res.string.showcase_all_ai_agent_title),
        subtitle = stringResource(Res.string.showcase_all_ai_agent_description),
        modifier = Modifier.fillMaxSize(),
        actionLabel = stringResource(Res.string.showcase_ai_agent_header),
        onAction = onOpenShowcaseAgent,
    )
}
