/*
 * Renders a strip for a list of pinned Matrix event ids, showing the last id as the latest pin,
 * with a dropdown of every pin when there are several. Each shown id becomes a PinnedPreview
 * through rememberPinnedPreview, which prefers the message from the loaded map and otherwise runs
 * the suspend lookup. pinnedPreviewText then turns that preview into a one-line string. Jumping
 * and unpinning are only reported to the caller with the event id. The composables keep just two
 * kinds of local state: whether the dropdown is open, and the lookup result for each id.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.matrixMessageCopyText
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_unpin
import torbeto.composeapp.generated.resources.bo_msg_pinned_deleted
import torbeto.composeapp.generated.resources.bo_msg_pinned_loading
import torbeto.composeapp.generated.resources.bo_msg_pinned_many
import torbeto.composeapp.generated.resources.bo_msg_pinned_show_all
import torbeto.composeapp.generated.resources.bo_msg_pinned_unavailable
import torbeto.composeapp.generated.resources.matrix_pinned_label

import org.jetbrains.compose.resources.stringResource

/**
 * Sizes are plain Int values converted with .dp where they are used.
 */
private const val BAR_ICON_DP = 16
private const val BAR_BUTTON_DP = 32
private const val BAR_BUTTON_ICON_DP = 18
private const val LIST_MAX_WIDTH_DP = 420
/**
 * Cap on preview characters, applied before any sender prefix is added.
 */
private const val PREVIEW_CHARS = 200

/**
 * Strip showing the latest pinned message. With several pins, a dropdown lists
 * them all; ids missing from [loaded] are fetched through [lookup].
 */
