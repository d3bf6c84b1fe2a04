package com.norravan.softphone.kmp.presentation.screens.matrix.messages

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AICC_FORMAT_ORDER
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AiccFormatBarPosition
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AiccMarkdownColors
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccCommandKeyPrefix
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccFormatIcon
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccFormatLabel
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccSelectionBounds
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_markdown_format_bar

import org.jetbrains.compose.resources.stringResource

private data class FormatShortcut(
    val kind: AiccFormatKind,
    val key: Key,
    val shift: Boolean,
    val label: String,
)

/**
 * Lookups take the first match, so each kind and each key-plus-shift pair should appear only once
 * here.
 */
private val FORMAT_SHORTCUTS = listOf(
    FormatShortcut(AiccFormatKind.BOLD, Key.B, false, "B"),
    FormatShortcut(AiccFormatKind.ITALIC, Key.I, false, "I"),
    FormatShortcut(AiccFormatKind.STRIKE, Key.X, true, "X"),
    FormatShortcut(AiccFormatKind.CODE, Key.E, false, "E"),
    FormatShortcut(AiccFormatKind.QUOTE, Key.Period, true, "."),
    FormatShortcut(AiccFormatKind.LINK, Key.L, true, "L"),
)

/**
 * Floating backoffice markdown formatting toolbar shown above a non-blank
 * selection in the compose field. The bar is rendered in a non-focusable
 * [Popup] positioned above [selection] by [AiccFormatBarPosition].
 *
 * Each [FormatButton] is custom-rendered (icon + tooltip + hover background)
 * with `focusProperties { canFocus = false }`.
 */
@Composable
fun BackofficeFormatBarPopup(
    selection: Rect,
    onAction: (kind: AiccFormatKind) -> Unit,
) {
    val density = LocalDensity.current
    val margin = with(density) { BAR_EDGE_DP.dp.roundToPx() }
    val gap = with(density) { BAR_GAP_DP.dp.roundToPx() }
    /**
     * Margin and gap are keys, so a density change rebuilds the position provider.
     */
    val position = remember(selection, margin, gap) {
        AiccFormatBarPosition(selection, margin, gap)
    }
    /**
     * A non-focusable popup leaves keyboard focus where it was while the bar is shown.
     */
    Popup(
        popupPositionProvider = position,
        properties = PopupProperties(focusable = false),
    ) {
        BackofficeFormatBar(onAction = onAction)
    }
}

private const val FORMAT_BUTTON_DP = 28
private const val FORMAT_ICON_DP = 16
private const val BAR_EDGE_DP = 4
private const val BAR_GAP_DP = 6

@Composable
private fun BackofficeFormatBar(
    onAction: (kind: AiccFormatKind) -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    val barDesc = stringResource(Res.string.aicc_markdown_format_bar)
    // Shadow comes before clip so it is drawn outside the rounded shape; clip comes before
    // background so the fill gets the rounded corners.
    Row(
        modifier = Modifier
            .shadow(6.dp, shape)
            .clip(shape)
            .background(SuperAppTheme.colors.background)
            .border(1.dp, AiccMarkdownColors.barBorder, shape)
            .padding(4.dp)
            .semantics {
                contentDescription = barDesc
                // Screen readers visit the buttons together under the bar's description.
                isTraversalGroup = true
            },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Button order comes from this shared list, not from the shortcut table.
        for (kind in AICC_FORMAT_ORDER) {
            FormatButton(kind = kind, onAction = onAction)
        }
    }
}

/**
 * One formatting button: an icon on a plain `Box` with a tooltip and a hover
 * background, using `Modifier.hoverable` + `clickable` with `indication = null`
 * and `focusProperties { canFocus = false }` so the button never takes focus.
 */
@Composable
private fun FormatButton(
    kind: AiccFormatKind,
    onAction: (kind: AiccFormatKind) -> Unit,
) {
    val label = stringResource(aiccFormatLabel(kind))
    val keys = backofficeFormatShortcutLabel(kind, getBackofficeIsMac())
    // Example: a label of "Bold" on Windows gives "Bold (Ctrl+B)".
    val tooltipText = "$label ($keys)"
    // Hoverable and clickable share one source, so the hover state drives both background and icon
    // tint.
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()

    BackofficeTooltip(tooltipText) {
        // With indication set to null there is no ripple, so the hover fill is the only pointer
        // feedback.
        Box(
            modifier = Modifier
                .size(FORMAT_BUTTON_DP.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(if (hovered) AiccMarkdownColors.barHoverFill else Color.Transparent)
                .focusProperties { canFocus = false }
                .hoverable(source)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClickLabel = label,
                    role = Role.Button,
                    onClick = { onAction(kind) },
                )
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            val icon = aiccFormatIcon(kind)
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(FORMAT_ICON_DP.dp),
                tint = if (hovered) AiccMarkdownColors.barIconHover else AiccMarkdownColors.barIcon,
            )
        }
    }
}

