/*
 * Building blocks for a resizable multi-pane workspace: a tooltip wrapper, a narrow strip standing
 * in for a closed pane, a drag handle that reports widths, a container that swaps between pane
 * content and a collapsed slot, a floating panel, and a menu for layout presets and pane
 * visibility. The composables hold only short-lived state of their own: a drag total, a hover flag
 * and a menu's open flag. Widths, open fractions, the current preset and each pane's open state
 * come in as parameters and leave through callbacks. The caller owns the layout and must pass the
 * reported values back in before anything on screen changes. The strip and the menu route their
 * tooltips through a replaceable paneTooltip slot that defaults to PaneTooltip.
 */
package com.norravan.superapp.designsystem.adaptive

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.components.UnreadBadge
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import java.awt.Cursor

/** Plain tooltip with [label] over [anchor]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaneTooltip(label: String, anchor: @Composable () -> Unit) {
    // rememberTooltipState is remembered at this call site, so each anchor gets its own shown or
    // hidden state, and the position provider places the bubble above the anchor.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(TooltipAnchorPosition.Above),
        tooltip = { PlainTooltip { Text(label) } },
        state = rememberTooltipState(),
    ) {
        // The anchor is the TooltipBox content, so the tooltip state is attached to whatever the
        // caller draws here.
        anchor()
    }
}

/**
 * A closed pane as a 48dp strip: the expand button (with its tooltip), the pane's glyph with an
 * unread badge, and the label's letters stacked down the strip.
 */
@Composable
fun PaneStrip(
    icon: ImageVector,
    letterLabel: String,
    expandIcon: ImageVector,
    expandLabel: String,
    badgeCount: Int,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
    paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit = { label, anchor -> PaneTooltip(label, anchor) },
) {
    // The fixed 48dp width keeps the strip narrow whatever its content. spacedBy(8.dp) puts the
    // same gap between the button, the glyph and every stacked letter.
    Column(
        modifier = modifier.width(48.dp).fillMaxHeight().padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // expandLabel serves as both the tooltip text and the button's content description, so the
        // tooltip and a screen reader give the same words.
        paneTooltip(expandLabel) {
            IconButton(onClick = onExpand) {
                Icon(expandIcon, contentDescription = expandLabel, tint = SuperAppTheme.elementSub)
            }
        }
        // The Box lets the badge align to the top end of the 24dp glyph. The offset of 8dp right
        // and 6dp up pushes the badge past that corner. The glyph itself has no description, so
        // the button above is the only labelled element.
        Box {
            Icon(icon, contentDescription = null, tint = SuperAppTheme.elementBrand, modifier = Modifier.size(24.dp))
            UnreadBadge(count = badgeCount, modifier = Modifier.align(Alignment.TopEnd).offset(x = 8.dp, y = (-6).dp))
        }
        // Each Char becomes its own Text, so a four-letter label gives four stacked rows and an
        // empty label adds nothing.
        letterLabel.forEach { letter ->
            Text(letter.toString(), style = TypographyTokens.ds12Medium.toTextStyle(), color = SuperAppTheme.elementSub)
        }
    }
}

/**
 * Drag handle between two panes, placed [leftLeading] from the left edge. A drag reports the
 * pane's new width: [leftStartWidth] plus the drag, or minus it for the [rightHandle] of a pane on
 * the right. [onResizeEnd] runs when the drag stops.
 */
