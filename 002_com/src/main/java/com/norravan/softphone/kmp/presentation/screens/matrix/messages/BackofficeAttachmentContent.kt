/*
 * Draws the attachments of a backoffice chat message: images become tiles that load, decode and
 * cache their bitmap, and other files become chips with a name, type, size and a download link.
 * BackofficeAttachmentContent picks the layout and hands each part to ImageCard, FileCard or a
 * grid of ImageThumb tiles, and ImageMenuHost wraps every image tile with a context menu anchored
 * at the pointer. Bitmaps come from the shared media loader through rememberMessageBitmap, which
 * checks MatrixBitmapCache both before and after decoding. Saving goes through
 * rememberAttachmentSaver, whose in-flight flag DownloadLink reads to swap its link for a spinner.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core_ui.views.ContextMenuItem
import com.norravan.softphone.core_ui.views.ContextMenuPopup
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeBubbleInk
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixBitmapCache
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.matrixMessageMediaBytes
import com.norravan.softphone.kmp.presentation.screens.matrix.rememberMatrixMessageMediaLoad
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.softphone.kmp.platform.playVideo
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_attach_retry
import torbeto.composeapp.generated.resources.bo_msg_copy_image
import torbeto.composeapp.generated.resources.bo_msg_download
import torbeto.composeapp.generated.resources.bo_msg_file
import torbeto.composeapp.generated.resources.bo_msg_image
import torbeto.composeapp.generated.resources.bo_msg_image_copied
import torbeto.composeapp.generated.resources.bo_msg_media_load_failed
import torbeto.composeapp.generated.resources.bo_msg_open
import torbeto.composeapp.generated.resources.bo_msg_open_new_tab
import torbeto.composeapp.generated.resources.matrix_download_action
import torbeto.composeapp.generated.resources.matrix_download_failed
import torbeto.composeapp.generated.resources.matrix_download_saved
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource

/** Renders every part of an [group]: a single part is a compact chip (or a
 *  click-to-open image tile); a multi-part group is its images as an equal
 *  square grid plus its files as compact chips. Images open through
 *  [onOpenImage] from their context menu and the tile's own click.
 *  An optional [caption] is shown above the media. */
@Composable
fun BackofficeAttachmentContent(
    viewModel: MatrixVM,
    group: BackofficeAttachmentGroup,
    isOwn: Boolean,
    onOpenImage: (MatrixMessage) -> Unit,
    caption: (@Composable () -> Unit)?,
) {
    // Parts are laid out in one of three ways: a single part with no caption, a single part under
    // a caption, or several parts split into an image grid followed by file chips.
    val msgs = group.parts
    // A single part without a caption is drawn as a bare card.
    if (msgs.size == 1 && caption == null) {
        AttachmentCard(viewModel, msgs.single(), isOwn, onOpenImage)
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        caption?.invoke()
        // With a caption, a single part still goes through AttachmentCard, but it now sits under
        // the caption with the column's 8dp spacing.
        if (msgs.size == 1) {
            AttachmentCard(viewModel, msgs.single(), isOwn, onOpenImage)
        } else {
            // Images are pulled out first, so in a mixed group every image sits above every file
            // whatever their order in parts; filter keeps the relative order within each kind.
            val images = msgs.filter { it.type == MessageType.IMAGE }
            // The grid is emitted only when there is at least one image, so a group made only of
            // files skips it.
            if (images.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(GALLERY_GAP_DP.dp),
                    verticalArrangement = Arrangement.spacedBy(GALLERY_GAP_DP.dp),
                ) {
                    // Every thumb is a fixed 160dp square cropped to fill, so images of different
                    // aspect ratios line up, and FlowRow wraps them to the available width with
                    // 6dp gaps.
                    images.forEach { image ->
                        ImageMenuHost(
                            vm = viewModel,
                            message = image,
                            onOpen = { onOpenImage(image) },
                        ) {
                            // The tile's own click and the menu's open item both call onOpenImage
                            // with the same message.
                            ImageThumb(
                                vm = viewModel,
                                message = image,
                                modifier = Modifier
                                    .size(GALLERY_THUMB_DP.dp)
                                    .clip(RoundedCornerShape(GALLERY_RADIUS_DP.dp)),
                                contentScale = ContentScale.Crop,
                                onClick = { onOpenImage(image) },
                            )
                        }
                    }
                }
            }
            // All parts whose type is not IMAGE become FileCards, stacked by the column's 8dp
            // spacing.
            msgs.filter { it.type != MessageType.IMAGE }.forEach { file ->
                FileCard(viewModel, file, isOwn)
            }
        }
    }
}

