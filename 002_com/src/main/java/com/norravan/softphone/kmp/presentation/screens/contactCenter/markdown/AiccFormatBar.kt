package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownFormat
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_markdown_bold
import torbeto.composeapp.generated.resources.aicc_markdown_code
import torbeto.composeapp.generated.resources.aicc_markdown_format_bar
import torbeto.composeapp.generated.resources.aicc_markdown_italic
import torbeto.composeapp.generated.resources.aicc_markdown_link
import torbeto.composeapp.generated.resources.aicc_markdown_quote
import torbeto.composeapp.generated.resources.aicc_markdown_strike

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Edge length of a square format button. */
private const val BUTTON_DP = 28

/** Format-icon size within a [BUTTON_DP] button. */
private const val ICON_DP = 16

/** Margin kept between the bar and the window edge. */
private const val BAR_EDGE_DP = 4

/** Gap between the bar and the selection it is anchored to. */
private const val BAR_GAP_DP = 6

/** Order the buttons sit in on the bar. */
val AICC_FORMAT_ORDER: List<AiccFormatKind> =
    listOf(
        AiccFormatKind.BOLD,
        AiccFormatKind.ITALIC,
        AiccFormatKind.STRIKE,
        AiccFormatKind.CODE,
        AiccFormatKind.QUOTE,
        AiccFormatKind.LINK,
    )

/** The icon shown on the bar for [kind]. */
fun aiccFormatIcon(kind: AiccFormatKind): ImageVector =
    when (kind) {
        AiccFormatKind.BOLD -> AiccFormatIcons.Bold
        AiccFormatKind.ITALIC -> AiccFormatIcons.Italic
        AiccFormatKind.STRIKE -> AiccFormatIcons.Strike
        AiccFormatKind.CODE -> AiccFormatIcons.Code
        AiccFormatKind.QUOTE -> AiccFormatIcons.Quote
        // LINK uses the stock Material icon, and the other kinds use AiccFormatIcons.
        AiccFormatKind.LINK -> Icons.Rounded.Link
    }

/** The label used for each kind's button and tooltip. */
fun aiccFormatLabel(kind: AiccFormatKind): StringResource =
    when (kind) {
        AiccFormatKind.BOLD -> Res.string.aicc_markdown_bold
        AiccFormatKind.ITALIC -> Res.string.aicc_markdown_italic
        AiccFormatKind.STRIKE -> Res.string.aicc_markdown_strike
        AiccFormatKind.CODE -> Res.string.aicc_markdown_code
        AiccFormatKind.QUOTE -> Res.string.aicc_markdown_quote
        AiccFormatKind.LINK -> Res.string.aicc_markdown_link
    }

/** The letter of the keyboard shortcut for [kind], or null if the kind has no keyboard shortcut. */
fun aiccFormatShortcutLetter(kind: AiccFormatKind): Char? =
    when (kind) {
        // These letters must match the keys in aiccFormatShortcutKey. STRIKE, QUOTE and LINK have
        // no shortcut.
        AiccFormatKind.BOLD -> 'B'
        AiccFormatKind.ITALIC -> 'I'
        AiccFormatKind.CODE -> 'E'
        else -> null
    }

/**
 * The format kind [event] asks for as a keyboard shortcut (Ctrl/⌘ plus B, I or E) — `null` for any other chord
 * or for anything but a key-down.
 */
fun aiccFormatShortcut(event: KeyEvent): AiccFormatKind? {
    // Only key-down counts. aiccFormatShortcutKey ignores the event type, so without this the
    // key-up of the same chord would match too and apply the format a second time.
    if (event.type != KeyEventType.KeyDown) return null
    return aiccFormatShortcutKey(
        key = event.key,
        ctrl = event.isCtrlPressed,
        meta = event.isMetaPressed,
        alt = event.isAltPressed,
        shift = event.isShiftPressed,
    )
}

/**
 * The decision behind [aiccFormatShortcut], on plain values rather than a [KeyEvent].
 *
 * Ctrl or Meta must be held, and Alt and Shift must not be.
 */
fun aiccFormatShortcutKey(
    key: Key,
    ctrl: Boolean,
    meta: Boolean,
    alt: Boolean,
    shift: Boolean,
): AiccFormatKind? {
    val command = ctrl || meta
    if (!command || alt || shift) return null
    return when (key) {
        Key.B -> AiccFormatKind.BOLD
        Key.I -> AiccFormatKind.ITALIC
        Key.E -> AiccFormatKind.CODE
        else -> null
    }
}

