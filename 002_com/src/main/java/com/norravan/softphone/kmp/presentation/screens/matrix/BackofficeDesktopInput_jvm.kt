/*
 * Provides desktop (AWT) input helpers for the backoffice screen: a themed vertical scrollbar, a
 * modifier that accepts dropped files, and clipboard checks and reads. Dropped content goes
 * through droppedFiles and then readLocalFiles on the IO dispatcher. Pasted content goes through
 * readBackofficeClipboardFiles, which either reads a file list or turns an image into a PNG with
 * pngFile. Either way the result is BackofficeLocalFile values. Exceptions from AWT transfer calls
 * are caught and become false or an empty list, so callers never see them.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import java.awt.Cursor
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Half of this thickness is also used as the corner radius, so 8dp gives a 4dp radius and fully
 * rounded ends.
 */
private const val SCROLLBAR_THICKNESS_DP = 8

private const val SCROLLBAR_MIN_HEIGHT_DP = 32

private const val SCROLLBAR_HOVER_MS = 300

/**
 * Both alphas are applied to the theme ink colour: the thumb is fainter at rest and doubles in
 * opacity on hover.
 */
private const val SCROLLBAR_IDLE_ALPHA = 0.35f

private const val SCROLLBAR_HOVER_ALPHA = 0.7f

/**
 * Shared by every image pasted from the clipboard, because raw bitmap data carries no file name.
 */
private const val PASTED_IMAGE_NAME = "image.png"

/**
 * Wraps the AWT east-resize cursor as a Compose pointer icon.
 */
val backofficeResizePointerIcon: PointerIcon = PointerIcon(Cursor(Cursor.E_RESIZE_CURSOR))

/** DataFlavor for `text/uri-list`. */
private val uriListFlavor: DataFlavor? =
    runCatching { DataFlavor("text/uri-list;class=java.lang.String") }.getOrNull()

/**
 * Binds a VerticalScrollbar to the given LazyListState through rememberScrollbarAdapter, so the
 * thumb follows the list's scroll position.
 */
@Composable
fun BackofficeVerticalScrollbar(
    state: LazyListState,
    modifier: Modifier,
) {
    val ink = SuperAppTheme.elementSub
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        style =
            ScrollbarStyle(
                minimalHeight = SCROLLBAR_MIN_HEIGHT_DP.dp,
                thickness = SCROLLBAR_THICKNESS_DP.dp,
                shape = RoundedCornerShape((SCROLLBAR_THICKNESS_DP / 2).dp),
                hoverDurationMillis = SCROLLBAR_HOVER_MS,
                unhoverColor = ink.copy(alpha = SCROLLBAR_IDLE_ALPHA),
                hoverColor = ink.copy(alpha = SCROLLBAR_HOVER_ALPHA),
            ),
    )
}

/**
 * The drop target below is remembered once. rememberUpdatedState lets it always call the latest
 * onHoverChange and onFiles without being rebuilt.
 */
@Composable
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.backofficeFileDrop(
    enabled: Boolean,
    onHoverChange: (Boolean) -> Unit,
    onFiles: (List<BackofficeLocalFile>) -> Unit,
): Modifier {
    val hover by rememberUpdatedState(onHoverChange)
    val handleFiles by rememberUpdatedState(onFiles)
    val scope = rememberCoroutineScope()
    val target =
        remember {
            object : DragAndDropTarget {
                /**
                 * Entering sets hover to true. Exiting or ending the drag both reset it to false,
                 * so the hover state clears even when nothing is dropped.
                 */
                override fun onEntered(event: DragAndDropEvent) = hover(true)

                override fun onExited(event: DragAndDropEvent) = hover(false)

                override fun onEnded(event: DragAndDropEvent) = hover(false)

                /**
                 * Extracts the file list synchronously and returns false when it is empty, which
                 * rejects the drop. Otherwise it returns true at once, while the bytes are read
                 * later on IO; onFiles is called only if at least one file loads.
                 */
                override fun onDrop(event: DragAndDropEvent): Boolean {
                    hover(false)
                    val files = droppedFiles(event.awtTransferable)
                    if (files.isEmpty()) return false
                    scope.launch {
                        val loaded = withContext(Dispatchers.IO) { readLocalFiles(files) }
                        if (loaded.isNotEmpty()) handleFiles(loaded)
                    }
                    return true
                }
            }
        }
    // When disabled, the receiver comes back unchanged, so no drop target is attached.
    if (!enabled) return this
    // Only start a drag-and-drop session when the drag actually carries files.
    val shouldStart: (DragAndDropEvent) -> Boolean = remember { { event -> offersFiles(event.awtTransferable) } }
    return dragAndDropTarget(shouldStartDragAndDrop = shouldStart, target = target)
}