/**
 * Chooses the card by message type alone: IMAGE goes to ImageCard and every other type goes to
 * FileCard.
 */
@Composable
private fun AttachmentCard(
    vm: MatrixVM,
    message: MatrixMessage,
    isOwn: Boolean,
    onOpenImage: (MatrixMessage) -> Unit,
) {
    if (message.type == MessageType.IMAGE)
        ImageCard(vm, message, isOwn, onOpenImage)
    else
        FileCard(vm, message, isOwn)
}

/** Decoded bitmap of a message's image (+ a failure bit and a retry action). */
private class MessageBitmap(
    val bitmap: androidx.compose.ui.graphics.ImageBitmap?,
    val failed: Boolean,
    val retry: () -> Unit,
)

/**
 * Yields a bitmap for one image message, taken from the cache first and otherwise decoded from the
 * loader's bytes off the main thread.
 */
@Composable
private fun rememberMessageBitmap(vm: MatrixVM, message: MatrixMessage): MessageBitmap {
    /**
     * The cache is read on every recomposition, and the third argument below passes whether this
     * lookup missed.
     */
    val cachedBitmap = message.mxcUrl?.let(MatrixBitmapCache::get)
    val media = rememberMatrixMessageMediaLoad(vm, message, cachedBitmap == null)
    val bytes = media.bytes
    /**
     * The decode-failure flag is keyed on the message id and the byte array, so new bytes (for
     * example after a retry) start with the flag cleared.
     */
    val undecodable = remember(message.id, bytes) { androidx.compose.runtime.mutableStateOf(false) }
    /**
     * The producer restarts whenever the cached bitmap or the bytes change, and its value starts
     * at null, so the tile shows a spinner until a result arrives.
     */
    val decoded = produceState<androidx.compose.ui.graphics.ImageBitmap?>(cachedBitmap, bytes) {
        val key = message.mxcUrl
        // The cache is checked again inside the producer because another tile showing the same mxc
        // URL may have decoded and stored it after composition read it.
        val cached = key?.let(MatrixBitmapCache::get)
        if (cached != null) {
            value = cached
            return@produceState
        }
        // With no bytes yet the value stays null; when the bytes arrive the key changes and the
        // producer runs again.
        val data = media.bytes ?: return@produceState
        // Decoding runs on Dispatchers.Default, off the UI thread, and runCatching turns any
        // decode exception into null.
        val decodedBitmap = withContext(Dispatchers.Default) {
            runCatching { data.decodeToImageBitmap() }.getOrNull()
        }
        if (decodedBitmap == null) undecodable.value = true
        // Only successful decodes of messages with an mxc URL are cached; a message without one is
        // decoded again each time the producer runs.
        if (decodedBitmap != null && key != null) MatrixBitmapCache.put(key, decodedBitmap)
        value = decodedBitmap
    }.value
    /**
     * failed is true only when there is no bitmap and either the loader reported a failure or
     * decoding failed; while the bytes are still pending both are false, so the caller shows a
     * spinner rather than the retry placeholder.
     */
    return MessageBitmap(decoded, decoded == null && (media.failed || undecodable.value), media.retry)
}

/** One image tile: spinner → decoded bitmap (clickable) → retry on failure.
 *  Shared by the multi-part grid and the single-image card. */
