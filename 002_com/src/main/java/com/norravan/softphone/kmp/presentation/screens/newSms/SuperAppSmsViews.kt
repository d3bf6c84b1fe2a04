/*
 * Builds the stateless Compose pieces of an SMS screen: a gradient top bar with a number picker
 * and a date-range button, conversation rows, an empty state, date dividers, message bubbles and a
 * message composer. Callers own all state and pass in plain values and callbacks, so every piece
 * redraws only from its parameters and the SuperAppTheme colors. Desktop-only behaviour is
 * switched on through isDesktop(): right-click copy menus on rows and bubbles, and sending with
 * Enter in the composer. Bubbles show the sending state through the private sendingPulse modifier
 * and a status label beside the time.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.utils.DateUtils
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneContextMenuBox
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneMenuItem
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneRowShortcuts
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.gradientTopBarBrush
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.AvatarShape
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.ic_arrow
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res as AppRes
import torbeto.composeapp.generated.resources.sa_sp_action_copy_name
import torbeto.composeapp.generated.resources.sa_sp_action_copy_text
import torbeto.composeapp.generated.resources.sa_sp_call_log_action_copy
import torbeto.composeapp.generated.resources.sa_sp_ic_calendar
import torbeto.composeapp.generated.resources.sa_sp_ic_no_sms
import torbeto.composeapp.generated.resources.sa_sp_ic_send
import torbeto.composeapp.generated.resources.sa_sp_sms_composer_placeholder
import torbeto.composeapp.generated.resources.sa_sp_sms_not_sent
import torbeto.composeapp.generated.resources.sa_sp_sms_pick_date_range
import torbeto.composeapp.generated.resources.sa_sp_sms_send
import torbeto.composeapp.generated.resources.sa_sp_sms_sending

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Height of the top bar's content row, in dp, measured below the status bar inset.
 */
private const val BAR_HEIGHT_DP = 64

private const val ROW_HORIZONTAL_PADDING_DP = 12

/**
 * Width shared by the empty left slot and the right date-range slot, so the centered title has
 * equal space on both sides.
 */
private const val BAR_SLOT_DP = 48

private const val BAR_ICON_DP = 24

/**
 * Turns the arrow icon 90 degrees clockwise, since a positive rotate() angle in Compose is
 * clockwise.
 */
private const val CHEVRON_DOWN_ROTATION = 90f

private const val ILLUSTRATION_DP = 130

/**
 * A bubble's context box takes this fraction of its row's width. On a 400 dp row, less the 16 dp
 * padding on each side, that gives 368 × 0.78 ≈ 287 dp.
 */
private const val BUBBLE_MAX_WIDTH_FRACTION = 0.78f

/**
 * Length of one leg of the pulse. With RepeatMode.Reverse, one full grow-and-shrink cycle takes
 * 1200 ms.
 */
private const val SENDING_PULSE_MS = 600

/**
 * Peak scale of the pulse, that is, 4% larger than normal size.
 */
private const val SENDING_PULSE_SCALE = 1.04f

/**
 * Alpha applied to the bubble's content color for the status label and the time.
 */
private const val SECONDARY_TEXT_ALPHA = 0.7f

private const val SEND_BUTTON_DP = 48

private const val SEND_ICON_DP = 22



/**
 * Draws the bar's three slots: a fixed empty slot, a weighted middle title and a fixed right slot.
 * A null callback hides its control: with no onPickNumber, the title is not clickable and has no
 * chevron. With no onPickDateRange, the right slot stays empty but keeps its width.
 */
@Composable

