/*
 * Renders attachments under a chat message: a matrix-event file becomes either an image preview
 * with a full-screen viewer or a file plate that downloads on click, and a linked e-mail becomes a
 * compact chip. AiccMessageFile reads the chat actions from a composition local and loads the
 * bitmap once per file id. While loading it shows a placeholder; it then shows the preview, or the
 * plate if loading fails. A remembered flag shows ImageViewer, a dialog in which dismiss, Escape,
 * the close icon and a click on the image area all call the same onClose. FileLabel is shared by
 * the plate and the viewer header, so both split the name into base and extension and add a size
 * label.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.softphone.core.model.aicc.chat.AiccEmailDirection
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFileKind
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_close
import torbeto.composeapp.generated.resources.aicc_chat_email_attachments_count
import torbeto.composeapp.generated.resources.aicc_chat_email_from_short
import torbeto.composeapp.generated.resources.aicc_chat_email_no_subject
import torbeto.composeapp.generated.resources.aicc_chat_email_out_short
import torbeto.composeapp.generated.resources.aicc_chat_file_download

import org.jetbrains.compose.resources.stringResource

/**
 * Caps the width of previews and file plates; together with PREVIEW_H_DP it also sizes the loading
 * placeholder, so the preview's maximum box is reserved while loading.
 */
private const val PREVIEW_W_DP = 320

private const val PREVIEW_H_DP = 240

/**
 * Font size shared by file labels and the secondary texts of the e-mail chip.
 */
private const val FILE_FONT_SP = 13

/** Full-screen viewer backdrop, a ~90 % opaque near-black. */
private val VIEWER_BACKDROP = Color(0xE6101828)

/**
 * One attached file under its matrix event.
 *
 * A previewable image is loaded through the chat actions and painted as a bounded preview;
 * tapping it opens the full-size viewer. Anything else — and an image that fails to load —
 * becomes a plain file plate that downloads the file on click.
 *
 * The viewer closes on backdrop click, the close control or Escape.
 */
@Composable
fun AiccMessageFile(file: AiccMatrixFile) {
    // With no actions provided, nothing at all is composed, not even the plate, because both
    // downloading and image loading go through this object.
    val actions = LocalAiccChatActions.current ?: return
    // An image preview needs both the IMAGE kind and a MIME type that isPreviewableImage accepts;
    // an IMAGE file whose type it rejects is drawn as a plain plate.
    val image = file.kind == AiccMatrixFileKind.IMAGE && AiccStoredFiles.isPreviewableImage(file.mimeType)
    if (!image) {
        FilePlate(file) { actions.onDownload(file) }
        return
    }
    // Keyed by fileId: a new id restarts the loader from Loading, while recomposition with the
    // same id keeps the result. A null from loadImage maps to Broken.
    val state by produceState<ImageLoad>(ImageLoad.Loading, file.fileId) {
        value = actions.loadImage(file.fileId)?.let { ImageLoad.Ready(it) } ?: ImageLoad.Broken
    }
    // Keyed by fileId too, so a slot that is reused for another file starts with the viewer
    // closed.
    var viewing by remember(file.fileId) { mutableStateOf(false) }
    when (val loaded = state) {
        ImageLoad.Loading -> AiccGhost(PREVIEW_W_DP.dp, PREVIEW_H_DP.dp)
        // A failed load degrades to the same download plate used for non-image files.
        ImageLoad.Broken -> FilePlate(file) { actions.onDownload(file) }
        is ImageLoad.Ready -> {
            val plugin = loaded.bitmap
            // Fit inside the max bounds keeps the aspect ratio: a 1600×900 bitmap is shown at
            // about 320×180 dp, not stretched to 320×240.
            Image(
                bitmap = plugin,
                contentDescription = file.fileName,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .widthIn(max = PREVIEW_W_DP.dp)
                    .heightIn(max = PREVIEW_H_DP.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Image, onClickLabel = file.fileName) { viewing = true },
            )
            // The dialog exists only while viewing is true; its onClose clears the flag, and the
            // next recomposition removes it.
            if (viewing) {
                ImageViewer(file, plugin, onDownload = { actions.onDownload(file) }, onClose = { viewing = false })
            }
        }
    }
}

