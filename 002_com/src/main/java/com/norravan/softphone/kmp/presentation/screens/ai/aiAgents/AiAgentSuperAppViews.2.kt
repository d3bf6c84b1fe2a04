package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.lk.presentation.components.LkVerticalScrollbar
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.KitSearchFieldStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_search_placeholder
import torbeto.composeapp.generated.resources.sa_ai_agents_create
import torbeto.composeapp.generated.resources.sa_ai_agents_empty
import torbeto.composeapp.generated.resources.sa_ai_agents_empty_subtitle
import torbeto.composeapp.generated.resources.sa_ai_agents_search_empty
import org.jetbrains.compose.resources.stringResource

// Lays out the AI agents list: the empty state, the search field,
// the scrollable agent list and the create button.
@Composable
fun AiAgentsListBody(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent?) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String?,
    modifier: Modifier = Modifier,
) {
    // With no agents at all, the empty state replaces the whole screen, search field and create
    // button included. Its action only ignores taps when creation is not allowed; it is never
    // shown as disabled.
    if (agents.isEmpty()) {
        EmptyState(
            icon = SoftphoneIcons.headsetMic,
            title = stringResource(Res.string.sa_ai_agents_empty),
            subtitle = stringResource(Res.string.sa_ai_agents_empty_subtitle),
            modifier = modifier,
            actionLabel = stringResource(Res.string.sa_ai_agents_create),
            onAction = { if (canCreate) onOpenAgent(null) },
        )
        return
    }
    // Checking the full list first keeps "no agents yet" apart from "no agents match the query".
    val shown = matchingAgents(agents, query)
    Column(modifier = modifier.fillMaxSize()) {
        KitSearchField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = stringResource(Res.string.sa_ai_agent_search_placeholder),
            style = KitSearchFieldStyle.Filled,
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 20.dp),
        )
        // The search field stays visible here so the query can still be changed. The weight keeps
        // the create button at the bottom.
        if (shown.isEmpty()) {
            EmptyState(
                icon = SoftphoneIcons.headsetMic,
                title = stringResource(Res.string.sa_ai_agents_search_empty),
                subtitle = null,
                modifier = Modifier.weight(1f),
            )
        } else {
            // The state is remembered only while this branch is composed, so going to no matches
            // and back resets the scroll to the top.
            val listState = rememberLazyListState()
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = 20.dp,
                        end = 20.dp,
                        top = 20.dp,
                        bottom = 20.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Only an exact, case-sensitive "ACTIVE" status counts as active.
                    items(shown) { agent ->
                        AgentCard(
                            agent = agent,
                            selected = agent.id == selectedAgentId,
                            isActive = agent.status == "ACTIVE",
                            onClick = { onOpenAgent(agent) },
                        )
                    }
                }
                // Drawn after the list so it sits on top at the right edge, and it follows the
                // same list state.
                LkVerticalScrollbar(
                    listState = listState,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }
        }
        // Outside the list, so it stays visible while scrolling. Here it is disabled rather than
        // silently ignoring taps.
        ButtonPrimary(
            label = stringResource(Res.string.sa_ai_agents_create),
            onClick = { onOpenAgent(null) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            enabled = canCreate,
        )
    }
}
