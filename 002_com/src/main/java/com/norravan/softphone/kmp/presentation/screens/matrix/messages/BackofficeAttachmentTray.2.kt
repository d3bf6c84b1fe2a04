package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_attach_remove
import torbeto.composeapp.generated.resources.bo_msg_attach_retry
import torbeto.composeapp.generated.resources.bo_msg_attach_upload_failed
import torbeto.composeapp.generated.resources.bo_msg_attach_uploading
import org.jetbrains.compose.resources.stringResource

/**
 * Width of each chip; the drag step in TrayChip assumes this value plus the row's 8dp spacing.
 */
private const val TILE_DP = 44
private const val CHIP_WIDTH_DP = 220

/** Tile glyph: file extension (falling back to the first letter). */
private fun tileLabel(fileName: String): String {
    // A dot at index 0 (a name like ".env") or at the end gives no extension, so those names fall
    // back to their first character.
    val dot = fileName.lastIndexOf('.')
    return if (dot > 0 && dot < fileName.length - 1) {
        // The extension is capped at four characters: "report.docx" shows "DOCX" and "clip.jpeg2"
        // shows "JPEG".
        fileName.substring(dot + 1, minOf(fileName.length, dot + 5)).uppercase()
    } else {
        // An empty name yields an empty label.
        fileName.take(1).uppercase()
    }
}

/** Horizontally-scrollable tray of pending attachments. */
@Composable
fun BackofficeAttachmentTrayRow(tray: BackofficeAttachmentTray, modifier: Modifier = Modifier) {
    // With no items the tray takes no space at all.
    if (tray.items.isEmpty()) return

    Column(modifier = modifier.fillMaxWidth().padding(top = 4.dp)) {
        // The combined bar appears only for several items; a single upload already shows its own
        // bar inside its chip.
        if (tray.isUploading && tray.items.size > 1) {
            LinearProgressIndicator(
                progress = { tray.overallProgress },
                modifier = Modifier.fillMaxWidth().height(2.dp),
                color = SuperAppTheme.elementBrand,
                trackColor = SuperAppTheme.colors.textFieldContainer,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The target index is clamped, so a drag past either end moves the chip to the first
            // or last slot.
            tray.items.forEachIndexed { index, item ->
                TrayChip(
                    item = item,
                    enabled = !tray.sending,
                    onRemove = { tray.remove(item.id) },
                    onRetry = { tray.retry(item.id) },
                    onDrag = { steps ->
                        tray.move(index, (index + steps).coerceIn(0, tray.items.lastIndex))
                    },
                )
            }
        }
    }
}

/** One tray chip. Long-press-and-drag slides it along the row. */
@Composable
private fun TrayChip(
    item: BackofficeTrayItem,
    enabled: Boolean,
    onRemove: () -> Unit,
    onRetry: () -> Unit,
    onDrag: (steps: Int) -> Unit,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // One chip advance = its width + the tray row's 8dp arrangement.
    val stepPx = with(LocalDensity.current) { 228.dp.toPx() }
    var dragOffset by remember { mutableFloatStateOf(0f) }
    // The handler is rebuilt when enabled or onDrag changes. It is also a pointerInput key, so the
    // running detector restarts with the new values. When disabled, the handler installs no
    // detector and the chip ignores drags.
    val dragGesture = remember(enabled, stepPx, onDrag) {
        PointerInputEventHandler {
            if (enabled) {
                // The drag is applied only when it ends. toInt truncates toward zero: at density 1
                // a 500px drag gives 2 steps, 200px gives 0, and -300px gives -1.
                detectDragGesturesAfterLongPress(
                    onDragEnd = {
                        val steps = (dragOffset / stepPx).toInt()
                        dragOffset = 0f
                        if (steps != 0) onDrag(steps)
                    },
                    onDragCancel = { dragOffset = 0f },
                    onDrag = { change, amount ->
                        change.consume()
                        dragOffset += amount.x
                    },
                )
            }
        }
    }

    Row(
        modifier = Modifier.width(CHIP_WIDTH_DP.dp)
            .background(colors.textFieldContainer, shape)
            .border(1.dp, SuperAppTheme.rowDivider, shape)
            .pointerInput(item.id, enabled, dragGesture)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tile: image thumbnail when one could be prepared, else the brand letter tile.
        Box(
            modifier = Modifier.size(TILE_DP.dp).clip(RoundedCornerShape(6.dp)).background(SuperAppTheme.brandSoft),
            contentAlignment = Alignment.Center,
        ) {
            if (item.thumbnail != null) {
                Image(
                    bitmap = item.thumbnail,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Text(
                    text = tileLabel(item.file.name),
                    color = SuperAppTheme.elementBrand,
                    style = TypographyTokens.semibold12.toTextStyle(),
                )
            }
        }

        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            BackofficeTooltip(item.file.name) {
                Text(
                    text = item.file.name,
                    color = colors.textPrimary,
                    style = TypographyTokens.regular12.toTextStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            when (item.status) {
                BackofficeTrayStatus.UPLOADING -> {
                    val uploading = stringResource(Res.string.bo_msg_attach_uploading)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BackofficeTooltip(uploading) {
                            LinearProgressIndicator(
                                progress = { item.progress },
                                modifier = Modifier.width(96.dp).height(4.dp).clip(CircleShape),
                                color = SuperAppTheme.elementBrand,
                                trackColor = colors.background,
                            )
                        }
                        Text(
                            text = "${(item.progress * 100).toInt()}%",
                            color = colors.textSecondary,
                            style = TypographyTokens.regular11.toTextStyle(),
                        )
                    }
                }
                BackofficeTrayStatus.FAILED -> Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = stringResource(Res.string.bo_msg_attach_upload_failed),
                        modifier = Modifier.weight(1f, fill = false),
                        color = colors.danger,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TypographyTokens.regular11.toTextStyle(),
                    )
                    Text(
                        text = stringResource(Res.string.bo_msg_attach_retry),
                        modifier = Modifier.clickable(enabled = enabled, role = Role.Button, onClick = onRetry),
                        color = SuperAppTheme.elementBrand,
                        style = TypographyTokens.medium12.toTextStyle(),
                    )
                }
                BackofficeTrayStatus.READY -> Text(
                    text = formatBackofficeFileSize(item.file.bytes.size.toLong()) ?: "",
                    color = colors.textSecondary,
                    style = TypographyTokens.regular11.toTextStyle(),
                )
            }
        }

        // One label serves as the tooltip, the click label and the icon description.
        val removeLabel = stringResource(Res.string.bo_msg_attach_remove)
        BackofficeTooltip(removeLabel) {
            Box(
                modifier = Modifier.size(28.dp).clip(CircleShape)
                    .clickable(enabled = enabled, role = Role.Button, onClickLabel = removeLabel, onClick = onRemove),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = removeLabel,
                    modifier = Modifier.size(16.dp),
                    tint = colors.textSecondary,
                )
            }
        }
    }
}
