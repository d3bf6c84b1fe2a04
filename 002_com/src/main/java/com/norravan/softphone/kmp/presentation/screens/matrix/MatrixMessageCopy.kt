package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core_ui.views.ContextMenuItem
import com.norravan.softphone.core_ui.views.ContextMenuPopup
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rememberReduceMotion
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.icons.TextFieldIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_copied
import torbeto.composeapp.generated.resources.backoffice_ws_copy
import org.jetbrains.compose.resources.stringResource

// Matrix-chat copy helpers: clipboard payloads for messages and feed items, a copy confirmation
// toast, a right-click copy menu and text selection with keyboard copy. The menu and the text
// selection are desktop-only; on other platforms the content is rendered as is.

private const val COPY_NOTICE_VISIBLE_MS = 1_500L
private const val COPY_NOTICE_FADE_MS = 150
private const val COPY_NOTICE_BOTTOM_DP = 96
private const val COPY_NOTICE_ICON_DP = 16

/** Delay after a copy chord before checking the clipboard, so the selection copy has landed. */
private const val COPY_SETTLE_MS = 60L

/** Alpha of the selection highlight drawn in the bubble accent color. */
private const val SELECTION_ALPHA = 0.35f

/** Highlight markers embedded in feed text by the renderer; stripped from copied text. */
private const val FEED_HIGHLIGHT_START = '\u0002'
private const val FEED_HIGHLIGHT_END = '\u0003'

private val ATTACHMENT_TYPES = setOf(
    MessageType.IMAGE,
    MessageType.VIDEO,
    MessageType.AUDIO,
    MessageType.FILE,
    MessageType.STICKER,
)

/** Current copy-confirmation toast notice, or null when no [MatrixCopyNoticeScope] is above. */
val LocalMatrixCopyNotice = staticCompositionLocalOf<MatrixCopyNotice?> { null }

/**
 * Clipboard payload for a Matrix message. Text messages copy their body; attachments copy the
 * filename (or the body) plus the media link when one is known. Blank parts are dropped and
 * duplicates removed.
 */
fun matrixMessageCopyText(message: MatrixMessage): String {
    // Any type outside ATTACHMENT_TYPES copies its content verbatim, including an empty string.
    if (message.type !in ATTACHMENT_TYPES) return message.content
    // Example: a blank fileName, content "photo" and mediaUrl "u" give "photo\nu". If the name and
    // link are equal, one line remains. If both are missing or blank, the result is empty and the
    // copier copies nothing.
    return listOfNotNull(
        message.fileName?.takeIf { it.isNotBlank() } ?: message.content.takeIf { it.isNotBlank() },
        (message.mediaUrl ?: message.mxcUrl)?.takeIf { it.isNotBlank() },
    ).distinct().joinToString("\n")
}

/**
 * Feed item copy payload: the item text (falling back to the headline) with the highlight
 * markers stripped.
 */
fun backofficeFeedCopyText(item: BackofficeFeedItem): String =
    item.text.ifBlank { item.headline.orEmpty() }.filterNot { it == FEED_HIGHLIGHT_START || it == FEED_HIGHLIGHT_END }

/**
 * Copies [text] to the clipboard and announces it through [LocalMatrixCopyNotice]. Empty text
 * copies nothing and announces nothing.
 */
@Composable
fun rememberMatrixTextCopier(): (String) -> Unit {
    val clipboard = LocalClipboardManager.current
    val notice = LocalMatrixCopyNotice.current
    // Keyed on clipboard and notice so the returned lambda is replaced when either changes.
    // Otherwise it keeps the same identity across recompositions.
    return remember(clipboard, notice) {
        { text: String ->
            if (text.isNotEmpty()) {
                clipboard.setText(AnnotatedString(text))
                notice?.show()
            }
        }
    }
}

/** Copies a chat bubble via [matrixMessageCopyText]; same clipboard + announce behavior. */
@Composable
fun rememberMatrixMessageCopier(): (MatrixMessage) -> Unit {
    val copyText = rememberMatrixTextCopier()
    return remember(copyText) {
        { message: MatrixMessage -> copyText(matrixMessageCopyText(message)) }
    }
}

/** True when [event] is a copy chord: Ctrl+C (Cmd+C on macOS) or Ctrl+Insert. */
private fun isCopyChord(event: KeyEvent): Boolean =
    ((event.isCtrlPressed || event.isMetaPressed) && event.key == Key.C) ||
        (event.isCtrlPressed && event.key == Key.Insert)

/**
 * Enables text selection with keyboard copy over timeline text on desktop; elsewhere renders
 * [content] as is. The selection handles and highlight use the bubble accent color.
 */
