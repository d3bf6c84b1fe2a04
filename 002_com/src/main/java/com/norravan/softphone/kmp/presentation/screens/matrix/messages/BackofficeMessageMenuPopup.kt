/*
 * Shows a message's context menu as a focusable popup beside an anchor: a host turns live
 * reactions and the reader count into inputs, and the card draws an optional note, a
 * quick-reaction row and grouped action rows. One nullable focus value, either a reaction index or
 * a flat entry index, is written by mouse hover, arrow keys and the separate key handler. It is
 * read to highlight rows and by Enter. Clicks, picks and Enter all go through one activate step,
 * which calls onDismiss before running the reaction, the full picker or the action. Helper
 * functions map each action, block reason and note to its label, glyph or text.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Reply
import androidx.compose.material.icons.automirrored.rounded.ReplyAll
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.material.icons.rounded.Forward
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.Popup

import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMessageQuickActions
import com.norravan.softphone.kmp.presentation.screens.matrix.MATRIX_QUICK_REACTIONS
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixMessageAction
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.rowDivider

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_unpin
import torbeto.composeapp.generated.resources.bo_msg_menu_more_reactions
import torbeto.composeapp.generated.resources.bo_msg_menu_note_archived
import torbeto.composeapp.generated.resources.bo_msg_menu_note_pending
import torbeto.composeapp.generated.resources.bo_msg_menu_pin_forbidden
import torbeto.composeapp.generated.resources.bo_msg_reads_menu
import torbeto.composeapp.generated.resources.bo_msg_save_to_knowledge
import torbeto.composeapp.generated.resources.matrix_action_copy
import torbeto.composeapp.generated.resources.matrix_action_copy_link
import torbeto.composeapp.generated.resources.matrix_action_delete
import torbeto.composeapp.generated.resources.matrix_action_edit
import torbeto.composeapp.generated.resources.matrix_action_forward
import torbeto.composeapp.generated.resources.matrix_action_pin
import torbeto.composeapp.generated.resources.matrix_action_read_by
import torbeto.composeapp.generated.resources.matrix_action_reply
import torbeto.composeapp.generated.resources.matrix_action_reply_in_chain
import torbeto.composeapp.generated.resources.matrix_action_thread

import org.jetbrains.compose.resources.stringResource

/**
 * Together with the IntrinsicSize.Max width below, these bounds make the card as wide as its
 * widest row but never narrower than 220 dp or wider than 320 dp.
 */
private val MenuMinWidth = 220.dp
private val MenuMaxWidth = 320.dp
private val MenuMaxHeight = 480.dp
private val MenuElevation = 8.dp
/**
 * Turned into pixels and handed to the position provider as the space between the anchor and the
 * card.
 */
private val MenuGap = 4.dp
private val RowCorner = 6.dp
private val RowVPad = 6.dp
private val ActionIconSize = 18.dp
/**
 * Each reaction cell is a 32 dp circle; the glyph size is shared by the emojis and the "+" of the
 * more cell.
 */
private val ReactionCell = 32.dp
private val ReactionGlyphSize = 18.sp
/**
 * Applied to blocked entry rows; the alpha sits after the clickable in the chain, so it dims the
 * icon and both texts.
 */
private const val DISABLED_ALPHA = 0.55f

/** The action's label in the menu. */
@Composable
internal fun matrixMessageActionLabel(action: MatrixMessageAction, readerCount: Int?): String =
    when (action) {
        MatrixMessageAction.REPLY -> stringResource(Res.string.matrix_action_reply)
        MatrixMessageAction.REPLY_IN_CHAIN -> stringResource(Res.string.matrix_action_reply_in_chain)
        MatrixMessageAction.THREAD -> stringResource(Res.string.matrix_action_thread)
        MatrixMessageAction.FORWARD -> stringResource(Res.string.matrix_action_forward)
        MatrixMessageAction.EDIT -> stringResource(Res.string.matrix_action_edit)
        // With a known count, the literal "%d" in the string is replaced by the number, so a count
        // of 3 puts "3" in the label; a null count falls back to the generic reads label.
        MatrixMessageAction.READ_BY -> readerCount?.let {
            stringResource(Res.string.matrix_action_read_by).replace("%d", it.toString())
        } ?: stringResource(Res.string.bo_msg_reads_menu)
        MatrixMessageAction.PIN -> stringResource(Res.string.matrix_action_pin)
        MatrixMessageAction.UNPIN -> stringResource(Res.string.backoffice_ws_unpin)
        MatrixMessageAction.SAVE_TO_KNOWLEDGE -> stringResource(Res.string.bo_msg_save_to_knowledge)
        MatrixMessageAction.COPY -> stringResource(Res.string.matrix_action_copy)
        MatrixMessageAction.COPY_LINK -> stringResource(Res.string.matrix_action_copy_link)
        MatrixMessageAction.DELETE -> stringResource(Res.string.matrix_action_delete)
    }