/**
 * Returns the keyboard-shortcut display string for a given format kind:
 * - when [mac] is true: ⌘-style with symbols (`⌘B`, `⇧⌘X`, …).
 * - otherwise: `Ctrl+` prefix with plus signs (`Ctrl+B`, `Ctrl+Shift+X`, …).
 *
 * Returns an empty string for kinds without a shortcut.
 */
fun backofficeFormatShortcutLabel(kind: AiccFormatKind, mac: Boolean): String {
    val shortcut = FORMAT_SHORTCUTS.firstOrNull { it.kind == kind } ?: return ""
    return if (mac) {
        // STRIKE gives "⇧⌘X" on a Mac and "Ctrl+Shift+X" elsewhere.
        val shift = if (shortcut.shift) "⇧" else ""
        "$shift⌘${shortcut.label}"
    } else {
        val shiftPart = if (shortcut.shift) "Shift+" else ""
        "Ctrl+$shiftPart${shortcut.label}"
    }
}

/** Whether the host OS renders the format-bar shortcut hints with ⌘ instead of Ctrl. */
fun getBackofficeIsMac(): Boolean = aiccCommandKeyPrefix == "⌘"

/**
 * Maps a key plus modifier state to an [AiccFormatKind]: Cmd (without Ctrl)
 * on macOS, Ctrl (without Meta) elsewhere. Any shortcut with Alt held is
 * ignored.
 */
fun backofficeFormatShortcutKey(
    key: Key,
    ctrl: Boolean,
    meta: Boolean,
    alt: Boolean,
    shift: Boolean,
    mac: Boolean,
): AiccFormatKind? {
    // Cmd must be held without Ctrl on macOS, and Ctrl without Meta elsewhere, so Ctrl+Cmd+B on a
    // Mac resolves to nothing.
    val modifierDown = if (mac) meta && !ctrl else ctrl && !meta
    if (!modifierDown || alt) return null
    // Shift must match the table exactly, so Ctrl+Shift+B is not bold and plain Ctrl+X matches no
    // entry.
    return FORMAT_SHORTCUTS.firstOrNull { it.key == key && it.shift == shift }?.kind
}

/**
 * Resolves a key-down [KeyEvent] to a format shortcut via
 * [backofficeFormatShortcutKey], or null.
 */
fun backofficeFormatShortcut(event: KeyEvent): AiccFormatKind? {
    // Only key-down counts, so one press fires once and the matching key-up is ignored.
    if (event.type != KeyEventType.KeyDown) return null
    return backofficeFormatShortcutKey(
        key = event.key,
        ctrl = event.isCtrlPressed,
        meta = event.isMetaPressed,
        alt = event.isAltPressed,
        shift = event.isShiftPressed,
        mac = getBackofficeIsMac(),
    )
}

/**
 * The viewport-space selection rect the format bar positions itself above, or
 * null if no (non-blank) selection is active or it lies outside the viewport.
 * Blank selection is excluded so whitespace-only text never gets the bar.
 */
fun backofficeFormatBarSelection(
    text: String,
    start: Int,
    end: Int,
    layout: TextLayoutResult?,
    scroll: Int,
    viewport: Int,
): Rect? {
    // A collapsed caret has no selection to format.
    if (layout == null || start == end) return null
    // Offsets are only meaningful when the layout was built for this exact
    // text; hide the bar on any mismatch.
    if (layout.layoutInput.text.text != text) return null
    // Min and max accept backward selections, and clamping keeps substring in range; start 10, end
    // 3 on 5 chars gives 3..5.
    val from = minOf(start, end).coerceIn(0, text.length)
    val to = maxOf(start, end).coerceIn(0, text.length)
    val selectedText = text.substring(from, to)
    if (selectedText.isBlank()) return null
    // No bar when the layout cannot measure the range.
    val bounds = aiccSelectionBounds(layout, from, to) ?: return null
    // Hide the floating toolbar when the viewport height is unknown or the
    // selection has scrolled fully out of the compose viewport.
    if (viewport <= 0) return null
    // Bounds are in full-text layout space while the viewport window starts at the scroll offset.
    val viewportTop = scroll.toFloat()
    val viewportBottom = (scroll + viewport).toFloat()
    // Hides the bar only when the selection lies wholly outside; with scroll 100 and viewport 200,
    // bounds 250..320 still overlap 100..300 and show it.
    if (bounds.bottom < viewportTop || bounds.top > viewportBottom) return null
    // Translate by the scroll offset so the returned rect is in viewport
    // top-left space.
    return bounds.translate(0f, -scroll.toFloat())
}
