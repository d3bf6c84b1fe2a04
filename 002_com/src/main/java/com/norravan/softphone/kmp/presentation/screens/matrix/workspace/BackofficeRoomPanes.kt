package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.PaneDivider
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import com.norravan.superapp.designsystem.adaptive.PaneStrip
import com.norravan.superapp.designsystem.components.UnreadBadge
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_chat_expand
import torbeto.composeapp.generated.resources.backoffice_ws_resize
import torbeto.composeapp.generated.resources.bo_room_tabs_close
import torbeto.composeapp.generated.resources.bo_room_tabs_label
import org.jetbrains.compose.resources.stringResource

// The room-tab strip (brand bottom-edge on the Main tab, dimmer brand on the
// Aside tab; 1dp divider between tabs), the draggable Main / Aside split, the
// tooltips, and the collapsed-pane rails.
/** Height of the tab strip. */
private const val TAB_STRIP_DP = 36

/** Minimum tab width. */
private const val TAB_MIN_DP = 96

/** Maximum tab width. */
private const val TAB_MAX_DP = 220

/** Tab title font size. */
private const val TAB_TITLE_SP = 13

/** Thickness of the tab's bottom-edge indicator. */
private const val TAB_INDICATOR_DP = 2

/** Close button size / close icon size. */
private const val TAB_CLOSE_DP = 22
private const val TAB_CLOSE_ICON_DP = 14

/** Indicator alpha on the Aside tab. */
private const val ASIDE_INDICATOR_ALPHA = 0.5f

/**
 * The room-tab strip: a horizontally scrollable row of tabs on the secondary
 * background with a 1dp divider underneath. The visible tab sits on the
 * primary background; the `Main` tab carries a solid brand bottom-edge, the
 * `Aside` tab a dimmer one.
 */
@Composable
fun BackofficeRoomTabStrip(
    tabs: List<BackofficeRoomTab>,
    onSelect: (String) -> Unit,
    onClose: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val stripLabel = stringResource(Res.string.bo_room_tabs_label)
    val closeLabel = stringResource(Res.string.bo_room_tabs_close)

    Column(modifier = modifier.fillMaxWidth()) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(TAB_STRIP_DP.dp)
                .background(SuperAppTheme.colors.basicBackgroundSecondary)
                .semantics { contentDescription = stripLabel },
        ) {
            // Divide the strip evenly among the open tabs, clamped to the min/max tab width.
            val tabWidth = (maxWidth / tabs.size.coerceAtLeast(1)).value
                .toInt()
                .coerceIn(TAB_MIN_DP, TAB_MAX_DP)

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .horizontalScroll(rememberScrollState()),
            ) {
                tabs.forEach { tab ->
                    // Keyed by room so a tab's state follows its room, not its list position.
                    key(tab.roomId) {
                        BackofficeRoomTabItem(
                            tab = tab,
                            widthDp = tabWidth,
                            closeLabel = closeLabel,
                            onSelect = { onSelect(tab.roomId) },
                            onClose = { onClose(tab.roomId) },
                        )
                    }
                }
            }
        }

        // The baseline: a 1dp full-width divider under the tab row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SuperAppTheme.colors.divider),
        )
    }
}

