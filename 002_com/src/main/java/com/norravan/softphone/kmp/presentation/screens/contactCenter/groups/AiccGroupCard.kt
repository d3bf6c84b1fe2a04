/*
 * Renders one operator group as a fixed-size, focusable card: a header with the name, member count
 * and a "⋮" menu, and at the bottom an optional connectors line and a row of member avatars.
 * AiccGroupCard is the entry point and passes the same onEdit and onDelete callbacks to four
 * triggers: a click on the card, the Enter and Delete keys, the "⋮" dropdown, and the right-click
 * entries from aiccGroupMenuEntries. Avatars are worked out once per group and directory through
 * AiccGroupsLib.cardAvatars. Each one is drawn by AiccMemberAvatar, and any overflow is shown by
 * MoreAvatar. Both use label() for tooltips and letters.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Group
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.norravan.softphone.core.model.aicc.groups.AiccCardAvatar
import com.norravan.softphone.core.model.aicc.groups.AiccConnectorLabel
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.core.model.aicc.groups.AiccLetterAvatar
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogContextMenuHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogMenuEntry
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_action_delete
import torbeto.composeapp.generated.resources.aicc_groups_action_edit
import torbeto.composeapp.generated.resources.aicc_groups_card_actions
import torbeto.composeapp.generated.resources.aicc_groups_card_connectors
import torbeto.composeapp.generated.resources.aicc_groups_card_members
import torbeto.composeapp.generated.resources.aicc_groups_card_no_connectors
import torbeto.composeapp.generated.resources.aicc_groups_card_no_members
import torbeto.composeapp.generated.resources.aicc_groups_card_open
import torbeto.composeapp.generated.resources.aicc_groups_member_missing
import torbeto.composeapp.generated.resources.aicc_groups_member_unnamed

import org.jetbrains.compose.resources.stringResource

/** Fixed card size. */
const val AICC_GROUP_CARD_WIDTH_DP = 320
/**
 * Both exported sizes are applied to the context-menu host after the caller's modifier, so each
 * card takes this footprint.
 */
const val AICC_GROUP_CARD_HEIGHT_DP = 170

/**
 * Plain numbers that become units at the point of use through .dp or .sp. AvatarGapDp is also
 * reused as the title icon's top nudge.
 */
private const val CardRadiusDp = 12
private const val CardElevationDp = 2
private const val CardPaddingDp = 16
private const val CardBorderDp = 1
private const val TitleIconDp = 24
private const val MenuButtonDp = 32
private const val MenuIconDp = 20
private const val AvatarDp = 26
private const val AvatarGapDp = 4
private const val AvatarFontSp = 11

/**
 * A catalog-style card for one Operator Group.
 * Clicking anywhere on the card edits the group; the "⋮" opens a menu
 * with Edit / Delete. The card is focusable and also offers a right-click menu.
 */
