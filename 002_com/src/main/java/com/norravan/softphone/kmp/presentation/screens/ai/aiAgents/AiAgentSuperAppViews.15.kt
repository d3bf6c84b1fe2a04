package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.superapp.designsystem.components.KitCheckbox
import org.jetbrains.compose.resources.stringResource

// Modes that can be enabled together, in the order they are shown.
private val aiAgentCombinableModeOrder =
    AiAgentCallModes.entries.filter {
        it !== AiAgentCallModes.INBOUND_ONLY &&
            it !== AiAgentCallModes.OUTBOUND_ONLY
    }

private fun voiceKey(voice: AiAgentVoice): Any = voice.id
/**
 * Keys are number ids, and index is unused; ids must be unique within the list, because duplicate
 * lazy-list keys throw.
 */
private fun numberKey(index: Int, number: DidWithForwards): Any = number.id

private fun LazyListScope.numberItems(
    numbers: List<DidWithForwards>,
    selectedId: String?,
    onPick: (String) -> Unit,
) {
    items(
        count = numbers.size,
        key = { index ->
            numberKey(index, numbers[index])
        },
    ) { index ->
        NumberRow(
            numbers = numbers,
            index = index,
            selectedId = selectedId,
            onPick = onPick,
        )
    }
}

@Composable
private fun FlowRowScope.combinableModeItems(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
) {
    aiAgentCombinableModeOrder.forEach { mode ->
        val checked = mode in selected
        Row(
            Modifier
                .heightIn(min = 56.dp)
                .toggleable(
                    value = checked,
                    role = Role.Checkbox,
                    onValueChange = {
                        onToggle(mode)
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            ModeLabel(stringResource(mode.labelRes))
            KitCheckbox(
                checked = checked,
                onCheckedChange = null,
            )
        }
    }
}

// Default voice entry; picking it clears the selected voice.
@Composable
private fun LazyItemScope.voiceItem(
    defaultName: String,
    selectedVoiceId: String?,
    onPick: (String?) -> Unit,
) {
    // Keyed on selectedVoiceId and onPick so the click handler never acts on a stale selection or
    // callback.
    val onVoiceClick =
        remember(selectedVoiceId, onPick) {
            {
                // Picking the default entry while it is already selected does nothing, so
                // onPick(null) fires only when a real voice is selected.
                if (selectedVoiceId != null) onPick(null)
            }
        }
    AiAgentCard(
        title = defaultName,
        selected = selectedVoiceId == null,
        onClick = onVoiceClick,
    )
}