fun SmsListTopBar(

    selectedLabel: String,

    onPickNumber: (() -> Unit)?,

    onPickDateRange: (() -> Unit)?,

    modifier: Modifier = Modifier,

) {

    val colors = SuperAppTheme.colors

    val isDark = SuperAppTheme.isDark

    val bg = colors.background

    // Keyed on the dark flag and the background color, so the gradient brush is rebuilt only when
    // the theme changes, not on every recomposition.
    val brush = remember(isDark, bg) { gradientTopBarBrush(isDark, bg) }

    Column(

        modifier = modifier

            .fillMaxWidth()

            .background(brush),

    ) {

        // statusBarsPadding comes before height, so the 64 dp applies inside the inset. The bar's
        // total height is the status bar inset plus 64 dp.
        Row(

            modifier = Modifier

                .fillMaxWidth()

                .statusBarsPadding()

                .height(BAR_HEIGHT_DP.dp)

                .padding(horizontal = ROW_HORIZONTAL_PADDING_DP.dp),

            verticalAlignment = Alignment.CenterVertically,

        ) {

            // Placeholder that matches the right slot's width. Without it, the weighted title
            // would sit off-center toward the left.
            Spacer(modifier = Modifier.width(BAR_SLOT_DP.dp))

            // The middle area takes all remaining width through weight(1f). It becomes clickable
            // only when a number picker is supplied, and indication = null means a tap shows no
            // ripple.
            Row(

                modifier = Modifier

                    .weight(1f)

                    .then(

                        if (onPickNumber != null) Modifier.clickable(

                            interactionSource = remember { MutableInteractionSource() },

                            indication = null,

                            onClick = onPickNumber,

                        ) else Modifier,

                    ),

                horizontalArrangement = Arrangement.Center,

                verticalAlignment = Alignment.CenterVertically,

            ) {

                Text(

                    text = selectedLabel,

                    maxLines = 1,

                    overflow = TextOverflow.Ellipsis,

                    color = colors.textPrimary,

                    style = TypographyTokens.medium18.toTextStyle(),

                )

                // The chevron appears only when tapping the title can open the picker.
                if (onPickNumber != null) {

                    Icon(

                        painter = painterResource(Res.drawable.ic_arrow),

                        contentDescription = null,

                        modifier = Modifier

                            .padding(start = 4.dp)

                            .size(BAR_ICON_DP.dp)

                            .rotate(CHEVRON_DOWN_ROTATION),

                        tint = colors.textSecondary,

                    )

                }

            }

            // This box is always laid out, even when empty, to keep the title centered.
            Box(

                modifier = Modifier.width(BAR_SLOT_DP.dp),

                contentAlignment = Alignment.Center,

            ) {

                if (onPickDateRange != null) {

                    // One string serves as both the tooltip text and the icon's content
                    // description.
                    val pickLabel = stringResource(AppRes.string.sa_sp_sms_pick_date_range)

                    SoftphoneTooltip(pickLabel) {

                        IconButton(

                            onClick = onPickDateRange,

                            modifier = Modifier.size(BAR_SLOT_DP.dp),

                        ) {

                            Icon(

                                painter = painterResource(AppRes.drawable.sa_sp_ic_calendar),

                                contentDescription = pickLabel,

                                modifier = Modifier.size(BAR_ICON_DP.dp),

                                tint = colors.textPrimary,

                            )

                        }

                    }

                }

            }

        }

    }

}



/**
 * Shows one conversation: an avatar, a primary and optional secondary title, a one-line message
 * preview, and the sent time. peerNumber defaults to peerTitle and is the value copied by the
 * copy-number action.
 */
@Composable

