package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.runtime.Composable
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agents_select
import org.jetbrains.compose.resources.stringResource

/**
 * Holds a cached stateless composable lambda: the empty-state placeholder
 * asking the user to select an AI agent.
 */
internal object ComposableSingletonsAiAgentsScreenKt {
  /**
   * Kept as one shared lambda; the string resource is resolved each time it composes, so locale
   * changes still show.
   */
  val selectAgentPlaceholder: @Composable () -> Unit = @Composable { EmptyState(SoftphoneIcons.headsetMic, stringResource(Res.string.sa_ai_agents_select), null) }
}