@Composable
private fun BackofficeRoomTabItem(
    tab: BackofficeRoomTab,
    widthDp: Int,
    closeLabel: String,
    onSelect: () -> Unit,
    onClose: () -> Unit,
) {
    val brand = SuperAppTheme.elementBrand
    // The bottom-edge indicator: solid brand on the Main tab, dimmer brand on the
    // Aside tab; none otherwise.
    val indicator: Color? = when {
        tab.isMain -> brand
        tab.isAside -> brand.copy(alpha = ASIDE_INDICATOR_ALPHA)
        else -> null
    }
    // The visible tab sits on the primary background; others on the secondary one.
    val tabBackground = if (tab.visible) {
        SuperAppTheme.colors.background
    } else {
        SuperAppTheme.colors.basicBackgroundSecondary
    }

    Row(
        modifier = Modifier
            .width(widthDp.dp)
            .fillMaxHeight()
            .background(tabBackground)
            .drawBehind {
                if (indicator != null) {
                    val strip = TAB_INDICATOR_DP.dp.toPx()
                    drawRect(
                        color = indicator,
                        topLeft = Offset(0f, size.height - strip),
                        size = Size(size.width, strip),
                    )
                }
            }
            .semantics { selected = tab.visible }
            .clickable(
                onClickLabel = tab.name,
                role = Role.Tab,
                onClick = onSelect,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The full name on hover.
            BackofficeTooltip(tab.name) {
                Text(
                    text = tab.name,
                    color = if (tab.visible) {
                        SuperAppTheme.colors.textPrimary
                    } else {
                        SuperAppTheme.colors.textSecondary
                    },
                    fontSize = TAB_TITLE_SP.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // Per-tab unread badge, red on a mention.
        UnreadBadge(
            count = tab.unread,
            color = if (tab.mention) SuperAppTheme.colors.danger else SuperAppTheme.colors.success,
        )

        Spacer(Modifier.width(TAB_INDICATOR_DP.dp))

        BackofficeTooltip(closeLabel) {
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(TAB_CLOSE_DP.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(
                        onClickLabel = closeLabel,
                        role = Role.Button,
                        onClick = onClose,
                    )
                    .semantics { contentDescription = closeLabel },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = null, // the box's semantics label it
                    modifier = Modifier.size(TAB_CLOSE_ICON_DP.dp),
                    tint = SuperAppTheme.elementSub,
                )
            }
        }

        // 1dp divider between tabs.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(SuperAppTheme.colors.divider),
        )
    }
}

/**
 * The Main | Aside split: with the aside open, the main pane takes the width
 * computed from the holder's split and drag position, the aside takes the rest,
 * and a draggable splitter sits on the seam. A collapsed pane is replaced by a
 * rail with an expand arrow, its name and unread count.
 */
@Composable
fun BackofficeRoomSplit(
    holder: BackofficeRoomTabsHolder,
    asideOpen: Boolean,
    mainStrip: BackofficeRoomPaneStrip,
    asideStrip: BackofficeRoomPaneStrip,
    main: @Composable () -> Unit,
    aside: @Composable () -> Unit,
) {
    val resizeLabel = stringResource(Res.string.backoffice_ws_resize)
    val expandLabel = stringResource(Res.string.backoffice_ws_chat_expand)

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Available width minus the 1dp pane divider.
        val total = maxWidth.value.toInt() - 1
        val layout = if (asideOpen) backofficeRoomPanesLayout(holder.split, total, holder.dragLeft) else null
        val mainW = layout?.mainWidth ?: (total / 2)
        Row(modifier = Modifier.fillMaxSize()) {
            // Main flexes alone; with the pair shown it takes the computed width.
            Box(
                modifier = if (layout == null) Modifier.weight(1f).fillMaxHeight()
                else Modifier.width(mainW.dp).fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (layout?.collapsed == BackofficeRoomPane.MAIN) {
                    PaneStrip(
                        BackofficeIcons.chatBubble, mainStrip.name, Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                        expandLabel, mainStrip.unread, holder::expand,
                        paneTooltip = ComposableSingletonsBackofficeRoomPanesKt.tooltipLambda,
                    )
                } else {
                    main()
                }
            }

            if (layout != null) {
                PaneDivider()
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    if (layout.collapsed == BackofficeRoomPane.ASIDE) {
                        PaneStrip(
                            BackofficeIcons.chatBubble, asideStrip.name, Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                            expandLabel, asideStrip.unread, holder::expand,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            paneTooltip = ComposableSingletonsBackofficeRoomPanesKt.tooltipLambdaAlt,
                        )
                    } else {
                        aside()
                    }
                }
            }
        }

        // The splitter rides the main pane's right edge; drags are clamped to
        // leave at least a rail's width on each side.
        if (layout != null) {
            val rail = 56
            PaneSplitter(
                leftLeading = mainW.dp,
                leftStartWidth = mainW,
                hint = resizeLabel,
                onResize = { nextMain ->
                    holder.drag(nextMain.coerceIn(rail, (total - rail).coerceAtLeast(rail)))
                },
                onResizeEnd = { holder.finishDrag(total) },
            )
        }
    }
}