@Composable
private fun ImageThumb(
    vm: MatrixVM,
    message: MatrixMessage,
    modifier: Modifier,
    contentScale: ContentScale,
    onClick: () -> Unit,
) {
    val media = rememberMessageBitmap(vm, message)
    // The click is enabled only once a bitmap exists, so the spinner and failed states cannot open
    // the viewer; the retry link inside MediaFailed has its own click.
    Box(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.06f))
            .clickable(enabled = media.bitmap != null, role = Role.Image, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        val bmp = media.bitmap
        // Three states map to three views: a bitmap shows the image, a failure shows the retry
        // placeholder, and anything else shows a spinner.
        when {
            bmp != null -> Image(
                bitmap = bmp,
                contentDescription = message.fileName,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
            media.failed -> MediaFailed(media.retry)
            else -> Spinner(Modifier.size(20.dp))
        }
    }
}

/** Tap-to-retry placeholder shown when media fails to load. */
@Composable
fun MediaFailed(onRetry: () -> Unit, color: Color = Color.Gray) {
    // The message uses the given color (gray by default), while the retry link uses the brand
    // color with a padded, clipped clickable area.
    Column(
        modifier = Modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            stringResource(Res.string.bo_msg_media_load_failed),
            color = color,
            style = toTextStyle(TypographyTokens.regular12),
        )
        Text(
            text = stringResource(Res.string.bo_msg_attach_retry),
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable(role = Role.Button, onClick = onRetry)
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = SuperAppTheme.elementBrand,
            style = toTextStyle(TypographyTokens.medium12),
        )
    }
}

@Composable
private fun ImageCard(
    vm: MatrixVM,
    message: MatrixMessage,
    isOwn: Boolean,
    onOpenImage: (MatrixMessage) -> Unit,
) {
    // Size the card to the image's own aspect ratio (clamped); without
    // known dimensions a 4:3 placeholder is used.
    val aspect = message.mediaWidth?.let { w ->
        message.mediaHeight?.takeIf { it > 0 }?.let { h -> w.toFloat() / h }
    }?.coerceIn(0.3f, 4f) ?: (4f / 3f)
    // Saver behind the download link that sits under the image.
    val save = rememberAttachmentSaver(vm, message)
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        ImageMenuHost(
            vm = vm,
            message = message,
            onOpen = { onOpenImage(message) },
        ) {
            // The aspect ratio decides which bound wins: portrait (aspect < 1) matches height
            // first, so a 1000x2000 image gives 0.5 and a 110x220dp tile; landscape matches width
            // first, so 1600x900 (about 1.78) gives 320dp wide by about 180dp high. Ratios are
            // clamped, so 100x1000 becomes 0.3. Fit scaling draws the whole image inside the tile.
            ImageThumb(
                vm = vm,
                message = message,
                modifier = Modifier
                    .widthIn(max = IMAGE_CARD_MAX_WIDTH_DP.dp)
                    .heightIn(max = IMAGE_CARD_MAX_HEIGHT_DP.dp)
                    .aspectRatio(aspect, matchHeightConstraintsFirst = aspect < 1f)
                    .clip(RoundedCornerShape(IMAGE_CARD_RADIUS_DP.dp)),
                contentScale = ContentScale.Fit,
                onClick = { onOpenImage(message) },
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The localized image label is joined to the formatted size with " • "; when the size
            // formats to null, only the label remains.
            val meta = listOf(
                stringResource(Res.string.bo_msg_image),
                formatBackofficeFileSize(message.fileSize),
            ).filterNotNull().joinToString(" • ")
            Text(
                text = meta,
                color = BackofficeBubbleInk.meta(isOwn),
                style = toTextStyle(TypographyTokens.regular12),
            )
            // Only this link gets the arrow prefix; FileCard shows the plain download label.
            DownloadLink(
                text = "↓ ${stringResource(Res.string.bo_msg_download)}",
                isOwn = isOwn,
                saving = save.saving,
                onClick = save.save,
            )
        }
    }
}

