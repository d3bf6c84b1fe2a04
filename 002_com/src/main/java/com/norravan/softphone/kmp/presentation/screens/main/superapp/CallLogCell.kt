/*
 * Draws one row of a call-history list with Compose. The collapsed row shows an avatar or a plain
 * call badge, the name or number, an optional SIP line with a mark icon, and a direction icon with
 * the timestamp. Expanding the row adds the duration and a row of action buttons. CallLogCell
 * builds context-menu items only when desktopContextMenu is set, then wraps the row in
 * SoftphoneContextMenuBox. It passes the same callbacks to CallLogCellExpandedContent through
 * CallLogCellActions, so the menu entries and the expanded buttons fire the same handlers. The
 * caller owns the expanded state: the cell only reads expanded and reports taps through onClick.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_recording_available
import torbeto.composeapp.generated.resources.outbound_did_policy_history_a11y
import torbeto.composeapp.generated.resources.outbound_did_policy_history_tooltip
import torbeto.composeapp.generated.resources.sa_sp_action_copy_name
import torbeto.composeapp.generated.resources.sa_sp_action_sms
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_add_contact
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_call
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_copy
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_delete
import torbeto.composeapp.generated.resources.sa_sp_call_log_direction_incoming
import torbeto.composeapp.generated.resources.sa_sp_call_log_direction_missed
import torbeto.composeapp.generated.resources.sa_sp_call_log_direction_outgoing

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The whole collapsed row is at least this tall. Because defaultMinSize comes before padding in
 * the chain, the 8 dp top and bottom padding count toward the 64 dp.
 */
private const val ROW_MIN_HEIGHT_DP = 64

private const val SIP_LINE_MARK_DP = 14

private const val AVATAR_DP = 40

private const val AVATAR_ICON_DP = 20

private const val DIRECTION_ICON_DP = 16

/**
 * Each expanded action button is sized and clipped to a circle of this diameter.
 */
private const val ACTION_TOUCH_DP = 40

private const val NAME_SP = 15

private const val DURATION_SP = 13

/**
 * Renders one call-history cell in either a collapsed or an expanded state.
 *
 * The collapsed cell shows:
 * - avatar
 * - contact name or phone number
 * - call direction icon
 * - call timestamp
 *
 * The expanded cell also shows:
 * - call duration text
 * - quick actions for call, copy, delete, add to contacts, and optional recording playback
 *
 * @param contactName Optional display name; blank values fall back to [phoneNumber].
 * @param phoneNumber Full phone number shown when no contact match exists.
 * @param direction The direction used to select the matching trailing icon tint.
 * @param time Pre-formatted timestamp string shown in the right-side column.
 * @param sipLine Optional SIP account or line label rendered below the name row.
 * @param duration Optional pre-formatted duration text rendered only in the expanded state.
 * @param expanded Whether the expanded action row and duration content should be rendered.
 * @param onClick Callback fired when the main row is activated.
 * @param onCall Callback fired from the expanded call action.
 * @param onCopy Callback fired from the expanded copy action.
 * @param onDelete Callback fired from the expanded delete action.
 * @param modifier Layout modifier applied to the context menu box.
 * @param onAddToContacts Optional callback for adding the number to contacts.
 * @param onOpenRecording Optional callback for opening the call recording.
 * @param onSendSms Optional callback exposed as an SMS item in the desktop context menu.
 * @param sipLineMark Optional mark icon shown after [sipLine] with a tooltip.
 * @param desktopContextMenu When true, enables the context menu with the row's actions and the row shortcuts.
 */
