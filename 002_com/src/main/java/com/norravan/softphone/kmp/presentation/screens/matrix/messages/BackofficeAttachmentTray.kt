/*
 * Holds the attachments staged for a message and draws them as a scrollable row of chips. Adding a
 * file puts a new item in the snapshot list and starts its upload at once in the given scope. Each
 * upload decodes an image thumbnail first, then calls the feature's upload with a progress
 * callback and marks the item READY or FAILED. The composable reads the same items and their
 * status, progress and thumbnail, and sends remove, retry and drag-reorder actions back to the
 * tray by item id or index. While `sending` is true the chips turn these actions off.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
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
 * Stages files before send: each added file is uploaded right away, with
 * per-item progress, status, retry, removal and reordering. At most 10
 * files are held, and files over the feature's upload limit are rejected
 * when added.
 *
 * State is snapshot-backed so Compose observers see add/progress/status
 * changes reactively.
 */
@Stable
class BackofficeAttachmentTray internal constructor(
    private val feature: BackofficeMessagesFeature,
    private val scope: CoroutineScope,
) {
    /**
     * The list order is the order the row shows and the order move() changes; ids are random UUID
     * strings, and lookups by id take the first match.
     */
    val items: SnapshotStateList<BackofficeTrayItem> = mutableStateListOf()

    /** True while a grouped send is in flight. */
    var sending by mutableStateOf(false)
        /**
         * The row passes !sending to each chip as enabled, so remove, retry and drag are off while
         * a send is running.
         */
        internal set

    /** The plan pinned for the current send pass. */
    internal var pendingPlan: BackofficeAttachmentGroupPlan? = null

    /**
     * add() checks this before each file. Example: with 8 staged and 4 added, 2 are accepted, then
     * one TooMany is reported and the loop stops, so the fourth file gets no callback.
     */
    val isFull: Boolean get() = items.size >= 10

    /**
     * Worked out from item statuses on every read; nothing is cached.
     */
    val isUploading: Boolean get() = items.any { it.status == BackofficeTrayStatus.UPLOADING }

    val hasErrors: Boolean get() = items.any { it.status == BackofficeTrayStatus.FAILED }

    /** Byte-weighted 0..1 across every item. */
    val overallProgress: Float
        get() {
            // Returns early on an empty list. The total is also coerced to 1, so a tray of only
            // zero-byte files gives 0 rather than NaN.
            if (items.isEmpty()) return 0f
            // Example: files of 100 and 300 bytes at progress 1.0 and 0.5 give done = 100 + 150 =
            // 250, and 250 / 400 = 0.625.
            val total = items.sumOf { it.file.bytes.size.toLong() }.coerceAtLeast(1L)
            var done = 0.0
            for (it in items) done += it.progress * it.file.bytes.size
            return done.toFloat() / total
        }

    /**
     * Stage files: stop once the tray is full, reject oversize files, and
     * start each accepted file's upload immediately. Every rejection is
     * reported through [onRejected].
     */
    fun add(files: List<BackofficeLocalFile>, onRejected: (BackofficeTrayRejection) -> Unit) {
        // The limit is read once per call, so every file in this batch is checked against the same
        // value.
        val limit = feature.uploadLimitBytes()
        for (file in files) {
            // The full check comes before the size check, so once the tray is full even an
            // oversize file is reported as TooMany, and only one TooMany is reported however many
            // files remain.
            if (isFull) {
                onRejected(BackofficeTrayRejection.TooMany)
                break
            }
            // A file exactly at the limit is accepted; only larger files are rejected, and later
            // files are still checked.
            if (file.bytes.size > limit) {
                onRejected(BackofficeTrayRejection.TooLarge(limit))
                continue
            }
            // Each item gets a fresh random id, so the same file added twice becomes two separate
            // items.
            val item = BackofficeTrayItem(id = Uuid.random().toString(), file = file)
            items.add(item)
            // The item is already in the list when its job is created, so remove() and clear() can
            // find and cancel it.
            upload(item)
        }
    }

    private fun upload(item: BackofficeTrayItem) {
        // Cancelling the old job first means a retry of an item that is still uploading does not
        // leave two coroutines writing progress and status to the same item.
        item.job?.cancel()
        item.status = BackofficeTrayStatus.UPLOADING
        item.progress = 0f
        // The job is stored on the item so that remove(), clear() and a later upload() can cancel
        // it.
        item.job = scope.launch {
            // Decode the thumbnail once; best-effort — a decode failure
            // just leaves it null.
            if (item.isImage && item.thumbnail == null) {
                // The decode runs on Dispatchers.Default. Because of the thumbnail == null check,
                // a retry skips decoding once a thumbnail exists, but a decode that failed is
                // tried again.
                val bmp = withContext(Dispatchers.Default) {
                    runCatching { decodeImageBitmap(item.file.bytes) }.getOrNull()
                }
                item.thumbnail = bmp
                // Width and height come from the decoded bitmap and stay null when decoding
                // failed.
                item.width = bmp?.width
                item.height = bmp?.height
            }
            // upload returns a Result. On success progress is forced to 1 in case the last
            // callback reported less; on failure progress stays where it stopped.
            feature
                .upload(item.file.bytes, item.file.mimeType) { p -> item.progress = p }
                .fold(
                    onSuccess = { url ->
                        item.mxcUrl = url
                        item.progress = 1f
                        item.status = BackofficeTrayStatus.READY
                    },
                    onFailure = { item.status = BackofficeTrayStatus.FAILED },
                )
        }
    }

    /** Restart one item's upload. */
    fun retry(id: String) {
        // An unknown id is ignored. Any status, READY included, restarts the upload from zero
        // progress.
        items.firstOrNull { it.id == id }?.let { upload(it) }
    }

    /** Retry every currently-failed item. */
    fun retryFailed() {
        // The failed items are collected before any restart, so statuses changed by upload() do
        // not affect which items are picked.
        items.filter { it.status == BackofficeTrayStatus.FAILED }.forEach { upload(it) }
    }

    fun remove(id: String) {
        // An unknown id returns quietly. The job is cancelled before removal so its coroutine
        // stops updating an item the list no longer holds.
        val item = items.firstOrNull { it.id == id } ?: return
        item.job?.cancel()
        items.remove(item)
    }

    fun move(from: Int, to: Int) {
        // Out-of-range or equal indexes do nothing. `to` is a position after the removal: [A,B,C]
        // with move(0,2) gives [B,C] then [B,C,A].
        if (from !in items.indices || to !in items.indices || from == to) return
        val item = items.removeAt(from)
        items.add(to, item)
    }

    fun clear() {
        // Every upload is cancelled before the list empties. The pinned plan is also dropped, so a
        // later send pass does not reuse it.
        items.forEach { it.job?.cancel() }
        items.clear()
        pendingPlan = null
    }
}