@Composable
private fun FileLabel(file: AiccMatrixFile, tint: Color) {
    // Base and extension are kept separate so that only the base is ellipsized.
    val split = AiccStoredFiles.splitFileName(file.fileName)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight with fill = false lets the base take at most the space that remains. A short name
        // stays tight, and a long one is cut with an ellipsis while the extension and size after
        // it stay visible.
        Text(
            text = split.base,
            style = TextStyle(fontSize = FILE_FONT_SP.sp),
            color = tint,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        // split.ext is placed directly before the parenthesized size label, with no separator
        // added here; this text has no weight and is never ellipsized.
        Text(
            text = "${split.ext} (${AiccStoredFiles.sizeLabel(file.sizeBytes)})",
            style = TextStyle(fontSize = FILE_FONT_SP.sp),
            color = tint,
            maxLines = 1,
        )
    }
}

@Composable
private fun FilePlate(file: AiccMatrixFile, onDownload: () -> Unit) {
    // One shape drives clipping and the border, so the click ripple follows the same rounded
    // corners.
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters: clip comes before clickable so the ripple is rounded, and padding
    // comes after clickable so the padded area also responds to clicks.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .widthIn(max = PREVIEW_W_DP.dp)
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .clickable(role = Role.Button, onClickLabel = file.fileName, onClick = onDownload)
            .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        // The icon is decorative, so it has a null description; the click label already carries
        // the file name.
        Icon(
            imageVector = Icons.Rounded.AttachFile,
            contentDescription = null,
            tint = SuperAppTheme.elementBrand,
            modifier = Modifier.size(18.dp),
        )
        FileLabel(file, tint = SuperAppTheme.colors.textPrimary)
    }
}

@Composable
private fun ImageViewer(file: AiccMatrixFile, bitmap: ImageBitmap, onDownload: () -> Unit, onClose: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog content fill the whole window instead of the
    // platform's default dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(VIEWER_BACKDROP)
                .onPreviewKeyEvent { event ->
                    // Escape closes the viewer.
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                        // Only KeyDown is handled, so the matching KeyUp is ignored; returning
                        // true consumes the event.
                        onClose()
                        true
                    } else {
                        // All other keys pass on to the dialog's content.
                        false
                    }
                },
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                // This weighted box takes the width left over by the download button and close
                // icon, so a long file name is ellipsized within it.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    FileLabel(file, tint = Color.White)
                }
                // Downloading does not close the viewer.
                TextButton(text = stringResource(Res.string.aicc_chat_file_download), onClick = onDownload)
                val closeLabel = stringResource(Res.string.aicc_chat_close)
                // A 32 dp box with 16 dp corners is a circle; clipping before clickable keeps the
                // ripple round, and the inner 4 dp padding leaves a 24 dp glyph.
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = closeLabel,
                    tint = Color.White,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .clickable(onClickLabel = closeLabel, onClick = onClose)
                        .padding(4.dp),
                )
            }
            // The image has no click handler of its own, so a click anywhere in this area, image
            // included, closes the viewer.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onClose)
                    .padding(24.dp),
            ) {
                // Fit scales the bitmap into the padded box while keeping its aspect ratio.
                Image(bitmap = bitmap, contentDescription = file.fileName, contentScale = ContentScale.Fit)
            }
        }
    }
}

/**
 * A linked e-mail, as a chip rather than a prose paragraph.
 */
@Composable
fun AiccEmailCard(link: AiccEmailLink) {
    val shape = RoundedCornerShape(8.dp)
    // Unlike the file plate, this chip has no click action and is capped at 560 dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .widthIn(max = 560.dp)
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        Text(text = "✉", style = TextStyle(fontSize = 14.sp))
        // A subject that is blank after trimming, such as three spaces, falls back to the
        // no-subject string. Otherwise the trimmed subject is ellipsized, weighted like the file
        // base name.
        Text(
            text = link.subject.trim().ifBlank { stringResource(Res.string.aicc_chat_email_no_subject) },
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            color = SuperAppTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        // Only IN shows the sender, passed as a format argument; every other direction gets the
        // fixed outgoing label.
        Text(
            text = when (link.direction) {
                AiccEmailDirection.IN -> stringResource(Res.string.aicc_chat_email_from_short, link.from)
                else -> stringResource(Res.string.aicc_chat_email_out_short)
            },
            style = TextStyle(fontSize = FILE_FONT_SP.sp),
            color = AICC_CHAT_MUTED,
            maxLines = 1,
        )
        // The count appears only when it is positive and is converted with toInt() for the
        // plural-style format argument.
        if (link.attachments > 0) {
            Text(
                text = stringResource(Res.string.aicc_chat_email_attachments_count, link.attachments.toInt()),
                style = TextStyle(fontSize = FILE_FONT_SP.sp),
                color = AICC_CHAT_MUTED,
                maxLines = 1,
            )
        }
    }
}