@Composable
fun MatrixSelectableText(
    isOwn: Boolean,
    content: @Composable () -> Unit,
) {
    if (!isDesktop()) {
        content()
        return
    }
    val clipboard = LocalClipboardManager.current
    val notice = LocalMatrixCopyNotice.current
    val scope = rememberCoroutineScope()
    val accent = BackofficeBubbleInk.accent(isOwn)
    // Rebuilt only when the accent changes, so own and other bubbles each keep a stable colors
    // object.
    val colors = remember(accent) {
        TextSelectionColors(
            handleColor = accent,
            backgroundColor = accent.copy(alpha = SELECTION_ALPHA),
        )
    }
    CompositionLocalProvider(LocalTextSelectionColors provides colors) {
        // Keyed like the copier so the handler always uses the current notice, clipboard and
        // scope.
        val handleKey = remember(notice, clipboard, scope) {
            { event: KeyEvent ->
                if (event.type == KeyEventType.KeyDown && isCopyChord(event)) {
                    // Let the selection container copy first, then confirm the copy.
                    scope.launch {
                        delay(COPY_SETTLE_MS)
                        // This only checks that the clipboard holds some text, not that this chord
                        // put it there, so a chord with nothing selected still shows the toast if
                        // the clipboard already had text.
                        if (!clipboard.getText()?.text.isNullOrEmpty()) notice?.show()
                    }
                }
                // Returning false passes the chord on to the selection container, which does the
                // actual copy; returning true would swallow it and nothing would be copied.
                false
            }
        }
        // Preview phase: see copy chords before the selection container handles them.
        Box(Modifier.onPreviewKeyEvent(handleKey)) {
            SelectionContainer { content() }
        }
    }
}

/**
 * Wraps [content] with a right-click context menu offering Copy ([onCopy]) followed by
 * [extraItems] on desktop; elsewhere renders [content] in a plain box.
 */
@Composable
fun MatrixCopyContextMenu(
    onCopy: () -> Unit,
    modifier: Modifier = Modifier,
    extraItems: List<ContextMenuItem> = emptyList(),
    content: @Composable () -> Unit,
) {
    if (!isDesktop()) {
        Box(modifier) { content() }
        return
    }
    val showPopup = remember { mutableStateOf<Offset?>(null) }
    val copyLabel = stringResource(Res.string.backoffice_ws_copy)
    // `Initial` pass so right-clicks are seen before inner handlers; events are never consumed.
    Box(
        modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                // Because the key is Unit, this loop runs until the modifier leaves composition.
                // It only writes to the remembered state holder, so it never reads stale values.
                while (true) {
                    // The Initial pass sees the press before child handlers can consume it, and
                    // nothing here consumes it, so children still get the click.
                    val pointer = awaitPointerEvent(PointerEventPass.Initial)
                    // Only a mouse button going down opens the menu. A touch pointer or a drag
                    // with the button held does not, and the popup anchors at the press position
                    // within this box.
                    if (pointer.buttons.isSecondaryPressed) {
                        pointer.changes
                            .firstOrNull { it.changedToDown() && it.type == PointerType.Mouse }
                            ?.let { showPopup.value = it.position }
                    }
                }
            }
        },
    ) {
        content()
        // The popup is shown exactly while an offset is stored. The Offset.Zero fallback is only
        // passed while it is hidden.
        ContextMenuPopup(
            showPopup.value != null,
            { showPopup.value = null },
            showPopup.value ?: Offset.Zero,
            listOf(
                ContextMenuItem(copyLabel, { showPopup.value = null; onCopy() }),
            ) + extraItems.map { item ->
                ContextMenuItem(item.text) { showPopup.value = null; item.onClick() }
            },
        )
    }
}

/** Bottom-anchored "Copied" toast driven by [notice]. */
@Composable
fun MatrixCopyNoticeHost(notice: MatrixCopyNotice, modifier: Modifier = Modifier) {
    // Each new serial shows the toast for a while; serial 0 means nothing has been copied yet.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(notice.serial) {
        // The effect restarts on every new serial and cancels the pending delay. Copies at 0 ms
        // and 1,000 ms keep the toast up until 2,500 ms.
        if (notice.serial == 0) return@LaunchedEffect
        visible = true
        delay(COPY_NOTICE_VISIBLE_MS)
        visible = false
    }
    val reduceMotion = rememberReduceMotion()
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = if (reduceMotion) 0 else COPY_NOTICE_FADE_MS),
    )
    // While fading out, the alpha is still above 0 and the toast stays drawn. It leaves
    // composition only once fully transparent. With reduced motion the 0 ms tween switches it
    // instantly.
    if (alpha <= 0f) return
    val colors = SuperAppTheme.colors
    Row(
        modifier = modifier
            .padding(bottom = COPY_NOTICE_BOTTOM_DP.dp)
            .alpha(alpha)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.textPrimary)
            // Announce the confirmation to screen readers as it appears.
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A failed notice shows the close icon. Custom notice text replaces the default "copied"
        // label.
        Icon(
            imageVector = if (notice.success) SoftphoneIcons.check else TextFieldIcons.close,
            contentDescription = null,
            modifier = Modifier.size(COPY_NOTICE_ICON_DP.dp),
            tint = colors.background,
        )
        Text(
            text = notice.text ?: stringResource(Res.string.backoffice_ws_copied),
            color = colors.background,
            style = TypographyTokens.ds14Medium.toTextStyle(),
        )
    }
}

/**
 * Provides a [MatrixCopyNotice] to [content] and draws its toast over it. When a notice is
 * already provided above, [content] is rendered directly so the outermost scope owns the notice.
 */
@Composable
fun MatrixCopyNoticeScope(content: @Composable () -> Unit) {
    // Nested scopes reuse the outer notice, so only one toast host exists and every copier inside
    // announces through it.
    if (LocalMatrixCopyNotice.current != null) {
        content()
        return
    }
    val noticeState = remember { MatrixCopyNotice() }
    CompositionLocalProvider(LocalMatrixCopyNotice provides noticeState) {
        Box(Modifier.fillMaxSize()) {
            content()
            MatrixCopyNoticeHost(noticeState, Modifier.align(Alignment.BottomCenter).zIndex(1f))
        }
    }
}