/**
 * Side length, in dp, of the square thumbnail or label tile.
 */
private const val TILE_DP = 44

/**
 * stepPx in TrayChip hard-codes 228dp, which is this width plus the row's 8dp spacing; change both
 * together.
 */
private const val CHIP_WIDTH_DP = 220

/** Tile glyph: file extension (falling back to the first letter). */
private fun tileLabel(fileName: String): String {
    // dot > 0 sends names like ".env" to the first-character branch, and a trailing dot does too.
    // "report.pdf" gives "PDF", "archive.backup" gives "BACK", "README" gives "R", and an empty
    // name gives "".
    val dot = fileName.lastIndexOf('.')
    return if (dot > 0 && dot < fileName.length - 1) {
        fileName.substring(dot + 1, minOf(fileName.length, dot + 5)).uppercase()
    } else {
        fileName.take(1).uppercase()
    }
}

/** Horizontally-scrollable tray of pending attachments. */
@Composable
fun BackofficeAttachmentTrayRow(tray: BackofficeAttachmentTray, modifier: Modifier = Modifier) {
    // An empty tray draws nothing, not even the padding.
    if (tray.items.isEmpty()) return

    Column(modifier = modifier.fillMaxWidth().padding(top = 4.dp)) {
        // The combined bar shows only when at least one item is uploading and there are two or
        // more items; a single item relies on its own chip bar.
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
            // Each chip's onDrag captures its index from this composition. The target is clamped
            // to the list, so with 3 items, chip 0 dragged 5 steps moves to index 2.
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
    // Adds up horizontal drag pixels since the long press began. It is kept across recompositions
    // and reset to 0 when the drag ends or is cancelled.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    // Keyed on enabled, stepPx and onDrag so the handler is rebuilt when any of them changes;
    // pointerInput is keyed on it as well, so the gesture restarts with the new handler.
    val dragGesture = remember(enabled, stepPx, onDrag) {
        PointerInputEventHandler {
            // When disabled the handler does nothing, so a long press never starts a drag.
            if (enabled) {
                // Steps truncate toward zero. At density 2 a step is 456px: a drag of 500px moves
                // one slot, 400px moves none, and -500px moves one slot left.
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
            // Copying to a local value lets the null check smart-cast the mutable property for
            // Image.
            val thumbnail = item.thumbnail
            if (thumbnail != null) {
                Image(
                    bitmap = thumbnail,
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
                        // The percentage is truncated, so progress 0.999 shows "99%".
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
                    // weight with fill = false lets the failure text shrink and ellipsize, so the
                    // retry link stays visible in the narrow chip.
                    Text(
                        text = stringResource(Res.string.bo_msg_attach_upload_failed),
                        modifier = Modifier.weight(1f, fill = false),
                        color = colors.danger,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TypographyTokens.regular11.toTextStyle(),
                    )
                    // Retry is not clickable while the tray is sending.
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

        // One label serves as the tooltip, the click label and the icon's content description.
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