/** The action's glyph. */
internal fun matrixMessageActionIcon(action: MatrixMessageAction): ImageVector =
    when (action) {
        MatrixMessageAction.REPLY -> Icons.AutoMirrored.Rounded.Reply
        MatrixMessageAction.REPLY_IN_CHAIN -> Icons.AutoMirrored.Rounded.ReplyAll
        MatrixMessageAction.THREAD -> Icons.Rounded.Forum
        MatrixMessageAction.FORWARD -> Icons.Rounded.Forward
        MatrixMessageAction.EDIT -> Icons.Rounded.Edit
        MatrixMessageAction.READ_BY -> Icons.Rounded.DoneAll
        // PIN and UNPIN share one glyph, so only the label tells them apart.
        MatrixMessageAction.PIN, MatrixMessageAction.UNPIN -> Icons.Rounded.PushPin
        MatrixMessageAction.SAVE_TO_KNOWLEDGE -> Icons.Rounded.Bookmark
        MatrixMessageAction.COPY -> Icons.Rounded.ContentCopy
        MatrixMessageAction.COPY_LINK -> Icons.Rounded.Link
        MatrixMessageAction.DELETE -> Icons.Rounded.DeleteOutline
    }

/**
 * Gives the secondary line shown under a blocked entry's label; PIN_FORBIDDEN is the only case.
 */
@Composable
internal fun backofficeMenuBlockText(block: BackofficeMenuBlock): String =
    when (block) {
        BackofficeMenuBlock.PIN_FORBIDDEN -> stringResource(Res.string.bo_msg_menu_pin_forbidden)
    }

/**
 * Gives the text drawn at the very top of the card, above the reaction row.
 */
@Composable
internal fun backofficeMenuNoteText(note: BackofficeMenuNote): String =
    when (note) {
        BackofficeMenuNote.PENDING -> stringResource(Res.string.bo_msg_menu_note_pending)
        BackofficeMenuNote.ARCHIVED -> stringResource(Res.string.bo_msg_menu_note_archived)
    }

/**
 * Drives [BackofficeMessageMenuPopup] from live Matrix data, so the quick-emoji
 * "mine" state follows the reactions as they arrive. Whether a pick adds or
 * removes a reaction is decided here via [backofficeReactionToggle].
 */
@Composable
fun BackofficeMessageMenuHost(
    actions: BackofficeMessageQuickActions,
    anchor: BackofficeMenuAnchor,
    onMoreReactions: () -> Unit,
    onDismiss: () -> Unit,
) {
    // reactionsOf() runs once thanks to remember, so recompositions keep collecting the same flow;
    // until it emits, the list is empty and no quick emoji is marked as mine.
    val reactions by remember { actions.reactionsOf() }.collectAsState(initial = emptyList())
    // Read once when the host enters composition; later changes to the count are not picked up
    // here.
    val readerCount = remember { actions.readerCount() }
    val menu = actions.menu
    // Recomputed only when the reactions list changes; the reaction row checks each normalized
    // quick emoji against this set.
    val ownKeys = remember(reactions) { ownReactionKeys(reactions) }
    // The lambda sees the reactions of the latest recomposition, so backofficeReactionToggle
    // decides add or remove from what is on screen at pick time, and its result goes to
    // actions.onReaction.
    val onReaction: (String) -> Unit = { emoji ->
        actions.onReaction(
            backofficeReactionToggle(emoji, reactions, actions.ownUserId),
        )
    }
    BackofficeMessageMenuPopup(
        menu = menu,
        anchor = anchor,
        readerCount = readerCount,
        ownReactionKeys = ownKeys,
        onReaction = onReaction,
        onMoreReactions = onMoreReactions,
        onAction = actions.onAction,
        onDismiss = onDismiss,
    )
}

