/*
 * Renders a section where the user picks a knowledge agent, types a question and asks it, then
 * shows a waiting note, a failure note or the answer. RoomKnowledgeAgentSection loads the room's
 * agents from the view model and holds the selection, question, in-flight flag and last outcome as
 * state keyed to roomId. It passes that state into the stateless KnowledgeAgentBlock, which
 * reports every edit back through callbacks. Asking sets the in-flight flag, then launches a
 * coroutine that stores the result of askAgent and clears the flag.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAgent
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_ask
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_error
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_lost
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_question
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_question_placeholder
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_silent
import torbeto.composeapp.generated.resources.backoffice_knowledge_agent_waiting

import org.jetbrains.compose.resources.stringResource

/**
 * Ask-an-agent section: an agent picker, a question input and an Ask button,
 * followed by a waiting or failure note.
 *
 * The question box stays editable while asking; only the Ask action is gated.
 */
@Composable
fun KnowledgeAgentBlock(
    agents: List<RoomKnowledgeAgent>,
    selectedSlug: String?,
    onSelect: (String) -> Unit,
    question: String,
    onQuestionChange: (String) -> Unit,
    asking: Boolean,
    failure: KnowledgeAgentOutcome?,
    onAsk: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(Res.string.backoffice_knowledge_agent),
            color = colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
        // Chips sit in a horizontally scrolling row so any number of agents fits; selection
        // compares slugs, so a null selectedSlug highlights no chip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            agents.forEach { agent ->
                KnowledgeChip(
                    text = agent.displayName,
                    selected = agent.slug == selectedSlug,
                    onClick = { onSelect(agent.slug) },
                )
            }
        }
        KnowledgeTextArea(
            label = stringResource(Res.string.backoffice_knowledge_agent_question),
            value = question,
            onValueChange = onQuestionChange,
            placeholder = stringResource(Res.string.backoffice_knowledge_agent_question_placeholder),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ask is enabled only with an agent selected, a question holding non-whitespace text
            // and no request in flight; a question of "  " keeps it disabled.
            SecondaryButton(
                text = stringResource(Res.string.backoffice_knowledge_agent_ask),
                onClick = onAsk,
                enabled = selectedSlug != null && question.isNotBlank() && !asking,
                loading = asking,
                compact = true,
            )
            // Waiting wins over failure, so an earlier failure stays hidden while a new ask runs;
            // an Answered outcome maps to null, leaving no note beside the button.
            val message = when {
                asking -> stringResource(Res.string.backoffice_knowledge_agent_waiting)
                failure != null -> knowledgeAgentFailureText(failure)
                else -> null
            }
            if (message != null) {
                // The weight lets the note fill the row width left after the button; the colour
                // separates waiting (sub) from failure (danger).
                Text(
                    text = message,
                    color = if (asking) SuperAppTheme.elementSub else colors.danger,
                    style = TypographyTokens.regular12.toTextStyle(),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Answered maps to null so callers treat it as no failure; every other outcome gets its own
 * string.
 */
@Composable
private fun knowledgeAgentFailureText(outcome: KnowledgeAgentOutcome): String? = when (outcome) {
    KnowledgeAgentOutcome.Lost -> stringResource(Res.string.backoffice_knowledge_agent_lost)
    KnowledgeAgentOutcome.Silent -> stringResource(Res.string.backoffice_knowledge_agent_silent)
    KnowledgeAgentOutcome.Failed -> stringResource(Res.string.backoffice_knowledge_agent_error)
    is KnowledgeAgentOutcome.Answered -> null
}

/** [KnowledgeAgentBlock] over [vm]: the open room's agents, the question and the last answer; nothing without agents. */
@Composable
internal fun RoomKnowledgeAgentSection(vm: RoomKnowledgeVM, roomId: String?) {
    // State remembered with roomId as key starts over when the room changes; the list stays empty
    // until the effect below fills it.
    var agents by remember(roomId) { mutableStateOf(emptyList<RoomKnowledgeAgent>()) }
    // Re-runs whenever roomId changes, replacing the list with that room's agents.
    LaunchedEffect(roomId) { agents = vm.roomAgents() }
    // While the list is empty, including before the first load finishes, the section renders
    // nothing and the state below is not yet remembered.
    val first = agents.firstOrNull() ?: return
    // Defaults the selection to the first agent; the initial value is only used when first
    // remembered for a roomId, so a later agent list does not reset it.
    var selected by remember(roomId) { mutableStateOf(first.slug) }
    var question by remember(roomId) { mutableStateOf("") }
    var asking by remember(roomId) { mutableStateOf(false) }
    var outcome by remember(roomId) { mutableStateOf<KnowledgeAgentOutcome?>(null) }
    // The scope belongs to this composition, so leaving it cancels an ask still in progress.
    val scope = rememberCoroutineScope()
    KnowledgeAgentBlock(
        agents = agents,
        selectedSlug = selected,
        onSelect = { selected = it },
        question = question,
        onQuestionChange = { question = it },
        asking = asking,
        failure = outcome,
        onAsk = {
            asking = true
            scope.launch {
                // The trimmed question is sent, and the returned outcome replaces the previous one
                // whether it is an answer or a failure; asking is cleared only after the result is
                // stored.
                outcome = vm.askAgent(selected, question.trim())
                asking = false
            }
        },
    )
    (outcome as? KnowledgeAgentOutcome.Answered)?.let {
        // Only an Answered outcome is shown here, below the block, while failures appear as the
        // note inside it.
        Text(it.text, color = SuperAppTheme.colors.textPrimary, style = TypographyTokens.regular14.toTextStyle())
    }
}
