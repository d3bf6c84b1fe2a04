/*
 * Renders one row of the recordings master list inside a lazy list item scope, looking up the
 * group by index and reporting taps through a callback. The row does not track selection itself;
 * it compares its call ID with the ID the caller passes at construction.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.icons.LkIcons

/**
 * Body of one master-list row - leading icon + title block + chevron,
 * in a clickable row with `Role.Tab` that is highlighted when its call
 * is the selected one.
 */
internal class RecordingsSplitListItemContent(
    private val items: List<CallRecordingGroup>,
    private val selectedCallId: String?,
    private val onSelect: (CallRecordingGroup) -> Unit,
) {
    /**
     * The index must fall within items, otherwise items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val group = items[index]
            // The match is on callId alone, so two groups with the same call ID would both be
            // highlighted.
            val isSelected = group.callId == selectedCallId
            val rowBackground = if (isSelected) {
                SuperAppTheme.brandSoft
            } else {
                Color.Transparent
            }
            // Keyed on onSelect and group, so the click lambda keeps its identity across
            // recompositions until either of them changes.
            val onClick = remember(onSelect, group) { { onSelect(group) } }
            // Clip comes before background and clickable, so the tint and the ripple stay inside
            // the rounded corners. Padding comes last, so the padded area is still tappable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(rowBackground)
                    .clickable(role = Role.Tab, onClick = onClick)
                    .heightIn(min = 64.dp)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RecordingLeading()
                // weight(1f) gives the title block all the width left between the leading icon and
                // the chevron.
                RecordingTitleBlock(
                    group = group,
                    modifier = Modifier.weight(1f),
                )
                // The chevron is decorative, so it has no content description.
                Icon(
                    imageVector = LkIcons.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SuperAppTheme.colors.basicTextSecondary,
                )
            }
        }
    }
}