/**
 * Places the card through BackofficeMenuPositionProvider relative to the anchor; dismiss requests
 * from the popup, such as a tap outside it, go to onDismiss.
 */
@Composable
fun BackofficeMessageMenuPopup(
    menu: BackofficeMessageMenu,
    anchor: BackofficeMenuAnchor,
    readerCount: Int?,
    ownReactionKeys: Set<String>,
    onReaction: (String) -> Unit,
    onMoreReactions: () -> Unit,
    onAction: (MatrixMessageAction) -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    // Converted with the current density, so at density 2 the 4 dp gap becomes 8 px.
    val gapPx = with(density) { MenuGap.roundToPx() }
    val positionProvider =
        remember(anchor, gapPx) { BackofficeMenuPositionProvider(anchor, gapPx) }
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        BackofficeMessageMenuCard(
            menu = menu,
            readerCount = readerCount,
            ownReactionKeys = ownReactionKeys,
            onReaction = onReaction,
            onMoreReactions = onMoreReactions,
            onAction = onAction,
            onDismiss = onDismiss,
        )
    }
}

/**
 * Owns the focus state and the activate step that the key handling, the reaction row and the entry
 * rows all share.
 */
@Composable
private fun BackofficeMessageMenuCard(
    menu: BackofficeMessageMenu,
    readerCount: Int?,
    ownReactionKeys: Set<String>,
    onReaction: (String) -> Unit,
    onMoreReactions: () -> Unit,
    onAction: (MatrixMessageAction) -> Unit,
    onDismiss: () -> Unit,
) {
    /**
     * Row index = position in the menu model, in display order. The same
     * numbering the key handler moves over.
     */
    val entries = menu.entries
    // If there were 6 quick emojis, reactionCount would be 7: positions 0 to 5 are emojis, 6 is
    // the more cell and entries start at 7. With reactions hidden it is 0, so entries start at
    // position 0.
    val reactionCount = if (menu.showReactions) MATRIX_QUICK_REACTIONS.size + 1 else 0
    // Focus starts empty and resets whenever a new menu object arrives, because its indices refer
    // to that menu's entries.
    val focusState = remember(menu) { mutableStateOf<BackofficeMenuFocus?>(null) }
    var focus by focusState
    // Left/Right, Home/End and Space, which the handler below leaves alone.
    val keyHandler = BackofficeMessageMenuKeyHandler(reactionCount, entries, onDismiss, focusState, onReaction, onMoreReactions, onAction)

    // Clicks, reaction picks and Enter all pass through here, so every route applies the same
    // checks and the same dismiss-then-act order.
    fun activate(target: BackofficeMenuFocus) {
        when (target) {
            is BackofficeMenuFocus.Reaction -> {
                // The menu closes before the reaction or the full picker runs;
                // the index past the quick emojis is the "more" cell.
                onDismiss()
                // getOrNull returns null for the more index, which equals the list size, and for
                // any larger index; both open the full picker.
                val emoji = MATRIX_QUICK_REACTIONS.getOrNull(target.index)
                if (emoji != null) onReaction(emoji) else onMoreReactions()
            }
            is BackofficeMenuFocus.Entry -> {
                // An index outside entries or an entry whose enabled is false does nothing, and
                // the menu stays open.
                val entry = entries.getOrNull(target.index)
                // A blocked row never runs.
                if (entry != null && entry.enabled) {
                    onDismiss()
                    onAction(entry.action)
                }
            }
        }
    }

    // Attached to the column below; the effect keyed on Unit runs once, after the first
    // composition.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        // Focusing the menu is what makes its arrow keys work.
        runCatching { focusRequester.requestFocus() }
    }

    Surface(
        shape = RoundedCornerShape(8.dp),
        color = SuperAppTheme.cardSurface,
        shadowElevation = MenuElevation,
        border = BorderStroke(1.dp, SuperAppTheme.rowDivider),
    ) {
        // IntrinsicSize.Max gives every row the width of the widest one, so highlights and
        // dividers line up before the min and max clamp applies.
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .widthIn(min = MenuMinWidth, max = MenuMaxWidth)
                // Long lists scroll instead of growing past the max height.
                .heightIn(max = MenuMaxHeight)
                // Keyboard navigation over the reactions, then the entries, in
                // display order. onPreviewKeyEvent because .clickable consumes
                // the same keys afterwards.
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // Reactions and entries share one linear numbering. Arrow keys step onto every
                    // entry, including ones whose enabled is false; activate then refuses to run
                    // those.
                    val total = reactionCount + entries.size
                    val position = when (val current = focus) {
                        is BackofficeMenuFocus.Reaction -> current.index
                        is BackofficeMenuFocus.Entry -> reactionCount + current.index
                        // -1 means nothing is focused, so Down moves to the first position and Up
                        // to the last.
                        null -> -1
                    }
                    // Splits a linear position back into its kind; with reactionCount 7, position
                    // 9 becomes Entry(2).
                    fun focusAt(target: Int): BackofficeMenuFocus =
                        if (target < reactionCount) {
                            BackofficeMenuFocus.Reaction(target)
                        } else {
                            BackofficeMenuFocus.Entry(target - reactionCount)
                        }
                    when (event.key) {
                        Key.Escape -> {
                            onDismiss()
                            true
                        }
                        Key.DirectionDown -> {
                            if (total > 0) {
                                // Wraps from the last position back to the first: with total 10,
                                // position 9 goes to 0.
                                focus = focusAt(if (position < 0 || position >= total - 1) 0 else position + 1)
                            }
                            // Arrow keys are consumed even when nothing can take focus.
                            true
                        }
                        Key.DirectionUp -> {
                            if (total > 0) {
                                // Wraps from the first position, or from no focus, to the last:
                                // with total 10, position 0 goes to 9.
                                focus = focusAt(if (position <= 0) total - 1 else position - 1)
                            }
                            true
                        }
                        Key.Enter, Key.NumPadEnter -> {
                            // With nothing focused, Enter returns false and the event goes on to
                            // other handlers.
                            val target = focus ?: return@onPreviewKeyEvent false
                            activate(target)
                            true
                        }
                        else -> keyHandler(event)
                    }
                }
                .focusRequester(focusRequester)
                .focusable()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 4.dp),
        ) {
            // Plain text only; it takes no part in focus or keyboard navigation.
            menu.note?.let { note ->
                Text(
                    text = backofficeMenuNoteText(note),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = SuperAppTheme.colors.textSecondary,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
            if (menu.showReactions) {
                // Keyboard focus is shown as the hover highlight the row
                // already has, rather than a second focus ring.
                val focusedReaction = (focus as? BackofficeMenuFocus.Reaction)?.index
                BackofficeMenuReactionRow(
                    ownReactionKeys = ownReactionKeys,
                    focusedIndex = focusedReaction,
                    onHover = { focus = BackofficeMenuFocus.Reaction(it) },
                    onPick = { activate(BackofficeMenuFocus.Reaction(it)) },
                )
            }
            // The first group gets a divider only when something is drawn
            // above it.
            var entryIndex = 0
            menu.groups.forEachIndexed { index, group ->
                if (index > 0 || menu.showReactions || menu.note != null) {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = SuperAppTheme.rowDivider)
                }
                group.forEach { entry ->
                    val currentIndex = entryIndex++
                    val label = matrixMessageActionLabel(entry.action, readerCount)
                    val icon = matrixMessageActionIcon(entry.action)
                    // Only DELETE is drawn in danger colors.
                    val isDanger = entry.action == MatrixMessageAction.DELETE
                    // A non-null reason is what marks the row as blocked in
                    // BackofficeMenuEntryRow.
                    val blockedReason = entry.blockedBy?.let { backofficeMenuBlockText(it) }
                    val rowFocused = focus == BackofficeMenuFocus.Entry(currentIndex)
                    BackofficeMenuEntryRow(
                        label = label,
                        icon = icon,
                        danger = isDanger,
                        reason = blockedReason,
                        focused = rowFocused,
                        onHover = { focus = BackofficeMenuFocus.Entry(currentIndex) },
                        onClick = { activate(BackofficeMenuFocus.Entry(currentIndex)) },
                    )
                }
            }
        }
    }
}