@Composable
private fun FileCard(vm: MatrixVM, message: MatrixMessage, isOwn: Boolean) {
    val download = rememberAttachmentSaver(vm, message)
    // Falls back to the message content when fileName is null, and the same text supplies the
    // initial in the icon box.
    val displayName = message.fileName ?: message.content
    val ink = BackofficeBubbleInk.accent(isOwn)
    Row(
        modifier = Modifier.defaultMinSize(minWidth = 220.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(FILE_ICON_DP.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ink.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            // Accent-tinted initial of the file name.
            Text(
                text = displayName.take(1).uppercase(),
                color = ink,
                style = toTextStyle(TypographyTokens.semibold13),
            )
        }
        // weight(1f) gives the name column the remaining width so the download link stays at the
        // row's end, while minWidth 220 keeps chips with short names from shrinking.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = displayName,
                color = BackofficeBubbleInk.body(isOwn),
                style = toTextStyle(TypographyTokens.regular14),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // A missing or blank MIME type is replaced by the generic file label, and a null size
            // drops out of the joined line.
            val meta = listOf(
                message.mimeType?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.bo_msg_file),
                formatBackofficeFileSize(message.fileSize),
            ).filterNotNull().joinToString(" • ")
            Text(
                text = meta,
                color = BackofficeBubbleInk.meta(isOwn),
                style = toTextStyle(TypographyTokens.regular12),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        DownloadLink(
            text = stringResource(Res.string.bo_msg_download),
            isOwn = isOwn,
            saving = download.saving,
            onClick = download.save,
        )
    }
}

@Composable
private fun DownloadLink(text: String, isOwn: Boolean, saving: Boolean, onClick: () -> Unit) {
    // While a save runs, the link is replaced by a 16dp spinner, so there is nothing to tap until
    // the flag clears.
    if (saving) {
        Spinner(Modifier.size(16.dp), BackofficeBubbleInk.accent(isOwn), 2.dp)
        return
    }
    val style = toTextStyle(TypographyTokens.medium12)
    val ink = BackofficeBubbleInk.accent(isOwn)
    Text(
        text = text,
        style = style,
        color = ink,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp),
    )
}

/**
 * Holds a snapshot of the saving flag taken at composition together with the save action; a new
 * one is built on every recomposition.
 */
internal class AttachmentSaver(
    val saving: Boolean,
    val save: () -> Unit,
)

/** A single-attachment save with the usual saved/failed notice; the
 *  in-flight flag disables repeated saves while the download runs.
 *  Shared by every attachment/image row. */
@Composable
internal fun rememberAttachmentSaver(viewModel: MatrixVM, message: MatrixMessage): AttachmentSaver {
    val scope = rememberCoroutineScope()
    val copyNotice = LocalMatrixCopyNotice.current
    /**
     * The flag is keyed on message.id, so a row that gets reused for another message starts in the
     * not-saving state.
     */
    val saving = androidx.compose.runtime.remember(message.id) { androidx.compose.runtime.mutableStateOf(false) }
    /**
     * The strings are resolved during composition because stringResource is composable and cannot
     * be called inside the launched coroutine.
     */
    val savedLabel = stringResource(Res.string.matrix_download_saved)
    val dialogTitle = stringResource(Res.string.matrix_download_action)
    val failedLabel = stringResource(Res.string.matrix_download_failed)
    val save: () -> Unit = {
        if (!saving.value) {
            saving.value = true
            // The coroutine runs in the composition's scope and is cancelled if the row leaves
            // composition.
            scope.launch {
                // saveAttachment receives the state object itself, not its value, so it can update
                // the same flag this row reads.
                saveAttachment(
                    viewModel = viewModel,
                    message = message,
                    downloadTitle = dialogTitle,
                    savedText = savedLabel,
                    failedText = failedLabel,
                    notice = copyNotice,
                    saving = saving,
                )
            }
        }
    }
    /**
     * Reading saving.value here makes composition observe it, so DownloadLink recomposes when the
     * flag changes.
     */
    return AttachmentSaver(saving.value, save)
}

