package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.DashboardCard
import com.norravan.superapp.designsystem.components.DashboardCardShadow
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_always
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_busy
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_never
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_no_answer
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_not_in_contacts
import org.jetbrains.compose.resources.StringResource

private const val DEFAULT_VOICE_KEY = "voice:default"

internal val aiAgentCombinableModeOrder = listOf(
    AiAgentCallModes.NO_ANSWER,
    AiAgentCallModes.NOT_IN_CONTACTS,
    AiAgentCallModes.BUSY,
)

/**
 * Summaries always list ALWAYS first and NEVER last, with the combinable modes between them,
 * whatever order the set iterates in.
 */
private val aiAgentModeDisplayOrder =
    listOf(AiAgentCallModes.ALWAYS) + aiAgentCombinableModeOrder + listOf(AiAgentCallModes.NEVER)

internal fun aiAgentModesSummary(
    modes: Set<AiAgentCallModes>,
    label: (AiAgentCallModes) -> String,
): String {
    // An empty set yields an empty string. Modes absent from the display order would be dropped,
    // but the exhaustive labelRes mapping shows all five modes are listed.
    return aiAgentModeDisplayOrder
        .filter { it in modes }
        .joinToString(separator = ", ") { label(it) }
}

internal val AiAgentCallModes.labelRes: StringResource
    get() = when (this) {
        AiAgentCallModes.ALWAYS -> Res.string.sa_ai_agent_mode_always
        AiAgentCallModes.NO_ANSWER -> Res.string.sa_ai_agent_mode_no_answer
        AiAgentCallModes.BUSY -> Res.string.sa_ai_agent_mode_busy
        AiAgentCallModes.NEVER -> Res.string.sa_ai_agent_mode_never
        AiAgentCallModes.NOT_IN_CONTACTS -> Res.string.sa_ai_agent_mode_not_in_contacts
    }

internal fun matchingAgents(agents: List<AiAgent>, query: String): List<AiAgent> {
    val text = query.trim()
    // A blank or whitespace-only query returns the input list itself, unfiltered.
    if (text.isEmpty()) return agents
    return agents.filter {
        it.name.contains(text, ignoreCase = true) ||
            it.description.contains(text, ignoreCase = true)
    }
}

/**
 * Unlike matchingAgents, this checks only the name, never a description. A blank query matches
 * every name.
 */
internal fun aiAgentNameMatches(name: String, query: String): Boolean {
    val text = query.trim()
    return text.isEmpty() || name.contains(text, ignoreCase = true)
}

// Formats as dd.MM.yyyy HH:mm in the system time zone; returns the input unchanged if it can't be parsed.
internal fun formatAiAgentUpdatedAt(raw: String): String = runCatching {
    // Conversion uses the device's current zone, so the same stored instant can show a different
    // day on another device.
    val dt = Instant.parse(raw).toLocalDateTime(TimeZone.currentSystemDefault())
    buildString {
        // Day, month, hour and minute are zero-padded to two digits, so day 5 at 9:07 renders as
        // "05.…" and "09:07".
        append(dt.dayOfMonth.toString().padStart(2, '0'))
        append('.')
        append(dt.monthNumber.toString().padStart(2, '0'))
        append('.')
        append(dt.year)
        append(' ')
        append(dt.hour.toString().padStart(2, '0'))
        append(':')
        append(dt.minute.toString().padStart(2, '0'))
    }
}.getOrElse { raw }

@Composable
internal fun AiAgentCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    detail: String? = null,
    selected: Boolean? = null,
    highlighted: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    // A null selection gives plain button semantics. A non-null value makes the card a radio item
    // so its checked state is announced.
    val selectionModifier = if (selected == null) {
        Modifier.clickable(role = Role.Button, onClick = onClick)
    } else {
        Modifier.selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
    }
    val backgroundModifier =
        if (highlighted) Modifier.background(colors.chipContainer) else Modifier
    DashboardCard(
        modifier,
        0,
        0,
        16.dp,
        DashboardCardShadow.Soft,
    ) {
        AiAgentCardContent(
            backgroundModifier = backgroundModifier,
            selectionModifier = selectionModifier,
            selected = selected,
            colors = colors,
            title = title,
            detail = detail,
        )
    }
}