@Composable
fun PaneSplitter(
    leftLeading: Dp,
    leftStartWidth: Int,
    hint: String,
    onResize: (Int) -> Unit,
    onResizeEnd: () -> Unit,
    modifier: Modifier = Modifier,
    rightHandle: Boolean = false,
) {
    // Holds the raw pixel total since the drag began. onDragStarted resets it to zero, so every
    // reported width is leftStartWidth plus the whole drag, not a step from the last report.
    var dragged by remember { mutableFloatStateOf(0f) }
    // Pixels per dp, used to turn the pixel total into whole dp.
    val density = LocalDensity.current.density
    // Hover is collected from this source so the line can thicken and take the brand colour while
    // the pointer is over the handle.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // The 7dp box runs from 3dp before leftLeading to 4dp after it. Centred inside it, the 1dp
    // line covers leftLeading to leftLeading+1dp, and the 3dp hovered line covers 1dp before to
    // 2dp after. The resize cursor is built from java.awt.Cursor.
    Box(
        modifier = modifier
            .offset(x = leftLeading - 3.dp)
            .width(7.dp)
            .fillMaxHeight()
            .hoverable(interaction)
            .pointerHoverIcon(PointerIcon(Cursor(Cursor.E_RESIZE_CURSOR)))
            .semantics { contentDescription = hint }
            .draggable(
                orientation = Orientation.Horizontal,
                state = rememberDraggableState { delta ->
                    dragged += delta
                    // Example: density 2 and dragged 101px give 50.5, and toInt truncates toward
                    // zero to 50. A drag of -101px gives -50.
                    val dragDp = (dragged / density).toInt()
                    // With leftStartWidth 320 and a 50dp drag, this reports 370, or 270 for a
                    // right handle. It is called on every delta, not just at the end, and no
                    // bounds are applied here.
                    onResize(if (rightHandle) leftStartWidth - dragDp else leftStartWidth + dragDp)
                },
                onDragStarted = { dragged = 0f },
                onDragStopped = { onResizeEnd() },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The visible line is centred by the outer contentAlignment. Only its width and colour
        // change with hover, so the hit area stays 7dp.
        Box(
            Modifier
                .width(if (hovered) 3.dp else 1.dp)
                .fillMaxHeight()
                .background(if (hovered) SuperAppTheme.elementBrand else SuperAppTheme.rowDivider),
        )
    }
}

/**
 * A pane that opens and closes with [open] (0..1). While it is closed the [collapsedSlot] shows
 * instead. The content keeps its [expandedWidth] (when given) while the pane animates, pinned to
 * the end for [alignEnd], so it slides rather than reflows.
 */
@Composable
fun CollapsiblePane(
    open: Float,
    expandedWidth: Int?,
    alignEnd: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    collapsedSlot: @Composable () -> Unit,
) {
    // clipToBounds hides any part of wider content that lies outside the box while the box is
    // narrower than the pane.
    Box(modifier.fillMaxHeight().clipToBounds()) {
        // open only chooses a branch: zero or below shows the collapsed slot, and any positive
        // value, even 0.01, shows the content with no crossfade. The animating width comes from
        // the caller's modifier.
        if (open <= 0f) {
            collapsedSlot()
        } else {
            // Unbounded wrapContentWidth lets the child measure wider than the box, and
            // requiredWidth fixes it at expandedWidth. For example, with 320 and a box 120dp wide,
            // the content stays 320dp, and only 120dp of it shows: the end part for alignEnd,
            // otherwise the start part.
            val inner = if (expandedWidth != null) {
                Modifier
                    .wrapContentWidth(if (alignEnd) Alignment.End else Alignment.Start, unbounded = true)
                    .requiredWidth(expandedWidth.dp)
            } else {
                // Without an expandedWidth the content takes the box's current width and reflows
                // as it animates.
                Modifier
            }
            Box(inner.fillMaxHeight()) { content() }
        }
    }
}

/** A pane floating over the workspace: [width] dp, full height, card surface with a shadow. */
@Composable
fun OverlayPanel(width: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // width is taken as dp. The shadow modifier comes before the background, so the
    // square-cornered shadow layer wraps the card fill.
    Box(
        modifier
            .width(width.dp)
            .fillMaxHeight()
            .shadow(12.dp, RoundedCornerShape(0.dp))
            .background(SuperAppTheme.cardSurface),
    ) {
        content()
    }
}

/**
 * Layout menu: a button opening a menu of the presets (the current one marked) and of the panes
 * with their open state; the button carries a tooltip through [paneTooltip].
 */
@Composable
fun WorkspaceLayoutMenuButton(
    icon: ImageVector,
    contentDescription: String,
    headline: String,
    preset: WorkspaceLayoutPreset,
    presetLabel: @Composable (WorkspaceLayoutPreset) -> String,
    paneLabel: @Composable (WorkspacePane) -> String,
    paneOpen: (WorkspacePane) -> Boolean,
    onSelectPreset: (WorkspaceLayoutPreset) -> Unit,
    onTogglePane: (WorkspacePane) -> Unit,
    paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit = { label, anchor -> PaneTooltip(label, anchor) },
) {
    // The menu's open flag is local. The button sets it, and a dismiss or a preset choice clears
    // it.
    var expanded by remember { mutableStateOf(false) }
    Box {
        paneTooltip(contentDescription) {
            IconButton(onClick = { expanded = true }) {
                Icon(icon, contentDescription = contentDescription, tint = SuperAppTheme.elementSub)
            }
        }
        // Placed in the same Box as the button, so the menu is anchored to it.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            Text(
                headline,
                style = TypographyTokens.ds12Medium.toTextStyle(),
                color = SuperAppTheme.elementSub,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            )
            // Lists every preset in enum order. Picking one reports it and closes the menu. The
            // check mark appears only on the entry equal to preset.
            WorkspaceLayoutPreset.entries.forEach { option ->
                DropdownMenuItem(
                    text = { Text(presetLabel(option)) },
                    onClick = { onSelectPreset(option); expanded = false },
                    trailingIcon = if (option == preset) ({ Text("✓", color = SuperAppTheme.elementBrand) }) else null,
                )
            }
            // Separates the preset choices from the pane toggles.
            HorizontalDivider(color = SuperAppTheme.rowDivider)
            // A pane toggle does not close the menu, so several panes can be switched in one
            // visit. Each check comes from paneOpen at composition time.
            WorkspacePane.entries.forEach { pane ->
                DropdownMenuItem(
                    text = { Text(paneLabel(pane)) },
                    onClick = { onTogglePane(pane) },
                    trailingIcon = if (paneOpen(pane)) ({ Text("✓", color = SuperAppTheme.elementBrand) }) else null,
                )
            }
        }
    }
}