@Composable
fun BackofficePinnedBar(
    pinnedIds: List<String>,
    loaded: Map<String, MatrixMessage>,
    lookup: suspend (String) -> MatrixEventLookup?,
    senderName: (MatrixMessage) -> String,
    canUnpin: Boolean,
    onJump: (eventId: String) -> Unit,
    onUnpin: (eventId: String) -> Unit,
) {
    // An empty id list renders nothing, so the rest can assume at least one pin.
    val latestId = pinnedIds.lastOrNull() ?: return
    val latest = rememberPinnedPreview(latestId, loaded[latestId], lookup)
    // The open flag is only set by the expand button, which exists only when there are two or more
    // pins.
    var listOpen by remember { mutableStateOf(false) }
    // Tapping anywhere on the strip, outside its own buttons, jumps to the latest pin.
    Row(
        Modifier
            .fillMaxWidth()
            .background(SuperAppTheme.brandSoft)
            .clickable(role = Role.Button) { onJump(latestId) }
            .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon is decorative, so it has no content description.
        Icon(
            Icons.Rounded.PushPin,
            contentDescription = null,
            modifier = Modifier.size(BAR_ICON_DP.dp),
            tint = SuperAppTheme.elementBrand,
        )
        // The weight lets the text column take the width left over after the icon and buttons, so
        // long previews are ellipsized rather than pushing the buttons off.
        Column(Modifier.weight(1f)) {
            Text(
                text = if (pinnedIds.size > 1) {
                    // The count is put into the resource by plain text replacement of "%d", so
                    // three pins give the string with "3" in place of the placeholder.
                    stringResource(Res.string.bo_msg_pinned_many).replace("%d", pinnedIds.size.toString())
                } else {
                    stringResource(Res.string.matrix_pinned_label)
                },
                color = SuperAppTheme.elementBrand,
                style = TypographyTokens.semibold12.toTextStyle(),
                maxLines = 1,
                softWrap = false,
            )
            // Unlike the dropdown rows, the strip passes senderName, so its single line reads
            // "sender: text".
            Text(
                text = pinnedPreviewText(latest, senderName),
                color = SuperAppTheme.colors.textSecondary,
                style = TypographyTokens.regular12.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
        }
        // The expand button and its menu are only built for two or more pins. The Box anchors the
        // menu to the button.
        if (pinnedIds.size > 1) {
            Box {
                PinnedBarButton(
                    icon = Icons.Rounded.ExpandMore,
                    label = stringResource(Res.string.bo_msg_pinned_show_all),
                    onClick = { listOpen = true },
                )
                DropdownMenu(
                    expanded = listOpen,
                    onDismissRequest = { listOpen = false },
                    modifier = Modifier.widthIn(max = LIST_MAX_WIDTH_DP.dp),
                    containerColor = SuperAppTheme.cardSurface,
                ) {
                    // Newest first.
                    pinnedIds.asReversed().forEach { id ->
                        val preview = rememberPinnedPreview(id, loaded[id], lookup)
                        // Opening a row closes the menu before jumping. Unpinning from a row
                        // leaves the menu open.
                        PinnedListRow(
                            preview = preview,
                            senderName = senderName,
                            canUnpin = canUnpin,
                            onOpen = {
                                listOpen = false
                                onJump(id)
                            },
                            onUnpin = { onUnpin(id) },
                        )
                    }
                }
            }
        }
        // The close button always unpins the latest pin, whatever the menu shows.
        if (canUnpin) {
            PinnedBarButton(
                icon = Icons.Rounded.Close,
                label = stringResource(Res.string.backoffice_ws_unpin),
                onClick = { onUnpin(latestId) },
            )
        }
    }
}

/**
 * A single dropdown entry: a sender line when the message is known, and up to two lines of preview
 * text.
 */
@Composable
private fun PinnedListRow(
    preview: PinnedPreview,
    senderName: (MatrixMessage) -> String,
    canUnpin: Boolean,
    onOpen: () -> Unit,
    onUnpin: () -> Unit,
) {
    // Loading, Deleted and Unavailable previews have no message, so the sender line is skipped for
    // them.
    val message = (preview as? PinnedPreview.Found)?.message
    DropdownMenuItem(
        text = {
            Column {
                message?.let { msg ->
                    Text(
                        text = senderName(msg),
                        color = SuperAppTheme.elementBrand,
                        style = TypographyTokens.semibold12.toTextStyle(),
                        maxLines = 1,
                        softWrap = false,
                    )
                }
                // null is passed as senderName because the sender already has its own line above.
                Text(
                    text = pinnedPreviewText(preview, null),
                    color = SuperAppTheme.colors.textPrimary,
                    style = TypographyTokens.regular14.toTextStyle(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
            }
        },
        onClick = onOpen,
        trailingIcon = if (canUnpin) {
            {
                // The row's unpin button reuses the strip's circular icon button.
                PinnedBarButton(
                    icon = Icons.Rounded.Close,
                    label = stringResource(Res.string.backoffice_ws_unpin),
                    onClick = onUnpin,
                )
            }
        } else {
            // With no unpin rights the item gets no trailing slot at all.
            null
        },
    )
}

/**
 * Circular icon-only button. The label serves as both the tooltip text and the accessibility
 * description.
 */
@Composable
private fun PinnedBarButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    BackofficeTooltip(label) {
        Box(
            Modifier
                .size(BAR_BUTTON_DP.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = label,
                modifier = Modifier.size(BAR_BUTTON_ICON_DP.dp),
                tint = SuperAppTheme.elementSub,
            )
        }
    }
}

/**
 * Resolves a pinned id against the loaded message, falling back to [lookup].
 * A missing looked-up copy is then either redacted (deleted) or unavailable.
 */
@Composable
private fun rememberPinnedPreview(
    eventId: String,
    fromWindow: MatrixMessage?,
    lookup: suspend (String) -> MatrixEventLookup?,
): PinnedPreview {
    // Keyed on eventId, so a different id starts again from Loading instead of showing the
    // previous id's result.
    var resolved by remember(eventId) { mutableStateOf<PinnedPreview>(PinnedPreview.Loading) }
    // The effect restarts when the id changes or when the message enters or leaves the loaded map.
    // Once loaded it returns without a lookup. If the message drops out of the map, the lookup
    // runs again.
    LaunchedEffect(eventId, fromWindow == null) {
        if (fromWindow != null) return@LaunchedEffect
        // The lookup result is mapped onto the preview states. Both a NotAMessage result and a
        // null result become Unavailable.
        resolved = when (val result = lookup(eventId)) {
            is MatrixEventLookup.Found -> PinnedPreview.Found(result.message)
            MatrixEventLookup.Redacted -> PinnedPreview.Deleted
            MatrixEventLookup.NotAMessage, null -> PinnedPreview.Unavailable
        }
    }
    // A loaded copy always wins over any looked-up result. resolved stays Loading in that case but
    // is not shown.
    return fromWindow?.let { PinnedPreview.Found(it) } ?: resolved
}

@Composable
private fun pinnedPreviewText(
    preview: PinnedPreview,
    senderName: ((MatrixMessage) -> String)?,
): String {
    // Each non-found state shows a fixed resource string.
    return when (preview) {
        PinnedPreview.Loading -> stringResource(Res.string.bo_msg_pinned_loading)
        PinnedPreview.Deleted -> stringResource(Res.string.bo_msg_pinned_deleted)
        PinnedPreview.Unavailable -> stringResource(Res.string.bo_msg_pinned_unavailable)
        is PinnedPreview.Found -> {
            // Newlines become spaces so the text fits one line, then it is cut to 200 characters.
            // The sender prefix is added after the cut, so the full string can be longer than 200.
            val text = matrixMessageCopyText(preview.message).replace('\n', ' ').take(PREVIEW_CHARS)
            if (senderName == null) text else "${senderName(preview.message)}: $text"
        }
    }
}