@Composable
fun CallLogCell(
    contactName: String?,
    phoneNumber: String,
    direction: CallLogDirectionUi,
    time: String,
    sipLine: String?,
    duration: String?,
    expanded: Boolean,
    onClick: () -> Unit,
    onCall: () -> Unit,
    onCopy: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    onAddToContacts: (() -> Unit)? = null,
    onOpenRecording: (() -> Unit)? = null,
    onSendSms: (() -> Unit)? = null,
    sipLineMark: DrawableResource? = null,
    desktopContextMenu: Boolean = false,
) {
    val colors = SuperAppTheme.colors
    // A missed call tints two things with colors.danger: the name text and the direction icon.
    val missed = direction == CallLogDirectionUi.MISSED
    val nameColor = if (missed) colors.danger else colors.textPrimary
    // Blank or whitespace-only names become null. For example, "  " gives null, so the row shows
    // phoneNumber, draws the plain call badge instead of initials, and leaves out the copy-name
    // menu item.
    val resolvedName = contactName?.takeIf { it.isNotBlank() }
    // The clipboard is read at composable scope because composition locals can't be read inside
    // the click lambda. The copy-name action captures it instead.
    val clipboard = LocalClipboardManager.current
    val contextMenuItems =
        if (!desktopContextMenu) {
            // Without the desktop menu, no item strings are looked up at all.
            emptyList()
        } else {
            // The menu order is Call, then optional SMS, Copy, optional Copy name, optional Add
            // contact, optional Recording, and Delete last. With every optional callback null and
            // a blank name, the list is just Call, Copy, Delete.
            buildList {
                add(
                    SoftphoneMenuItem(
                        stringResource(Res.string.sa_sp_call_log_action_call),
                        onCall,
                        SoftphoneIcons.call,
                    ),
                )
                // SMS exists only here: onSendSms is never passed to the expanded content, so
                // touch layouts have no SMS button.
                if (onSendSms != null) {
                    add(
                        SoftphoneMenuItem(
                            stringResource(Res.string.sa_sp_action_sms),
                            onSendSms,
                            SoftphoneIcons.chat,
                        ),
                    )
                }
                add(
                    SoftphoneMenuItem(
                        stringResource(Res.string.sa_sp_call_log_action_copy),
                        onCopy,
                        SoftphoneIcons.contentCopy,
                    ),
                )
                // Copy name is the one item built here rather than passed in. It is keyed on
                // clipboard and resolvedName, so the lambda is rebuilt only when either one
                // changes. It is also the one item given no icon.
                if (resolvedName != null) {
                    add(
                        SoftphoneMenuItem(
                            stringResource(Res.string.sa_sp_action_copy_name),
                            remember(clipboard, resolvedName) {
                                { clipboard.setText(AnnotatedString(resolvedName)) }
                            },
                        ),
                    )
                }
                if (onAddToContacts != null) {
                    add(
                        SoftphoneMenuItem(
                            stringResource(Res.string.sa_sp_call_log_action_add_contact),
                            onAddToContacts,
                            SoftphoneIcons.personAdd,
                        ),
                    )
                }
                if (onOpenRecording != null) {
                    add(
                        SoftphoneMenuItem(
                            stringResource(Res.string.cd_recording_available),
                            onOpenRecording,
                            SoftphoneIcons.playArrow,
                        ),
                    )
                }
                // Delete is the one item passed true as a fourth argument.
                add(
                    SoftphoneMenuItem(
                        stringResource(Res.string.sa_sp_call_log_action_delete),
                        onDelete,
                        SoftphoneIcons.delete,
                        true,
                    ),
                )
            }
        }
    // The caller's modifier goes to this outer box, not to the clickable column inside it.
    SoftphoneContextMenuBox(
        contextMenuItems,
        modifier,
        desktopContextMenu,
    ) {
        // On desktop, the row shortcuts are attached ahead of clickable with onDelete and onCopy.
        // Padding comes after clickable, so the click area also covers the padded edges.
        Column(
            Modifier
                .fillMaxWidth()
                .then(if (desktopContextMenu) Modifier.softphoneRowShortcuts(onDelete, onCopy) else Modifier)
                .clickable(onClick = onClick)
                .defaultMinSize(minHeight = ROW_MIN_HEIGHT_DP.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A named entry gets initials and a color, both derived from the resolved name.
                // The same name therefore always produces the same avatar.
                if (resolvedName != null) {
                    val initials = avatarInitials(resolvedName)
                    val avatarColor = avatarColorFor(resolvedName)
                    Avatar(
                        initials = initials,
                        color = avatarColor,
                        size = AVATAR_DP.dp,
                    )
                } else {
                    // The fallback badge matches the avatar size and circle shape so that rows
                    // line up whether or not a name exists.
                    Box(
                        Modifier
                            .size(AVATAR_DP.dp)
                            .clip(CircleShape)
                            .background(colors.textFieldContainer),
                        contentAlignment = Alignment.Center,
                    ) {
                        // This icon is decorative: the number beside it already identifies the
                        // row, so it has no content description.
                        Icon(
                            imageVector = SoftphoneIcons.call,
                            contentDescription = null,
                            modifier = Modifier.size(AVATAR_ICON_DP.dp),
                            tint = colors.iconPrimary,
                        )
                    }
                }
                // weight(1f) gives this column all the leftover width. The trailing time column
                // keeps its natural width, and a long name is cut with an ellipsis instead.
                Column(
                    Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                ) {
                    Text(
                        text = resolvedName ?: phoneNumber,
                        color = nameColor,
                        style = TextStyle(
                            fontSize = NAME_SP.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (sipLine != null) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight with fill = false lets a long SIP line shrink and ellipsize
                            // so the mark icon stays visible. A short line is not stretched.
                            Text(
                                text = sipLine,
                                modifier = Modifier.weight(1f, fill = false),
                                color = colors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TypographyTokens.regular12.toTextStyle(),
                            )
                            // The mark appears only when both sipLine and sipLineMark are
                            // non-null. Without a SIP line, the mark is ignored.
                            sipLineMark?.let { mark ->
                                SoftphoneTooltip(
                                    stringResource(Res.string.outbound_did_policy_history_tooltip),
                                ) {
                                    Icon(
                                        painter = painterResource(mark),
                                        contentDescription = stringResource(Res.string.outbound_did_policy_history_a11y),
                                        modifier = Modifier
                                            .padding(start = 4.dp)
                                            .size(SIP_LINE_MARK_DP.dp),
                                        tint = colors.buttonTextAccent,
                                    )
                                }
                            }
                        }
                    }
                }
                Column(horizontalAlignment = Alignment.End) {
                    // The direction icon carries the localized direction label as its content
                    // description. It is the only place the direction is announced, since the name
                    // color alone marks a missed call.
                    Icon(
                        imageVector = directionIcon(direction),
                        contentDescription = stringResource(directionLabelRes(direction)),
                        modifier = Modifier.size(DIRECTION_ICON_DP.dp),
                        tint = if (missed) colors.danger else colors.iconPrimary,
                    )
                    Text(
                        text = time,
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.textSecondary,
                        style = TypographyTokens.regular12.toTextStyle(),
                    )
                }
            }
            // Duration and actions are composed only while expanded. A collapsed row leaves them
            // out of the layout entirely rather than hiding them.
            if (expanded) {
                // The callbacks are the same ones the context menu uses. Expanding the row and
                // opening the menu therefore trigger identical handlers.
                CallLogCellExpandedContent(
                    duration = duration,
                    actions =
                        CallLogCellActions(
                            onCall = onCall,
                            onCopy = onCopy,
                            onAddToContacts = onAddToContacts,
                            onDelete = onDelete,
                            onOpenRecording = onOpenRecording,
                        ),
                    colors = colors,
                )
            }
        }
    }
}

