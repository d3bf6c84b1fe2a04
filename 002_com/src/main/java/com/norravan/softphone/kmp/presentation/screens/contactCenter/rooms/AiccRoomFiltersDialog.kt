/*
 * Lets the user pick a set of tag ids inside a dialog with cancel and apply actions. The selection
 * lives only in local state seeded from initialTags. Nothing leaves the dialog until apply passes
 * the current list to onApply, while cancel and dismissal both go to onDismiss and drop any edits.
 * The chips start with an "all" chip, which stands for an empty selection, followed by one toggle
 * chip per tag with its count.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.kmp.presentation.screens.contactCenter.tags.AiccTagDot
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogScaffold
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_apply
import torbeto.composeapp.generated.resources.aicc_rooms_cancel
import torbeto.composeapp.generated.resources.aicc_rooms_filters
import torbeto.composeapp.generated.resources.aicc_rooms_filters_tags
import torbeto.composeapp.generated.resources.aicc_rooms_tags_all
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun AiccRoomFiltersDialog(
    initialTags: List<String>,
    tags: List<AiccTag>,
    tagCounts: Map<String, Int>,
    onApply: (List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so a new initialTags value after the first composition does not reset
    // the selection. Each edit assigns a new list rather than changing the old one, which is what
    // makes the chips recompose.
    var picked by remember { mutableStateOf(initialTags) }
    CatalogDialogScaffold(
        title = stringResource(Res.string.aicc_rooms_filters),
        onDismiss = onDismiss,
        actions = {
            ButtonSecondary(stringResource(Res.string.aicc_rooms_cancel), onClick = onDismiss)
            ButtonPrimary(stringResource(Res.string.aicc_rooms_apply), onClick = { onApply(picked) })
        },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(Res.string.aicc_rooms_filters_tags),
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This chip is active exactly when nothing is picked. Clicking it clears every
                // tag, so picked [a, b] becomes [].
                AiccQueueChip(
                    label = stringResource(Res.string.aicc_rooms_tags_all),
                    active = picked.isEmpty(),
                    onClick = { picked = emptyList() },
                )
                // Chips follow the order of tags, and each tag's id is compared by equality
                // against picked. A tag missing from tagCounts shows a count of 0. Clicking
                // toggles membership: with picked [a], tapping b gives [a, b], and tapping a next
                // gives [b]. Newly added ids go to the end of the list.
                tags.forEach { tag ->
                    AiccQueueChip(
                        label = tag.name,
                        active = tag.id in picked,
                        count = tagCounts[tag.id] ?: 0,
                        onClick = {
                            picked = if (tag.id in picked) picked - tag.id else picked + tag.id
                        },
                        leading = { AiccTagDot(tag.color) },
                    )
                }
            }
        }
    }
}