fun SmsConversationRow(

    sms: Sms,

    peerTitle: String,

    selected: Boolean,

    onClick: () -> Unit,

    modifier: Modifier = Modifier,

    peerNumber: String = peerTitle,

) {

    val colors = SuperAppTheme.colors

    // Saved contact: lead with the saved name and show the peer title as a secondary
    // line. Unknown: no saved name, so the peer address (number/SIP) is shown once,
    // as the primary title.
    val savedName = sms.contact?.displayName?.takeIf { it.isNotBlank() }
    // Example: if the contact's name is "Ana" and peerTitle is "+15550100", primary is "Ana" and
    // secondary is "+15550100". With no contact, or a blank name, primary is "+15550100" and
    // secondary is null.
    val primary = savedName ?: peerTitle
    // Also null when the saved name equals peerTitle, so the same text never shows twice.
    val secondary = peerTitle.takeIf { it != primary }
    // Right-click menu (desktop only): the number, and the saved name when present.
    val clipboard = LocalClipboardManager.current
    // Remembered against the clipboard and the number, so the same lambda instance is reused
    // across recompositions. It serves both the menu item and the row shortcuts.
    val copyNumber = remember(clipboard, peerNumber) { { clipboard.setText(AnnotatedString(peerNumber)) } }
    val copyNumberLabel = stringResource(AppRes.string.sa_sp_call_log_action_copy)
    val copyNameLabel = stringResource(AppRes.string.sa_sp_action_copy_name)
    // listOfNotNull drops the copy-name item when there is no saved name. A desktop row with an
    // unknown number therefore gets only the copy-number item.
    val menuItems = if (isDesktop()) {
        listOfNotNull(
            SoftphoneMenuItem(
                copyNumberLabel,
                copyNumber, SoftphoneIcons.ContentCopy,
            ),
            savedName?.let { name ->
                val copyName = remember(clipboard, name) {
                    { clipboard.setText(AnnotatedString(name)) }
                }
                SoftphoneMenuItem(copyNameLabel, copyName)
            },
        )
    } else {
        // On other platforms the list is empty, and the box below is disabled through enabled =
        // menuItems.isNotEmpty().
        emptyList()
    }
    // The caller's modifier goes on the context-menu box, not on the inner Row, so outer sizing
    // and placement apply to the whole row.
    SoftphoneContextMenuBox(items = menuItems, modifier = modifier, enabled = menuItems.isNotEmpty()) {
    // The selected row gets the chip container background; otherwise the background is
    // transparent. The same copyNumber action is passed to softphoneRowShortcuts. The row is at
    // least 48 dp tall.
    Row(

        modifier = Modifier

            .fillMaxWidth()

            .background(if (selected) colors.chipContainer else Color.Transparent)

            .softphoneRowShortcuts(onCopy = copyNumber)

            .clickable(onClick = onClick)

            .defaultMinSize(minHeight = 48.dp)

            .padding(vertical = 8.dp),

        verticalAlignment = Alignment.CenterVertically,

    ) {

        // Initials appear only for a saved contact with a non-blank name, the same test used for
        // savedName. The color always comes from primary, so an unknown number still gets a stable
        // color from its address.
        Avatar(

            initials = if (sms.contact?.displayName.isNullOrBlank()) "" else avatarInitials(primary),

            color = avatarColorFor(primary),

            shape = AvatarShape.CIRCLE,

        )

        Column(

            modifier = Modifier

                .weight(1f)

                .padding(start = 16.dp),

        ) {

            Text(

                text = primary,

                maxLines = 1,

                overflow = TextOverflow.Ellipsis,

                color = colors.textPrimary,

                style = TypographyTokens.medium16.toTextStyle(),

            )

            if (secondary != null) {

                Text(

                    text = secondary,

                    maxLines = 1,

                    overflow = TextOverflow.Ellipsis,

                    color = colors.textSecondary,

                    style = TypographyTokens.regular12.toTextStyle(),

                )

            }

            Text(

                text = sms.message,

                maxLines = 1,

                overflow = TextOverflow.Ellipsis,

                color = colors.textSecondary,

                style = TypographyTokens.regular14.toTextStyle(),

                modifier = Modifier.padding(top = 4.dp),

            )

        }

        Column(

            horizontalAlignment = Alignment.End,

            modifier = Modifier.align(Alignment.Top).padding(start = 8.dp),

        ) {

            // Formatting runs again only when sentTime changes. A null sentTime gives an empty
            // label.
            val timeLabel = remember(sms.sentTime) {

                sms.sentTime?.let { DateUtils.convertToDateAndTime(it) } ?: ""

            }

            Text(

                text = timeLabel,

                maxLines = 1,

                color = colors.textSecondary,

                style = TypographyTokens.regular12.toTextStyle(),

            )

        }

    }

    }

}



/**
 * Centered full-size placeholder with an illustration, a title and an optional subtitle.
 */
@Composable

fun SmsEmptyState(

    title: String,

    subtitle: String?,

    modifier: Modifier = Modifier,

) {

    val colors = SuperAppTheme.colors

    Column(

        modifier = modifier

            .fillMaxSize()

            .padding(24.dp),

        horizontalAlignment = Alignment.CenterHorizontally,

        verticalArrangement = Arrangement.Center,

    ) {

        Icon(

            painter = painterResource(AppRes.drawable.sa_sp_ic_no_sms),

            contentDescription = null,

            modifier = Modifier.size(ILLUSTRATION_DP.dp),

            tint = colors.iconPrimary,

        )

        Text(

            text = title,

            color = colors.textPrimary,

            style = TypographyTokens.medium16.toTextStyle(),

            textAlign = TextAlign.Center,

            modifier = Modifier.padding(top = 24.dp),

        )

        // A null subtitle leaves no gap, because the subtitle's top padding belongs to the
        // subtitle Text itself.
        if (subtitle != null) {

            Text(

                text = subtitle,

                color = colors.textSecondary,

                style = TypographyTokens.regular14.toTextStyle(),

                textAlign = TextAlign.Center,

                modifier = Modifier.padding(top = 12.dp),

            )

        }

    }

}