@Composable
private fun CallLogCellExpandedContent(
    duration: String?,
    actions: CallLogCellActions,
    colors: SuperAppColors,
) {
    Column(modifier = Modifier.padding(top = 8.dp)) {
        // A null duration drops the text, and the action row moves up to sit just below the top
        // padding.
        if (duration != null) {
            Text(
                text = duration,
                color = colors.textSecondary,
                style = TextStyle(
                    fontSize = DURATION_SP.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
        // spacedBy with CenterHorizontally keeps the buttons 8 dp apart and centers the group.
        // Three or five buttons both stay centered.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // Call uses the primary container color and Delete uses danger. All other actions use
            // iconPrimary.
            CallLogAction(SoftphoneIcons.call, stringResource(Res.string.sa_sp_call_log_action_call), colors.buttonPrimaryContainer, actions.onCall)
            CallLogAction(SoftphoneIcons.contentCopy, stringResource(Res.string.sa_sp_call_log_action_copy), colors.iconPrimary, actions.onCopy)
            // The optional actions appear only for non-null callbacks, always between Copy and
            // Delete. This matches the menu order, minus SMS and Copy name.
            actions.onAddToContacts?.let { CallLogAction(SoftphoneIcons.personAdd, stringResource(Res.string.sa_sp_call_log_action_add_contact), colors.iconPrimary, it) }
            actions.onOpenRecording?.let { CallLogAction(SoftphoneIcons.playArrow, stringResource(Res.string.cd_recording_available), colors.iconPrimary, it) }
            CallLogAction(SoftphoneIcons.delete, stringResource(Res.string.sa_sp_call_log_action_delete), colors.danger, actions.onDelete)
        }
    }
}

@Composable
private fun CallLogAction(icon: ImageVector, contentDescription: String, tint: Color, onClick: () -> Unit) {
    // The tooltip reuses the accessibility text, so each button has a single label string.
    SoftphoneTooltip(contentDescription) {
        // The size is applied before clip, so the circular clip and the press ripple match the 40
        // dp touch target.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(ACTION_TOUCH_DP.dp)
                .clip(CircleShape),
        ) {
            Icon(imageVector = icon, contentDescription = contentDescription, tint = tint)
        }
    }
}

/**
 * Maps [CallLogDirectionUi] to the icon used in the trailing column.
 *
 * @param direction Exhaustive call-direction value driving the icon choice.
 * @return The matching icon vector.
 */
private fun directionIcon(direction: CallLogDirectionUi): ImageVector =
    when (direction) {
        // This when has no else branch. Adding a value to CallLogDirectionUi therefore fails
        // compilation here until an icon is chosen for it.
        CallLogDirectionUi.INCOMING -> SoftphoneIcons.callReceived
        CallLogDirectionUi.OUTGOING -> SoftphoneIcons.callMade
        CallLogDirectionUi.MISSED -> SoftphoneIcons.callMissed
    }

/**
 * Maps [CallLogDirectionUi] to its localized content-description string resource.
 *
 * @param direction Exhaustive call-direction value driving the string lookup.
 * @return The matching [StringResource] for the human-readable call direction.
 */
private fun directionLabelRes(direction: CallLogDirectionUi): StringResource =
    when (direction) {
        // Like directionIcon, this is exhaustive without else, so a new direction value also
        // forces a label choice. The resource is resolved to text with stringResource in
        // CallLogCell.
        CallLogDirectionUi.INCOMING -> Res.string.sa_sp_call_log_direction_incoming
        CallLogDirectionUi.OUTGOING -> Res.string.sa_sp_call_log_direction_outgoing
        CallLogDirectionUi.MISSED -> Res.string.sa_sp_call_log_direction_missed
    }