/**
 * Draws the quick emojis and a trailing more cell, reporting the same indices that activate and
 * the key handler use for reactions.
 */
@Composable
private fun BackofficeMenuReactionRow(
    ownReactionKeys: Set<String>,
    focusedIndex: Int?,
    onHover: (Int) -> Unit,
    onPick: (Int) -> Unit,
) {
    val moreLabel = stringResource(Res.string.bo_msg_menu_more_reactions)
    // One past the last emoji, which matches reactionCount - 1 in the card.
    val moreIndex = MATRIX_QUICK_REACTIONS.size
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MATRIX_QUICK_REACTIONS.forEachIndexed { index, emoji ->
            BackofficeMenuReactionCell(
                mine = normalizeReactionKey(emoji) in ownReactionKeys,
                focused = focusedIndex == index,
                label = emoji,
                onHover = { onHover(index) },
                onClick = { onPick(index) },
            ) {
                Text(
                    text = emoji,
                    style = TextStyle(fontSize = ReactionGlyphSize),
                )
            }
        }
        // The "more" cell never shows as "mine"; it draws a plus.
        BackofficeMenuReactionCell(
            mine = false,
            focused = focusedIndex == moreIndex,
            label = moreLabel,
            onHover = { onHover(moreIndex) },
            onClick = { onPick(moreIndex) },
        ) {
            Text(text = "+", style = TextStyle(fontSize = ReactionGlyphSize), color = SuperAppTheme.elementSub)
        }
    }
}