/**
 * One centered line of secondary text spanning the full width, used between groups of messages.
 */
@Composable

fun SmsDateDivider(

    label: String,

    modifier: Modifier = Modifier,

) {

    Text(

        text = label,

        color = SuperAppTheme.colors.textSecondary,

        style = TypographyTokens.regular12.toTextStyle(),

        textAlign = TextAlign.Center,

        modifier = modifier

            .fillMaxWidth()

            .padding(vertical = 8.dp),

    )

}



/**
 * Draws one message bubble. Its side and colors come from direction and sendingState. A long
 * press, or the desktop menu's copy item, calls onLongPress.
 */
@Composable

fun SmsMessageBubble(

    sms: Sms,

    onLongPress: () -> Unit,

    modifier: Modifier = Modifier,

) {

    val colors = SuperAppTheme.colors

    val isOutgoing = sms.direction == SmsDirections.OUTGOING

    val isError = sms.sendingState == SmsSendingStates.ERROR

    // ERROR is checked first, so a failed outgoing message gets the error container instead of the
    // primary button color.
    val containerColor = when {

        isError -> colors.textFieldErrorContainer

        isOutgoing -> colors.buttonPrimaryContainer

        else -> colors.textFieldContainer

    }

    // Error and incoming bubbles use textPrimary; only a non-failed outgoing bubble uses the
    // button content color, to match its container.
    val contentColor = when {

        isError -> colors.textPrimary

        isOutgoing -> colors.buttonPrimaryContent

        else -> colors.textPrimary

    }

    // Outgoing bubbles are pushed to the end edge and all others to the start, inside 16 dp of
    // horizontal padding.
    Row(

        modifier = modifier

            .fillMaxWidth()

            .padding(horizontal = 16.dp, vertical = 4.dp),

        horizontalArrangement = if (isOutgoing) Arrangement.End else Arrangement.Start,

        verticalAlignment = Alignment.Top,

    ) {

        val copyText = stringResource(AppRes.string.sa_sp_action_copy_text)

        // On desktop, the copy-text menu item invokes the same onLongPress callback as the touch
        // gesture.
        val bubbleMenu = if (isDesktop()) {

            listOf(SoftphoneMenuItem(copyText, onLongPress, SoftphoneIcons.ContentCopy))

        } else {

            emptyList()

        }

        // The width fraction is set on the context box, and the Column below fills that box. Every
        // bubble is therefore as wide as this fraction of the row.
        SoftphoneContextMenuBox(

            items = bubbleMenu,

            modifier = Modifier.fillMaxWidth(BUBBLE_MAX_WIDTH_FRACTION),

            enabled = bubbleMenu.isNotEmpty(),

        ) {

        // Order matters here. The pulse scales the whole bubble. clip comes before background so
        // the fill has rounded corners, and before pointerInput so touches map to the clipped
        // shape. The padding comes last, so it sits inside the colored area.
        Column(

            modifier = Modifier

                .fillMaxWidth()

                .sendingPulse(sms.sendingState)

                .clip(RoundedCornerShape(12.dp))

                .background(containerColor)

                .pointerInput(sms.id) {

                    // pointerInput is keyed on sms.id, so the gesture detector restarts when the
                    // bubble shows another message. The empty onTap gives taps no action.
                    detectTapGestures(

                        onTap = {},

                        onLongPress = { onLongPress() },

                    )

                }

                .padding(horizontal = 12.dp, vertical = 8.dp),

            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start,

        ) {

            Text(

                text = sms.message,

                color = contentColor,

                style = TypographyTokens.regular14.toTextStyle(),

            )

            // Delivery state, shown next to the time while sending or after a failure.
            val statusLabel = when (sms.sendingState) {
                // A message still sending shows the sending label.
                SmsSendingStates.SENDING -> stringResource(AppRes.string.sa_sp_sms_sending)
                // A failed message shows the not-sent label. Every other state shows no label,
                // only the time.
                SmsSendingStates.ERROR -> stringResource(AppRes.string.sa_sp_sms_not_sent)
                else -> null
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The status label sits before the time, and both are aligned to the end edge of
                // the bubble.
                if (statusLabel != null) {
                    Text(
                        text = statusLabel,
                        color = contentColor.copy(alpha = SECONDARY_TEXT_ALPHA),
                        style = TypographyTokens.regular11.toTextStyle(),
                        textAlign = TextAlign.End,
                        modifier = Modifier.padding(end = 8.dp),
                    )
                }
                // Only the time is shown, not the date, since dividers carry the date. A null
                // sentTime gives an empty string.
                Text(
                    text = sms.sentTime?.let { DateUtils.convertToTime(it) } ?: "",
                    color = contentColor.copy(alpha = SECONDARY_TEXT_ALPHA),
                    style = TypographyTokens.regular11.toTextStyle(),
                    textAlign = TextAlign.End,
                )
            }

        }

        }

    }

}