/** Fetches one attachment's bytes through the shared media loader. */
internal suspend fun attachmentBytes(
    viewModel: MatrixVM,
    message: MatrixMessage,
    forSave: Boolean = false,
): ByteArray? = matrixMessageMediaBytes(viewModel, message, forSave)

/**
 * Sizes are plain Ints turned into dp with .dp where they are used: the image card is capped at
 * 320x220 with a radius of 10, and grid tiles are 160 squares with a radius of 8 and 6 gaps.
 */
private val IMAGE_CARD_MAX_WIDTH_DP = 320
private val IMAGE_CARD_MAX_HEIGHT_DP = 220
private val IMAGE_CARD_RADIUS_DP = 10
private val GALLERY_THUMB_DP = 160
private val GALLERY_RADIUS_DP = 8
private val GALLERY_GAP_DP = 6
private val FILE_ICON_DP = 36

/** Context menu for an image: open, download, copy to clipboard where
 *  supported, and open in a new tab. Wraps [content] and anchors the popup
 *  at the pointer position. */
@Composable
private fun ImageMenuHost(
    vm: MatrixVM,
    message: MatrixMessage,
    onOpen: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Null means the menu is closed; a non-null value is the pointer position where the popup
    // opens.
    val menuPos = remember { androidx.compose.runtime.mutableStateOf<Offset?>(null) }
    val scope = rememberCoroutineScope()
    val copyNotice = LocalMatrixCopyNotice.current
    val save = rememberAttachmentSaver(vm, message)
    val openLabel = stringResource(Res.string.bo_msg_open)
    val downloadLabel = stringResource(Res.string.bo_msg_download)
    val copyLabel = stringResource(Res.string.bo_msg_copy_image)
    val copiedLabel = stringResource(Res.string.bo_msg_image_copied)
    val openExternalLabel = stringResource(Res.string.bo_msg_open_new_tab)
    val failedLabel = stringResource(Res.string.bo_msg_media_load_failed)

    // Pointer tracking restarts when the message changes.
    Box(
        modifier = Modifier.pointerInput(message.id) {
            // trackImageMenuPress is given the state to write, and the menu opens only through the
            // position it stores there.
            awaitPointerEventScope { trackImageMenuPress(menuPos) }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // The content is drawn first, so the popup composed after it shares the Box's TopStart
        // origin for its offset.
        content()
        // Each item closes the menu by clearing menuPos before running its action, so the popup is
        // already gone while any launched work continues.
        val items = buildList {
            add(ContextMenuItem(openLabel) {
                menuPos.value = null
                onOpen()
            })
            add(ContextMenuItem(downloadLabel) {
                menuPos.value = null
                save.save()
            })
            // Copy-to-clipboard only where the platform supports it.
            if (canCopyImageToClipboard) {
                add(ContextMenuItem(copyLabel) {
                    menuPos.value = null
                    // The copy runs in the host's scope, so it keeps going after the popup is
                    // dismissed.
                    scope.launch { copyAttachmentImage(copyNotice, copiedLabel, failedLabel, vm, message) }
                })
            }
            add(ContextMenuItem(openExternalLabel) {
                menuPos.value = null
                scope.launch {
                    // The bytes are fetched with forSave left false, and when they come back null
                    // nothing happens and no notice is shown.
                    val bytes = attachmentBytes(vm, message) ?: return@launch
                    val path = message.mxcUrl?.substringAfterLast('/')?.filter { it.isLetterOrDigit() || it == '.' || it == '-' }?.take(32)
                        ?: "attachment"
                    playVideo(bytes, path, message.mimeType ?: "application/octet-stream")
                }
            })
        }
        // The popup is visible only while menuPos is set and its dismiss action clears it;
        // Offset.Zero only fills the anchor argument while the popup is hidden.
        ContextMenuPopup(
            menuPos.value != null,
            { menuPos.value = null },
            menuPos.value ?: Offset.Zero,
            items,
        )
    }
}
