package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.components.KitSheetHeader
import com.norravan.superapp.designsystem.components.KitText
import com.norravan.superapp.designsystem.theme.AppColor
import com.norravan.superapp.designsystem.theme.AppType
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_mode_title
import torbeto.composeapp.generated.resources.sa_ai_agent_select_number
import org.jetbrains.compose.resources.stringResource

/**
 * Picking a row only reports the whole DidWithForwards to onPick; selection state stays with the
 * caller.
 */
@Composable
internal fun AiAgentNumberSheetBody(
    numbers: List<DidWithForwards>,
    selectedId: String?,
    onPick: (DidWithForwards) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        KitSheetHeader(
            title    = stringResource(Res.string.sa_ai_agent_select_number),
        )
        // weight(1f, fill = false) lets the list take only the height its rows need, but never
        // more than the space left under the header, so a long list scrolls instead of pushing the
        // header out.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            itemsIndexed(numbers) { index, did ->
                if (index > 0) KitRule()
                // Rows are matched by id, so a null selectedId marks no row.
                val selected = did.id == selectedId
                Row(
                    modifier          = Modifier
                        .fillMaxWidth()
                        .clickable { onPick(did) }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Column {
                        KitText(
                            text  = did.number.formatW7b(),
                            style = AppType.Mono.copy(
                                fontSize = 14.sp,
                                color    = AppColor.Ink,
                            ),
                        )
                        // A null or empty label adds no second line, so the row shows the number
                        // alone.
                        did.label?.takeIf { it.isNotEmpty() }?.let { lbl ->
                            KitText(
                                text  = lbl,
                                style = AppType.Caption.copy(color = AppColor.Sub),
                            )
                        }
                    }
                    if (selected) {
                        Icon(
                            imageVector        = Icons.Filled.Check,
                            contentDescription = null,
                            tint               = AppColor.Accent,
                            modifier           = Modifier.size(16.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun AiAgentModesSheetBody(
    selected: Set<AiAgentCallModes>,
    onToggle: (AiAgentCallModes) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        KitSheetHeader(
            title      = stringResource(Res.string.sa_ai_agent_mode_title),
            topPadding = 20.dp,
        )
        // Rules wrap every mode row, including one after the last.
        KitRule()
        // Toggling is passed straight to onToggle; this body does not enforce any rule between
        // ALWAYS, NEVER and the combinable modes.
        SingleModeRow(
            mode     = AiAgentCallModes.ALWAYS,
            selected = selected,
            onToggle = onToggle,
        )
        KitRule()
        CombinableModesRow(selected = selected, onToggle = onToggle)
        KitRule()
        SingleModeRow(
            mode     = AiAgentCallModes.NEVER,
            selected = selected,
            onToggle = onToggle,
        )
        KitRule()
    }
}
