package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_all
import torbeto.composeapp.generated.resources.aicc_context_contacts_filter
import torbeto.composeapp.generated.resources.aicc_context_contacts_only_open
import torbeto.composeapp.generated.resources.aicc_context_contacts_total
import org.jetbrains.compose.resources.stringResource

// Bar with the open-only / all toggle for the contacts list and the muted total count.
@Composable
private fun AiccContactsBar(
    total: Int,
    all: Boolean,
    fetching: Boolean,
    onAll: (Boolean) -> Unit,
) {
    // Read here in composable scope, because stringResource is a composable call and cannot run
    // inside the non-composable semantics lambda below.
    val filterA11y = stringResource(Res.string.aicc_context_contacts_filter)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, SuperAppTheme.elementBrand, RoundedCornerShape(8.dp))
                .semantics {
                    contentDescription = filterA11y
                    // RadioGroup together with the group description lets accessibility services
                    // announce the two segments as one exclusive choice.
                    role = Role.RadioGroup
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Selection is derived from the single all flag, so exactly one segment is always
            // selected. Both segments are disabled while fetching.
            AiccContactsSegment(
                label = stringResource(Res.string.aicc_context_contacts_only_open),
                selected = !all,
                enabled = !fetching,
                onClick = { onAll(false) },
            )
            // One-dp divider stretched to the 32dp height of the enclosing row.
            Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(SuperAppTheme.elementBrand))
            AiccContactsSegment(
                label = stringResource(Res.string.aicc_context_contacts_all),
                selected = all,
                enabled = !fetching,
                onClick = { onAll(true) },
            )
        }
        // Weighted spacer takes the leftover width and pushes the total to the end edge.
        Box(modifier = Modifier.weight(1f))
        AiccMutedText(text = stringResource(Res.string.aicc_context_contacts_total, total))
    }
}