/** Gentle scale pulse on the bubble while the SMS is sending. */

@Composable

private fun Modifier.sendingPulse(state: SmsSendingStates): Modifier {

    // The infinite transition runs for every bubble, whatever its state. Its value swings between
    // 1.0 and 1.04, taking 600 ms each way.
    val pulse by rememberInfiniteTransition(label = "sms-sending").animateFloat(

        initialValue = 1f,

        targetValue = SENDING_PULSE_SCALE,

        animationSpec = infiniteRepeatable(

            animation = tween(SENDING_PULSE_MS),

            repeatMode = RepeatMode.Reverse,

        ),

        label = "sms-sending-scale",

    )

    // Only the SENDING state uses the animated value. Any other state scales by 1f, which leaves
    // the bubble at normal size.
    return scale(if (state == SmsSendingStates.SENDING) pulse else 1f)

}



/**
 * Text field plus a circular send button. Sending is allowed only when the draft holds something
 * other than whitespace.
 */
@Composable

fun SmsComposer(

    draft: String,

    onDraftChange: (String) -> Unit,

    onSend: () -> Unit,

    modifier: Modifier = Modifier,

) {

    val colors = SuperAppTheme.colors

    // Example: "   " gives false, so the button is disabled and Enter does nothing; " hi " gives
    // true.
    val canSend = draft.isNotBlank()

    // The inset modifiers consume what they apply, so imePadding adds only the part of the
    // keyboard height beyond the navigation bar. The two are not added twice.
    Row(

        modifier = modifier

            .fillMaxWidth()

            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))

            .navigationBarsPadding()

            .imePadding()

            .padding(horizontal = 16.dp, vertical = 8.dp)

            // Enter sends on desktop; Shift+Enter is left to the text field. Both Enter
            // keys are consumed on KeyDown, even when there is nothing to send.
            .onPreviewKeyEvent { event ->
                val isSendKey = isDesktop() && event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.NumPadEnter) && !event.isShiftPressed
                // Example: on desktop, Enter with draft "hi" calls onSend; Enter with a blank
                // draft does nothing.
                if (isSendKey && canSend) onSend()
                // Returning true consumes the key event before the text field sees it, so Enter
                // never inserts a line break. Shift+Enter returns false and reaches the field.
                isSendKey
            },

        verticalAlignment = Alignment.Bottom,

        horizontalArrangement = Arrangement.spacedBy(8.dp),

    ) {

        // The draft is fully controlled: the field shows draft and reports each edit through
        // onDraftChange. Clearing the draft after a send is up to the caller.
        TextField(

            modifier = Modifier.weight(1f),

            value = draft,

            onValueChange = onDraftChange,

            placeholder = stringResource(AppRes.string.sa_sp_sms_composer_placeholder),

        )

        val sendLabel = stringResource(AppRes.string.sa_sp_sms_send)

        SoftphoneTooltip(sendLabel) {

            // enabled = canSend blocks clicks on a blank draft, matching the guard on the Enter
            // key. The background and tint switch to the disabled colors in the same case.
            IconButton(

                onClick = onSend,

                enabled = canSend,

                modifier = Modifier

                    .size(SEND_BUTTON_DP.dp)

                    .clip(CircleShape)

                    .background(if (canSend) colors.buttonPrimaryContainer else colors.buttonPrimaryDisabledContainer),

            ) {

                Icon(

                    painter = painterResource(AppRes.drawable.sa_sp_ic_send),

                    contentDescription = sendLabel,

                    modifier = Modifier.size(SEND_ICON_DP.dp),

                    tint = if (canSend) colors.buttonPrimaryContent else colors.buttonPrimaryDisabledContent,

                )

            }

        }

    }

}
