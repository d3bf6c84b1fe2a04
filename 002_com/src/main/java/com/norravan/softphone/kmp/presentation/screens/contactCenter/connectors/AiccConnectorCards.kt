/*
 * Draws the connector card, its state badge and the channel sidebar for the contact-center
 * connectors screen. The card gets its allowed actions from AiccConnectorRules for the connector's
 * channel and state, and resolves their labels once. It hands that same list to a right-click menu
 * (CatalogContextMenuHost) and to an inline dropdown, and adds Copy ID and Rename to both. Picks
 * go to onAction for state actions and onExtra for the two extras. The badge maps each state to a
 * foreground colour drawn over a translucent wash of that colour. The sidebar lists channel kinds,
 * highlights the one equal to active, and switches between a titled 320dp layout and a 48dp
 * icon-only layout whose rows get tooltips.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Ellipsis
import com.composables.icons.lucide.Lucide
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorAction
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogContextMenuHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogMenuEntry
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_card_actions
import torbeto.composeapp.generated.resources.aicc_connectors_card_id
import torbeto.composeapp.generated.resources.aicc_connectors_card_mode
import torbeto.composeapp.generated.resources.aicc_connectors_card_open
import torbeto.composeapp.generated.resources.aicc_connectors_fact_copy_id
import torbeto.composeapp.generated.resources.aicc_connectors_menu_rename
import torbeto.composeapp.generated.resources.aicc_connectors_no_name
import org.jetbrains.compose.resources.stringResource

/** Opacity of the badge colour wash over its surface. */
private const val BADGE_WASH_ALPHA = 0.12f

/** Inline menu button size. */
private const val MENU_BUTTON_DP = 32

/** Expanded sidebar width. */
private const val SIDEBAR_WIDTH_DP = 320

/** Collapsed sidebar width. */
private const val SIDEBAR_COLLAPSED_DP = 48

/**
 * A connector card. Right-click shows the per-state action set plus
 * Copy ID / Rename; the kebab opens the same actions inline.
 */