// The card sizes itself to a fixed width and height; the title block sits on top
// and the connectors and avatars are pushed to the bottom.
@Composable
fun AiccGroupCard(
    group: AiccOperatorGroup,
    /** The directory, used to resolve members' names/avatars for the avatar row.
     *  When empty, the avatar row is skipped. */
    employees: List<AiccGroupEmployee>,
    /** Connector labels to list; null skips the row entirely. */
    connectors: List<AiccConnectorLabel>?,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's clickable shares this source, so its focus changes drive isFocused, which picks
    // the border colour below.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(CardRadiusDp.dp)

    // The accessibility click label includes the group's name, so a screen reader announces the
    // action for this specific group.
    val openLabel = stringResource(Res.string.aicc_groups_card_open, group.name)
    // This is recomputed only when the group or the employee list changes (by equality), not on
    // every recomposition.
    val avatars = remember(group, employees) {
        if (employees.isEmpty()) {
            null
        } else {
            // The literal 8 is passed through to cardAvatars. The returned value is split into
            // shown and hidden lists, which drive the avatar row and the "+N" bubble.
            AiccGroupsLib.cardAvatars(group, employees, 8)
        }
    }
    // Right-clicking anywhere inside the host offers the same edit and delete actions as the "⋮"
    // button.
    CatalogContextMenuHost(
        entries = { aiccGroupMenuEntries(onEdit = onEdit, onDelete = onDelete) },
        modifier = modifier.size(AICC_GROUP_CARD_WIDTH_DP.dp, AICC_GROUP_CARD_HEIGHT_DP.dp),
    ) {
        // The shadow is applied before `clip`, so the clip doesn't cut it off.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shadow(CardElevationDp.dp, shape)
                .clip(shape)
                .background(SuperAppTheme.cardSurface)
                .border(
                    width = CardBorderDp.dp,
                    color = if (isFocused) {
                        // When the card has keyboard focus, the border uses the brand colour as
                        // the focus indicator.
                        SuperAppTheme.elementBrand
                    } else {
                        // When unfocused, the border falls back to the ordinary divider colour.
                        SuperAppTheme.rowDivider
                    },
                    shape = shape,
                )
                // Keyboard shortcuts: Enter edits, Delete deletes.
                .onKeyEvent(
                    remember(onEdit, onDelete) {
                        { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                // Only key-down is handled. Key-up and other event types return
                                // false, so they pass on to other handlers.
                                false
                            } else {
                                // Returning true consumes the key, so only Enter and Delete are
                                // swallowed; every other key returns false and keeps its normal
                                // behaviour.
                                when (event.key) {
                                    Key.Enter -> {
                                        onEdit()
                                        true
                                    }
                                    Key.Delete -> {
                                        onDelete()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                    },
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    role = Role.Button,
                    onClickLabel = openLabel,
                    onClick = onEdit,
                )
                .pointerHoverIcon(PointerIcon.Hand),
        ) {
            // Padding goes inside the clickable area, so the whole card surface, padding included,
            // reacts to clicks.
            Column(modifier = Modifier.fillMaxSize().padding(CardPaddingDp.dp)) {
                // The header receives the same callbacks, so the "⋮" menu and the card click reach
                // identical handlers.
                CardHeader(group = group, onEdit = onEdit, onDelete = onDelete)
                Spacer(Modifier.weight(1f))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A null list hides the connectors line entirely, while an empty list still
                    // shows the "no connectors" placeholder.
                    if (connectors != null) {
                        CardConnectors(connectors = connectors)
                    }
                    // The row needs both a non-empty directory and at least one shown avatar. If
                    // shown is empty, nothing is drawn, even when hidden has entries.
                    if (avatars != null && avatars.shown.isNotEmpty()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(AvatarGapDp.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Keying each avatar keeps its composition state, such as a loading
                            // image, tied to that member when the list reorders.
                            avatars.shown.forEach { avatar ->
                                key(avatar.key) { AiccMemberAvatar(avatar) }
                            }
                            // The "+N" bubble appears only when some members were left out of the
                            // shown list.
                            if (avatars.hidden.isNotEmpty()) {
                                MoreAvatar(hidden = avatars.hidden)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CardHeader(
    group: AiccOperatorGroup,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // The row holds the icon, the title column and the menu button, aligned to the top.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Icon(
            imageVector = Icons.Rounded.Group,
            // The title carries the name; no duplicate spoken around the card.
            contentDescription = null,
            tint = SuperAppTheme.elementBrand,
            // Nudge the icon down to line up with the title's first line.
            modifier = Modifier.padding(top = AvatarGapDp.dp).size(TitleIconDp.dp),
        )
        // Giving the title column weight 1 lets it take whatever width the icon and menu button
        // leave. A long name therefore ellipsizes instead of pushing the button off the card.
        Column(horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
            // The title is clipped to one line, so the tooltip is where the full name can be read.
            SoftphoneTooltip(label = group.name) {
                Text(
                    text = group.name,
                    color = SuperAppTheme.colors.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.ds16Semibold.toTextStyle(),
                )
            }
            // The count comes from group.userIds, so it includes ids that cannot be found in the
            // directory. For example, 3 ids give the members string with 3, while 0 ids give the
            // "no members" string.
            Text(
                text = if (group.userIds.isNotEmpty()) {
                    stringResource(Res.string.aicc_groups_card_members, group.userIds.size)
                } else {
                    stringResource(Res.string.aicc_groups_card_no_members)
                },
                color = SuperAppTheme.elementSub,
                maxLines = 1,
                style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }
        // The button has its own clickable inside the card's, so a tap on it opens the menu rather
        // than starting an edit.
        CardMenuButton(onEdit = onEdit, onDelete = onDelete)
    }
}

/** Connectors line: a placeholder when there are none, otherwise the joined
 *  connector labels with a tooltip listing them all. */
@Composable
private fun CardConnectors(connectors: List<AiccConnectorLabel>) {
    // The same full-width modifier is shared by the placeholder and the label line, so both lay
    // out identically.
    val modifier = Modifier.fillMaxWidth()
    // This early return keeps the placeholder and the tooltip-wrapped label from both being drawn.
    if (connectors.isEmpty()) {
        Text(
            text = stringResource(Res.string.aicc_groups_card_no_connectors),
            color = SuperAppTheme.elementSub,
            style = TypographyTokens.ds12Regular.toTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier,
        )
        return
    }
    // For example, labels A and B give "A, B". The tooltip shows that bare list, and the visible
    // line inserts it into the connectors string.
    val all = connectors.map { it.text() }.joinToString(", ")
    SoftphoneTooltip(label = all) {
        Text(
            text = stringResource(Res.string.aicc_groups_card_connectors, all),
            color = SuperAppTheme.elementSub,
            style = TypographyTokens.ds12Regular.toTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier,
        )
    }
}

@Composable
private fun CardMenuButton(
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Menu visibility is local to this button and is not remembered across leaving and re-entering
    // composition.
    var expanded by remember { mutableStateOf(false) }
    val actionsLabel = stringResource(Res.string.aicc_groups_card_actions)
    val editLabel = stringResource(Res.string.aicc_groups_action_edit)
    val deleteLabel = stringResource(Res.string.aicc_groups_action_delete)
    // The dropdown is a child of this Box, which is its anchor, so it opens relative to the
    // button.
    Box(contentAlignment = Alignment.TopStart) {
        SoftphoneTooltip(label = actionsLabel) {
            // Tapping the 32 dp circle only sets expanded; the actions run from the menu items.
            Box(
                modifier = Modifier
                    .size(MenuButtonDp.dp)
                    .clip(CircleShape)
                    .clickable(
                        role = Role.Button,
                        onClickLabel = actionsLabel,
                        onClick = { expanded = true },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Rounded.MoreVert,
                    contentDescription = actionsLabel,
                    tint = SuperAppTheme.elementSub,
                    modifier = Modifier.size(MenuIconDp.dp),
                )
            }
        }
        // Dismissing the menu, for example by clicking outside it or pressing back, just clears
        // expanded without calling either action.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = SuperAppTheme.cardSurface,
        ) {
            // The menu is closed before the callback runs, so it does not stay open if the
            // callback changes the screen.
            BackofficeMenuItem(
                icon = Icons.Rounded.Edit,
                label = editLabel,
                onClick = {
                    expanded = false
                    onEdit()
                },
            )
            // Delete follows the same close-then-call order as Edit.
            BackofficeMenuItem(
                icon = Icons.Rounded.Delete,
                label = deleteLabel,
                onClick = {
                    expanded = false
                    onDelete()
                },
            )
        }
    }
}

/** Right-click menu entries for the whole card. */
@Composable
private fun aiccGroupMenuEntries(
    onEdit: () -> Unit,
    onDelete: () -> Unit,
): List<CatalogMenuEntry> = listOf(
    CatalogMenuEntry.Action(
        label = stringResource(Res.string.aicc_groups_action_edit),
        icon = Icons.Rounded.Edit,
        onClick = onEdit,
    ),
    CatalogMenuEntry.Action(
        label = stringResource(Res.string.aicc_groups_action_delete),
        icon = Icons.Rounded.Delete,
        onClick = onDelete,
    ),
)

/**
 * Compose's Color(Long) reads the low 32 bits as 0xAARRGGBB, so or-ing this mask sets the alpha
 * byte to FF. The 24-bit literals below have a zero alpha byte and would otherwise draw fully
 * transparent.
 */
private const val OpaqueAlpha: Long = 0xFF_000000L
/**
 * The input is expected to fit in 24 bits; higher bits would mix with the forced alpha.
 */
private fun rgb(value: Long): Color = Color(OpaqueAlpha or value)

/** Display name for a card avatar, used as the avatar's tooltip and for its
 *  letter avatar. */
@Composable
fun AiccCardAvatar.label(): String = if (missing) {
    // A missing member is labelled with its userId through the "missing" string, ignoring any name
    // it has.
    stringResource(Res.string.aicc_groups_member_missing, userId)
} else {
    // A present member without a name falls back to the "unnamed" string carrying its userId, so a
    // label is never null.
    name ?: stringResource(Res.string.aicc_groups_member_unnamed, userId)
}

/**
 * One member's avatar. [missing] members (referenced in the group but no longer
 * in the directory) get a neutral "?" instead of initials and no photo.
 */
@Composable
private fun AiccMemberAvatar(avatar: AiccCardAvatar) {
    // One label drives the tooltip, the initials and part of the colour seed, so they always
    // agree.
    val label = avatar.label()
    // For present members, the colour seed is the userId followed by the label. For example, id 42
    // labelled Ana gives "42Ana", so a rename can change the colour.
    val bg = if (avatar.missing) 0x00E8EDF2L else AiccLetterAvatar.color(avatar.userId.toString() + label)
    val fg = if (avatar.missing) 0x0098A2B3L else 0x00222222L
    SoftphoneTooltip(label = label) {
        Box(
            modifier = Modifier.size(AvatarDp.dp).clip(CircleShape).background(rgb(bg)),
            contentAlignment = Alignment.Center,
        ) {
            // Missing members get a literal "?", and everyone else gets initials worked out from
            // the label.
            Text(
                text = if (avatar.missing) "?" else AiccLetterAvatar.initials(label),
                color = rgb(fg),
                maxLines = 1,
                style = TypographyTokens.regular11.toTextStyle(),
            )
            // The photo is composed after the letters and fills the same circle. A loaded image
            // covers the initials, which stay visible wherever the image draws nothing.
            if (!avatar.missing) {
                // Missing members never request a photo, so no URL is built for ids outside the
                // directory.
                AsyncImage(
                    model = AiccGroupsLib.avatarUrl(avatar.userId),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.matchParentSize(),
                )
            }
        }
    }
}

/** Collapses the remaining members into a single "+N" avatar whose tooltip
 *  lists them. */
@Composable
private fun MoreAvatar(hidden: List<AiccCardAvatar>) {
    // The tooltip lists every hidden member's label joined with ", ", using the same missing and
    // unnamed fallbacks as the shown avatars.
    val all = hidden.map { it.label() }.joinToString(", ")
    SoftphoneTooltip(label = all) {
        Box(
            modifier = Modifier.size(AvatarDp.dp).clip(CircleShape).background(rgb(0x00E8EDF2L)),
            contentAlignment = Alignment.Center,
        ) {
            // The count is the size of the hidden list, so five hidden members render "+5". This
            // text sets its size and weight directly instead of using a typography token.
            Text(
                text = "+${hidden.size}",
                color = rgb(0x00475467L),
                fontSize = AvatarFontSp.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
    }
}
