package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.tokens.TypographyTokens

// Card content: optional radio, title and an optional detail line.
@Composable
private fun ColumnScope.aiAgentCardBody(
    mark: Modifier,
    tap: Modifier,
    selected: Boolean?,
    colors: SuperAppColors,
    title: String,
    detail: String?,
) {
    // Padding is applied after mark and tap, so the tap area and the mark cover the padded edges
    // as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(mark)
            .then(tap)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null selection hides the radio entirely, while false shows an unselected radio.
        if (selected != null) {
            KitRadio(selected)
        }
        // Weight gives the text column the width left over after the radio.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = colors.basicTextPrimary,
                style = TypographyTokens.ds18Medium.toTextStyle(),
            )
            // Blank details are skipped as well as null ones, so no empty line and no extra 8dp
            // gap appear under the title.
            if (!detail.isNullOrBlank()) {
                Text(
                    text = detail,
                    color = SuperAppTheme.kitTextTertiary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                )
            }
        }
    }
}

@Composable
private fun aiAgentCardReplay(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
    detail: String?,
    selected: Boolean?,
    highlighted: Boolean,
) {
    AiAgentCard(title, onClick, modifier, detail, selected, highlighted)
}

@Composable
private fun aiAgentsListBodyReplay(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String,
    modifier: Modifier,
) {
    AiAgentsListBody(
        agents = agents,
        query = query,
        onQueryChange = onQueryChange,
        onOpenAgent = onOpenAgent,
        canCreate = canCreate,
        selectedAgentId = selectedAgentId,
        modifier = modifier,
    )
}

private fun LazyListScope.aiAgentsListItems(
    shown: List<AiAgent>,
    onOpenAgent: (AiAgent) -> Unit,
    selectedAgentId: String,
) {
    // Keys come from agent ids, so ids must be unique within the shown list; Compose lazy lists
    // throw on a duplicate key.
    items(
        items = shown,
        key = { it.id },
    ) { agent ->
        AiAgentCard(
            title = agent.name,
            onClick = { onOpenAgent(agent) },
            highlighted = agent.id == selectedAgentId,
        )
    }
}

/**
 * The arguments are positional, and query and selectedAgentId are both strings, so reordering the
 * target's parameters would swap them without a compile error.
 */
@Composable
private fun aiAgentsListBodyRestart(
    agents: List<AiAgent>,
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenAgent: (AiAgent) -> Unit,
    canCreate: Boolean,
    selectedAgentId: String,
    modifier: Modifier,
): Unit = AiAgentsListBody(
    agents, query, onQueryChange, onOpenAgent, canCreate,
    selectedAgentId, modifier,
)

@Composable
private fun aiAgentEditorContentReplay(
    ui: AiAgentEditorUi,
    actions: AiAgentEditorActions,
    modifier: Modifier,
) {
    AiAgentEditorContent(ui, actions, modifier)
}

@Composable
private fun aiAgentHeaderReplay(
    title: String,
    onBack: () -> Unit
) {
    AiAgentHeader(title, onBack)
}