@Composable
fun AiccConnectorCard(
    connector: AiccConnector,
    labels: AiccConnectorLabels,
    busy: Boolean,
    onOpen: () -> Unit,
    onAction: (AiccConnectorAction) -> Unit,
    onExtra: (AiccConnectorExtraAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // The action list depends only on channel and state and is recomputed on each recomposition,
    // so the menus follow state changes as soon as a new connector value arrives.
    val actions = AiccConnectorRules.menuActions(connector.channel, connector.state)
    val noName = stringResource(Res.string.aicc_connectors_no_name)
    // An empty name falls back to the localized placeholder for display only. The raw name still
    // drives the tooltip and the text colour below.
    val title = connector.name.ifEmpty { noName }
    // openLabel embeds the displayed title. It serves as both the click label and the content
    // description of the whole card.
    val openLabel = stringResource(Res.string.aicc_connectors_card_open, title)
    val copyLabel = stringResource(Res.string.aicc_connectors_fact_copy_id)
    val renameLabel = stringResource(Res.string.aicc_connectors_menu_rename)
    // Labels are resolved here in composable scope so the menu builders can read them with
    // getValue. Every key comes from actions itself, so getValue finds each action passed in
    // below.
    val actionLabels = actions.associateWith { stringResource(it.labelRes()) }

    // Entries are supplied as a lambda, so the list is built when the host asks for it, reading
    // the labels captured above.
    CatalogContextMenuHost(
        entries = {
            buildList {
                // State-dependent actions come first, in the order menuActions returned them.
                actions.forEach { action ->
                    add(
                        CatalogMenuEntry.Action(
                            label = actionLabels.getValue(action),
                            onClick = { onAction(action) },
                        ),
                    )
                }
                // The divider separates the per-state actions from the two extras that follow.
                add(CatalogMenuEntry.Divider)
                // Copy ID does not touch connector state, so it goes through onExtra rather than
                // onAction.
                add(
                    CatalogMenuEntry.Action(
                        label = copyLabel,
                        onClick = { onExtra(AiccConnectorExtraAction.COPY_ID) },
                    ),
                )
                // Rename is the second extra, after Copy ID; the inline menu lists the same two in
                // the same order.
                add(
                    CatalogMenuEntry.Action(
                        label = renameLabel,
                        onClick = { onExtra(AiccConnectorExtraAction.RENAME) },
                    ),
                )
            }
        },
        modifier = modifier,
    ) {
        // The card has a fixed 320×170dp size. Clipping to the 12dp rounded shape before clickable
        // keeps the click ripple inside the corners.
        Surface(
            modifier = Modifier
                .width(320.dp)
                .height(170.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    onClickLabel = openLabel,
                    role = Role.Button,
                    onClick = onOpen,
                ).pointerHoverIcon(PointerIcon.Hand)
                .semantics { contentDescription = openLabel },
            shape = RoundedCornerShape(12.dp),
            color = SuperAppTheme.cardSurface,
            shadowElevation = 4.dp,
        ) {
            // The 16dp padding applies on all sides, so content and the bottom-aligned footer stay
            // inset from the card edge.
            Column(
                modifier = Modifier.padding(16.dp),
            ) {
                // Header: channel icon · name · inline menu button.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The channel icon is decorative (null description); the card's own semantics
                    // already carry the open label.
                    Icon(
                        imageVector = aiccChannelIcon(connector.channel),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colors.accentActivePrimaryForeground,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // weight(1f) gives the name all the width left after the icon and menu button.
                    // A long name therefore ellipsizes instead of pushing the button out.
                    Box(modifier = Modifier.weight(1f)) {
                        // The tooltip shows the raw name, which is the full text when the
                        // displayed title is ellipsized.
                        BackofficeTooltip(text = connector.name) {
                            Text(
                                text = title,
                                style = TypographyTokens.ds16Semibold.toTextStyle(),
                                color =
                                    if (connector.name.isEmpty()) {
                                        // Secondary colour marks the placeholder title shown when
                                        // the name is empty.
                                        colors.basicTextSecondary
                                    } else {
                                        // Primary colour is used for a real, non-empty name.
                                        colors.basicTextPrimary
                                    },
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // The inline menu receives the same actions and labels as the context menu.
                    // The extras are paired with their labels so the button needs no string
                    // lookups of its own.
                    AiccConnectorMenuButton(
                        actions = actions,
                        actionLabels = actionLabels,
                        onAction = onAction,
                        extraLabels =
                            listOf(
                                AiccConnectorExtraAction.COPY_ID to copyLabel,
                                AiccConnectorExtraAction.RENAME to renameLabel,
                            ),
                        onExtra = onExtra,
                    )
                }
                // Short id.
                BackofficeTooltip(text = connector.id) {
                    // The card shows only the shortened id; the full id stays available in the
                    // surrounding tooltip.
                    Text(
                        text =
                            stringResource(
                                Res.string.aicc_connectors_card_id,
                                AiccConnectorRules.shortId(connector.id),
                            ),
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                        color = colors.basicTextSecondary,
                    )
                }
                // Within the fixed card height, this weighted spacer takes the free space and
                // pushes the footer to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                // Footer: channel-specific text lines + the state chip.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The mailbox line appears only when the channel is "email", email and mailbox
                    // are non-null, and the mailbox is non-empty; otherwise the chain yields null
                    // and nothing is drawn.
                    connector.email
                        ?.mailbox
                        ?.takeIf { connector.channel == "email" && it.isNotEmpty() }
                        ?.let { mailbox ->
                            BackofficeTooltip(text = mailbox) {
                                Text(
                                    text = mailbox,
                                    style = TypographyTokens.ds14Regular.toTextStyle(),
                                    color = colors.basicTextSecondary,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    // busy is passed straight through so the badge can show a pending marker while
                    // an action is in flight.
                    AiccStateBadge(state = connector.state, busy = busy)
                    // The mode line is drawn for the "telegram" channel only.
                    if (connector.channel == "telegram") {
                        AiccCardLine(
                            stringResource(
                                Res.string.aicc_connectors_card_mode,
                                aiccModeLabel(connector.mode),
                            ),
                        )
                    }
                    // A call summary line is added whenever call settings are present, regardless
                    // of channel.
                    connector.call?.let { call ->
                        AiccCardLine(aiccCallSummary(call, labels))
                    }
                }
            }
        }
    }
}

/** Small secondary-text footer line, at most two lines. */
@Composable
private fun AiccCardLine(text: String) {
    // Up to two lines before ellipsis, so a longer summary can wrap once within the fixed card
    // height.
    Text(
        text = text,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextSecondary,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Coloured state badge with optimistic "…" while busy. */
@Composable
fun AiccStateBadge(
    state: AiccConnectorState,
    busy: Boolean = false,
) {
    // The pair destructures as (foreground, background), matching the order stateColors returns.
    val (fg, bg) = stateColors(state)
    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(bg)
                .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        // While busy, " …" is appended to the current state's label. The state shown is unchanged
        // until the caller passes a new one.
        Text(
            text = stringResource(state.labelRes()) + if (busy) " …" else "",
            style = TypographyTokens.ds12Medium.toTextStyle(),
            color = fg,
        )
    }
}

/**
 * Chooses the badge's text colour per state and derives its background from the same colour. DRAFT
 * and UNKNOWN share the neutral secondary text colour.
 */
@Composable
private fun stateColors(state: AiccConnectorState): Pair<Color, Color> {
    val colors = SuperAppTheme.colors
    val fg =
        when (state) {
            AiccConnectorState.ACTIVE -> colors.success
            AiccConnectorState.SUSPENDED -> colors.warning
            AiccConnectorState.REVOKED -> colors.danger
            AiccConnectorState.DRAFT,
            AiccConnectorState.UNKNOWN,
            -> colors.basicTextSecondary
        }
    // The background is the foreground at 0.12 alpha. For example, ACTIVE yields success text on
    // success at 12% opacity.
    return fg to fg.copy(alpha = BADGE_WASH_ALPHA)
}

/** Inline kebab — the same action set the right-click menu carries. */
@Composable
private fun AiccConnectorMenuButton(
    actions: List<AiccConnectorAction>,
    actionLabels: Map<AiccConnectorAction, String>,
    onAction: (AiccConnectorAction) -> Unit,
    extraLabels: List<Pair<AiccConnectorExtraAction, String>>,
    onExtra: (AiccConnectorExtraAction) -> Unit,
) {
    // Open/closed state is remembered per button instance and resets to closed if the button
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }
    val menuLabel = stringResource(Res.string.aicc_connectors_card_actions)
    // The Box wraps both the button and the DropdownMenu so the menu opens anchored to the button.
    Box {
        // The tooltip and the content description share one string, since the ellipsis icon itself
        // has no text.
        BackofficeTooltip(text = menuLabel) {
            IconButton(
                onClick = { expanded = true },
                modifier =
                    Modifier
                        .size(MENU_BUTTON_DP.dp)
                        .semantics { contentDescription = menuLabel },
            ) {
                Icon(
                    imageVector = Lucide.Ellipsis,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        // Dismissing the menu by tapping outside or pressing back only closes it; no callback
        // fires.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = SuperAppTheme.cardSurface,
        ) {
            // Each item closes the menu before invoking its callback, so the menu is already
            // closed when the caller reacts.
            actions.forEach { action ->
                BackofficeMenuItem(
                    null,
                    actionLabels.getValue(action),
                    onClick = {
                        expanded = false
                        onAction(action)
                    },
                )
            }
            // Extras follow the state actions directly. Unlike the context menu, no divider
            // separates them here.
            extraLabels.forEach { (extra, extraLabel) ->
                BackofficeMenuItem(
                    null,
                    extraLabel,
                    onClick = {
                        expanded = false
                        onExtra(extra)
                    },
                )
            }
        }
    }
}

/**
 * The catalog sidebar — the channel list, collapsible to icons only.
 */
@Composable
fun AiccChannelSidebar(
    kinds: List<String>,
    active: String?,
    collapsed: Boolean,
    labels: AiccConnectorLabels,
    title: String,
    toggleLabel: String,
    onSelect: (String) -> Unit,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // The sidebar width toggles between 48dp and 320dp; callers own the collapsed flag and flip it
    // through onToggle.
    Column(modifier = modifier.width(if (collapsed) SIDEBAR_COLLAPSED_DP.dp else SIDEBAR_WIDTH_DP.dp)) {
        // The title appears only when expanded, since it cannot fit in 48dp.
        if (!collapsed) {
            Text(
                text = title,
                style = TypographyTokens.ds16Semibold.toTextStyle(),
                color = colors.basicTextPrimary,
                modifier = Modifier.padding(16.dp),
            )
        } else {
            // When collapsed, a 16dp gap replaces the title so the first icon does not sit against
            // the top edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // weight(1f) lets the channel list fill the remaining height, which keeps the toggle row
        // at the bottom.
        Column(modifier = Modifier.weight(1f)) {
            kinds.forEach { kind ->
                val isSelected = kind == active
                // One label string serves as the row's text, click label, content description and
                // collapsed tooltip.
                val kindLabel = labels.channel(kind)
                // The row is built as a lambda so it can be wrapped in a tooltip when collapsed
                // and used bare otherwise, without duplicating it.
                val item: @Composable () -> Unit = {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    if (isSelected) {
                                        // The selected row gets the accent background; the others
                                        // stay transparent so the sidebar surface shows through.
                                        colors.accentActiveSecondaryBackground
                                    } else {
                                        Color.Transparent
                                    },
                                ).clickable(
                                    onClickLabel = kindLabel,
                                    role = Role.Tab,
                                    onClick = { onSelect(kind) },
                                ).pointerHoverIcon(PointerIcon.Hand)
                                .padding(
                                    horizontal = if (collapsed) 12.dp else 16.dp,
                                    vertical = 12.dp,
                                ).semantics { contentDescription = kindLabel },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // With the collapsed width of 48dp, the 12dp horizontal padding centres
                        // the 24dp icon (12 + 24 + 12 = 48).
                        Icon(
                            imageVector = aiccChannelIcon(kind),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint =
                                if (isSelected) {
                                    colors.accentActivePrimaryForeground
                                } else {
                                    colors.basicTextSecondary
                                },
                        )
                        if (!collapsed) {
                            // Kind text is shown only when expanded. Selection switches it to the
                            // medium weight while the colour stays primary.
                            Text(
                                text = kindLabel,
                                style =
                                    if (isSelected) {
                                        TypographyTokens.ds14Medium.toTextStyle()
                                    } else {
                                        TypographyTokens.ds14Regular.toTextStyle()
                                    },
                                color = colors.basicTextPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
                // A tooltip is needed only when collapsed, because the label text is hidden in
                // that layout.
                if (collapsed) {
                    BackofficeTooltip(text = kindLabel) { item() }
                } else {
                    item()
                }
            }
        }
        // The toggle sits at the end edge of the sidebar's bottom row in both widths.
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            BackofficeTooltip(text = toggleLabel) {
                IconButton(
                    onClick = onToggle,
                    modifier = Modifier.semantics { contentDescription = toggleLabel },
                ) {
                    Icon(
                        imageVector =
                            if (collapsed) {
                                // The right arrow offers expanding and the left arrow offers
                                // collapsing. Auto-mirrored icons flip in right-to-left layouts.
                                Icons.AutoMirrored.Rounded.KeyboardArrowRight
                            } else {
                                Icons.AutoMirrored.Rounded.KeyboardArrowLeft
                            },
                        contentDescription = null,
                        tint = colors.basicTextSecondary,
                    )
                }
            }
        }
    }
}