/** Whether the in-progress drag carries something we can turn into files. */
private fun offersFiles(transferable: Transferable): Boolean =
    runCatching {
        // Only checks which flavors are supported and reads no data, so it is cheap enough to run
        // when a drag starts.
        transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) ||
            uriListFlavor?.let { transferable.isDataFlavorSupported(it) } ?: false
    }.getOrDefault(false)

/**
 * Order decides the answer: a file list gives true; otherwise any text gives false, even if an
 * image is also present; otherwise the answer is whether an image exists.
 */
fun backofficeClipboardHasFiles(): Boolean =
    runCatching {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        when {
            clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor) -> true
            // Plain text is not treated as pasted files.
            clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor) -> false
            else -> clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)
        }
    }.getOrDefault(false)

/**
 * Tries the file list first and then an image, which becomes a single PNG. Text is not checked
 * here, so a clipboard holding both text and an image still yields the image.
 */
suspend fun readBackofficeClipboardFiles(): List<BackofficeLocalFile> =
    withContext(Dispatchers.IO) {
        runCatching {
            val clipboard = Toolkit.getDefaultToolkit().systemClipboard
            when {
                clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor) -> {
                    @Suppress("UNCHECKED_CAST")
                    val files = clipboard.getData(DataFlavor.javaFileListFlavor) as? List<Any> ?: emptyList()
                    readLocalFiles(files.filterIsInstance<File>())
                }
                clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor) -> {
                    val image = clipboard.getData(DataFlavor.imageFlavor) as? Image
                    image?.let(::pngFile)?.let { listOf(it) } ?: emptyList()
                }
                else -> emptyList()
            }
        }.getOrElse { emptyList() }
    }

/**
 * Extracts the local files carried by a drop event. Prefers the native AWT file
 * list; falls back to a `text/uri-list` of `file:` URIs.
 */
private fun droppedFiles(transferable: Transferable): List<File> =
    runCatching {
        when {
            transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) -> {
                @Suppress("UNCHECKED_CAST")
                (transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<Any>)
                    ?.filterIsInstance<File>()
                    .orEmpty()
            }
            // Each line is trimmed of whitespace and NUL characters, and only lines starting with
            // file: are kept. A line like file:/tmp/a.txt becomes File("/tmp/a.txt"), an http:
            // line is skipped, and a URI that File rejects is dropped.
            uriListFlavor != null && transferable.isDataFlavorSupported(uriListFlavor) -> {
                val uriList = transferable.getTransferData(uriListFlavor) as? String ?: ""
                uriList
                    .lineSequence()
                    .map { it.trim().trim('\u0000') } // uri-list may NUL-terminate a line
                    .filter { it.startsWith("file:") }
                    .mapNotNull { runCatching { File(URI(it)) }.getOrNull() }
                    .toList()
            }
            else -> emptyList()
        }
    }.getOrElse { emptyList() }

/** Reads each regular file from disk; skips directories and unreadable files. */
private fun readLocalFiles(files: List<File>): List<BackofficeLocalFile> =
    files
        .filter { it.isFile }
        .mapNotNull { file ->
            runCatching {
                // probeContentType may return null or throw; both become a null hint for
                // backofficeMimeTypeFor. The whole file is read into memory, and a failed read
                // skips just that file.
                val detected =
                    runCatching { Files.probeContentType(file.toPath()) }
                        .getOrNull()
                BackofficeLocalFile(
                    name = file.name,
                    mimeType = backofficeMimeTypeFor(file.name, detected),
                    bytes = file.readBytes(),
                )
            }.getOrNull()
        }

/**
 * AWT reports -1 for a width or height that is not yet known, so such images return null. A
 * BufferedImage is encoded directly; any other image is first drawn into an ARGB copy.
 */
private fun pngFile(image: Image): BackofficeLocalFile? {
    val width = image.getWidth(null)
    val height = image.getHeight(null)
    if (width <= 0 || height <= 0) return null
    val buffered =
        image as? BufferedImage ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { copy ->
            val graphics = copy.createGraphics()
            graphics.drawImage(image, 0, 0, null)
            graphics.dispose()
        }
    val out = ByteArrayOutputStream()
    // ImageIO.write returns false when no PNG writer accepts the image, in which case nothing is
    // returned.
    if (!ImageIO.write(buffered, "png", out)) return null
    return BackofficeLocalFile(name = PASTED_IMAGE_NAME, mimeType = "image/png", bytes = out.toByteArray())
}