/**
 * Apply the formatting [kind] to this [TextFieldValue]: compute the new text and the new selection from the current
 * text and selection.
 */
fun TextFieldValue.aiccFormat(kind: AiccFormatKind): TextFieldValue {
    val result = AiccMarkdownFormat.format(text, selection.start, selection.end, kind)
    // Text and selection come from the formatter result. No composition is passed, so any
    // composition in progress is dropped.
    return TextFieldValue(text = result.text, selection = TextRange(result.start, result.end))
}

/**
 * The bounding box of the selection [start]..[end] inside [layout], or `null` when there is nothing to bound (a caret).
 */
fun aiccSelectionBounds(
    layout: TextLayoutResult,
    start: Int,
    end: Int,
): Rect? {
    val length = layout.layoutInput.text.length
    // The selection may run backward and may lie past the laid-out text, so both ends are ordered
    // and clamped. For example, start 10 and end 3 on 5 characters gives 3..5.
    val low = minOf(start, end).coerceIn(0, length)
    val high = maxOf(start, end).coerceIn(0, length)
    // A caret, or a range clamped down to zero width, has no box, so no bar is placed.
    if (low == high) return null
    return layout.getPathForRange(low, high).getBounds()
}

/**
 * The bar, shown in a non-focusable [Popup] positioned against [selection].
 */
@Composable
fun AiccFormatBarPopup(
    selection: Rect,
    onAction: (AiccFormatKind) -> Unit,
) {
    val density = LocalDensity.current
    // The margins are turned into whole pixels here, because the position provider works in
    // pixels.
    val edgePadding = with(density) { BAR_EDGE_DP.dp.roundToPx() }
    val gap = with(density) { BAR_GAP_DP.dp.roundToPx() }
    val positionProvider =
        remember(selection, edgePadding, gap) {
            // The provider is rebuilt when the selection moves or the density changes the pixel
            // sizes, so the bar is placed again.
            AiccFormatBarPosition(selection, edgePadding, gap)
        }
    Popup(
        popupPositionProvider = positionProvider,
        properties = PopupProperties(focusable = false),
    ) {
        AiccFormatBar(onAction = onAction)
    }
}

/**
 * The row of format buttons in AICC_FORMAT_ORDER. Each press reports its kind to onAction.
 */
@Composable
fun AiccFormatBar(
    onAction: (AiccFormatKind) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The shadow, clip and border use one shape so their edges line up.
    val shape = RoundedCornerShape(8.dp)
    val groupLabel = stringResource(Res.string.aicc_markdown_format_bar)
    Row(
        modifier =
            modifier
                .shadow(elevation = 6.dp, shape = shape)
                .clip(shape)
                .background(SuperAppTheme.colors.background)
                .border(width = 1.dp, color = AiccMarkdownColors.barBorder, shape = shape)
                .padding(4.dp)
                .semantics {
                    contentDescription = groupLabel
                    // Screen readers go through the buttons as one group under the bar label.
                    isTraversalGroup = true
                },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (kind in AICC_FORMAT_ORDER) {
            FormatButton(kind, onAction)
        }
    }
}

/**
 * One square button with an icon, a tooltip and a label. It reports its kind on click and never
 * takes focus.
 */
@Composable
private fun FormatButton(
    kind: AiccFormatKind,
    onAction: (AiccFormatKind) -> Unit,
) {
    val label = stringResource(aiccFormatLabel(kind))
    val letter = aiccFormatShortcutLetter(kind)
    // A kind with a shortcut adds it to the tooltip. A label "Bold" with letter 'B' becomes "Bold
    // (" + prefix + "B)".
    val tooltip = if (letter == null) label else "$label (${aiccCommandKeyPrefix}$letter)"
    // One source feeds both hoverable and clickable, and its hover state drives the fill and the
    // tint.
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    BackofficeTooltip(tooltip) {
        // With no click indication, the hover fill is the only press and hover feedback.
        Box(
            modifier =
                Modifier
                    .size(BUTTON_DP.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (hovered) AiccMarkdownColors.barHoverFill else Color.Transparent)
                    // It must never take keyboard focus, so the text field keeps its caret and selection.
                    .focusProperties { canFocus = false }
                    // Reports hover to [source] for the hover fill.
                    .hoverable(source)
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClickLabel = label,
                        role = Role.Button,
                        onClick = { onAction(kind) },
                    ).semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = aiccFormatIcon(kind),
                contentDescription = null,
                modifier = Modifier.size(ICON_DP.dp),
                tint = if (hovered) AiccMarkdownColors.barIconHover else AiccMarkdownColors.barIcon,
            )
        }
    }
}