/**
 * A circular, clickable cell that reports hover to the menu and takes its look from the focus and
 * mine flags.
 */
@Composable
private fun BackofficeMenuReactionCell(
    mine: Boolean,
    focused: Boolean,
    label: String,
    onHover: () -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Reruns whenever hover flips; only entering hover reports, and leaving keeps focus where it
    // was.
    LaunchedEffect(isHovered) {
        if (isHovered) onHover()
    }
    // Hover and click share one interaction source on the same element.
    val background: Color =
        when {
            // The focus background wins over the mine color, so a focused own reaction shows the
            // focus highlight.
            focused -> SuperAppTheme.kitBackgroundSecondary
            mine -> SuperAppTheme.brandSoft
            else -> Color.Transparent
        }
    Box(
        modifier = Modifier
            .size(ReactionCell)
            .clip(CircleShape)
            .background(background)
            .hoverable(interactionSource)
            // The menu drives keyboard focus itself; cells never take it.
            .focusProperties { canFocus = false }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
        content = { content() },
    )
}

/**
 * One action row; a non-null reason marks it as blocked and shows that reason under the label.
 */
@Composable
private fun BackofficeMenuEntryRow(
    label: String,
    icon: ImageVector,
    danger: Boolean,
    reason: String?,
    focused: Boolean,
    onHover: () -> Unit,
    onClick: () -> Unit,
) {
    // Blocked here follows only whether a reason is present, not the entry's enabled flag.
    val blocked = reason != null
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    // A blocked row stays hoverable but never takes the menu focus.
    LaunchedEffect(isHovered) {
        if (isHovered && !blocked) onHover()
    }
    val inkColor = SuperAppTheme.colors
    // Danger rows keep their danger color for the icon and text even when focused; other rows turn
    // their text to the brand color when focused and not blocked.
    val iconTint = if (danger) inkColor.danger else SuperAppTheme.elementSub
    val textColor =
        when {
            danger -> inkColor.danger
            focused && !blocked -> SuperAppTheme.elementBrand
            else -> inkColor.textPrimary
        }
    // The focused row wears the hover highlight.
    val rowBackground =
        if (focused && !blocked) SuperAppTheme.kitBackgroundSecondary else Color.Transparent
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(RowCorner))
            .background(rowBackground)
            .hoverable(interactionSource)
            // The menu drives keyboard focus itself; rows never take it.
            .focusProperties { canFocus = false }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !blocked,
                role = Role.Button,
                onClick = onClick,
            )
            .alpha(if (blocked) DISABLED_ALPHA else 1f)
            .padding(horizontal = 8.dp, vertical = RowVPad),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(ActionIconSize),
            tint = iconTint,
        )
        // The weight lets the text column take the width left after the icon, so a long label or
        // reason stays within the card's max width.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = textColor,
                style = TypographyTokens.regular14.toTextStyle(),
            )
            // Only blocked rows have this second, smaller line.
            reason?.let {
                Text(
                    text = it,
                    color = inkColor.textSecondary,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
        }
    }
}
