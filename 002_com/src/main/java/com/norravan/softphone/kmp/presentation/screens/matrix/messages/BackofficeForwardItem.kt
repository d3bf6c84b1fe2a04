/*
 * Renders one selectable row in a lazy list of forward targets, showing the target's name, a
 * checkbox and that target's forward status. Selection and per-target results live in snapshot
 * state maps keyed by Matrix room id, so toggling a row or recording a result recomposes the rows
 * that read it. Clicking a row adds or removes its id in the selection map. A failed target offers
 * a retry button that hands the held targets, feature, content, texts and callbacks to
 * retryForward. A row is locked while a send is in progress or once its target has been sent.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.serialization.json.JsonObject

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_attach_retry

import org.jetbrains.compose.resources.stringResource

/**
 * Holds the row data, the two shared state maps and every value retryForward needs, so ItemContent
 * only has to take an index.
 */
private class BackofficeForwardItem(
    private val items: List<BackofficeForwardTarget>,
    private val results: SnapshotStateMap<String, ForwardState>,
    private val selected: SnapshotStateMap<String, Boolean>,
    private val sending: Boolean,
    private val colors: SuperAppColors,
    private val targets: List<BackofficeForwardTarget>,
    private val feature: BackofficeMessagesFeature,
    private val userId: String?,
    private val viewModel: MatrixVM,
    private val content: JsonObject,
    private val notice: MatrixCopyNotice,
    private val sentText: String,
    private val onDismiss: () -> Unit,
    private val failedText: String,
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // The index must be within items, since a list lookup outside its bounds throws.
        val item = items[index]
        // Null means no forward attempt has been recorded for this room yet.
        val state = results[item.matrixRoomId]
        // A missing key counts as not selected, so both removal and a stored false read as
        // unselected.
        val isSelected = selected[item.matrixRoomId] == true
        // For example, with sending false and state SENT the row stays locked, so a room that
        // already received the message cannot be picked again. A FAILED row stays clickable unless
        // a send is running.
        val locked = sending || state == ForwardState.SENT
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = !locked, role = Role.Checkbox) {
                    // isSelected was read when the row was composed. The map write then triggers
                    // recomposition, which reads the new value.
                    if (isSelected) {
                        // Removing the key keeps only selected room ids as entries, instead of
                        // storing false.
                        selected.remove(item.matrixRoomId)
                    } else {
                        selected[item.matrixRoomId] = true
                    }
                }
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Checkbox tinted with the brand accent.
            Checkbox(
                checked = isSelected,
                onCheckedChange = null, // row click toggles
                enabled = !locked,
                colors = CheckboxDefaults.colors(checkedColor = SuperAppTheme.elementBrand),
            )
            // weight(1f) lets the name fill the remaining width and ellipsize, which keeps the
            // status indicator pinned to the row's end.
            Text(
                text = item.name,
                style = TypographyTokens.regular14.toTextStyle(),
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // With no recorded state, nothing is drawn after the name.
            when (state) {
                null -> Unit
                ForwardState.SENDING -> Spinner(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                ForwardState.SENT -> Icon(
                    Icons.Rounded.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.success,
                )
                ForwardState.FAILED -> {
                    // Failed row: error icon plus a retry button for this target.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Rounded.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = colors.danger,
                        )
                        Spacer(Modifier.width(4.dp))
                        // Retry is disabled while any send is running, which keeps it from
                        // overlapping an ongoing forward.
                        TextButton(
                            text = stringResource(Res.string.bo_msg_attach_retry),
                            onClick = {
                                retryForward(targets, feature, userId, item, results, failedText, viewModel, content, notice, sentText, onDismiss)
                            },
                            enabled = !sending,
                        )
                    }
                }
            }
        }
    }
}
