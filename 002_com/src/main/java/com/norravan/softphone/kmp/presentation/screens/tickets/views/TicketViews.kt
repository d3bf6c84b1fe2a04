/*
 * Jetpack Compose building blocks for a support-tickets screen: an empty-state message that sits
 * inside a pull-to-refresh area, an expandable card for one ticket, and a small removable tile for
 * an attachment. TicketCard keeps its own expanded flag. Tapping the header flips that flag, which
 * turns the arrow and decides whether the details section is composed at all. The ticket data is
 * only read here. The actions the user can take go back to the caller through the getBackToWork,
 * onProblemSolved and onRemoveAttachment lambdas, so the caller must update the ticket or the
 * attachment list itself.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.getAnnotateString
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket
import com.norravan.softphone.kmp.presentation.screens.tickets.model.TicketStatuses
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.ic_cancel_attachment
import torbeto.composeapp.generated.resources.ic_clock
import torbeto.composeapp.generated.resources.ic_denied
import torbeto.composeapp.generated.resources.ic_success
import torbeto.composeapp.generated.resources.tickets_screen_created_label
import torbeto.composeapp.generated.resources.tickets_screen_description_label
import torbeto.composeapp.generated.resources.tickets_screen_get_back_to_work
import torbeto.composeapp.generated.resources.tickets_screen_no_tickets
import torbeto.composeapp.generated.resources.tickets_screen_problem_solved
import torbeto.composeapp.generated.resources.tickets_screen_support_answer_label
import torbeto.composeapp.generated.resources.tickets_screen_updated_label
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Empty-state placeholder. The caller owns pullRefreshState, so any indicator driven by that state
 * has to be drawn by the caller, since this Box only attaches the gesture modifier and draws only
 * the centered text.
 */
@Composable
fun NoTickets(modifier: Modifier = Modifier, pullRefreshState: PullToRefreshState) {
    // The verticalScroll turns this static, centered content into a scroll container, so drag
    // gestures can travel through nested scrolling to the pullToRefresh modifier above it. It
    // comes after fillMaxSize and before padding, so the scroll area fills the screen and the 36
    // dp horizontal inset applies only to the content inside it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullToRefresh(
                isRefreshing = false,
                state = pullRefreshState,
                onRefresh = {}
            )
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(Res.string.tickets_screen_no_tickets),
            color = Theme.colors.primaryTextColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.medium16
        )
    }
}

/**
 * Renders one ticket as a card: status icon, name, summary and an arrow in a tappable header, plus
 * a details section shown only while expanded. isDarkTheme only chooses between outline and filled
 * buttons; both variants call the same callbacks.
 */
@Composable
fun TicketCard(
    ticket: Ticket,
    isDarkTheme: Boolean,
    getBackToWork: () -> Unit,
    onProblemSolved: () -> Unit
) {
    // rememberSaveable keeps the expanded flag across configuration changes, and each card starts
    // collapsed. The rotation target is -90f when collapsed and 90f when expanded, so each toggle
    // turns the arrow 180 degrees over 300 ms.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // animate arrow state
    val rotationState by animateFloatAsState(
        targetValue = if (expanded) 90f else -90f,
        animationSpec = tween(300, easing = LinearEasing),
        label = "animated arrow"
    )

    // animateContentSize uses the same 300 ms linear tween as the arrow, so the card's height
    // change and the arrow's rotation start and finish together.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(tween(300, easing = LinearEasing)),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.cardBackgroundColor),
        shape = RoundedCornerShape(Defaults.primaryShape),
    ) {
        Column {
            // clip comes before clickable so the ripple stays inside the rounded shape. padding
            // comes after clickable, so the whole padded header is the touch target, not just its
            // text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Defaults.primaryShape))
                    .clickable { expanded = !expanded }
                    .padding(horizontal = 16.dp, vertical = 20.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives this inner row all the width the arrow does not need, so
                    // the arrow stays pinned at the end even when the ticket name is long.
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = when (ticket.status) {
                                TicketStatuses.WAITING_FOR_SUPPORT, TicketStatuses.WAITING_FOR_CUSTOMER -> painterResource(
                                    Res.drawable.ic_clock
                                )

                                TicketStatuses.SOLVED, TicketStatuses.CLOSED, TicketStatuses.UNDEFINED -> painterResource(
                                    Res.drawable.ic_success
                                )

                                TicketStatuses.CANCEL -> painterResource(Res.drawable.ic_denied)
                            },
                            contentDescription = "icon",
                            modifier = Modifier.size(20.dp),
                            tint = if (ticket.status != TicketStatuses.UNDEFINED)
                                Color.Unspecified
                            else
                                Theme.colors.unFocusAccentColor
                        )
                        DefaultSpacer(Modifier, false, size = SpacerSizes.SECONDARY)
                        Text(
                            text = ticket.ticketName,
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium16
                        )
                    }
                    // The arrow icon gets its angle from rotationState. For example, the first tap
                    // moves it from -90f to 90f, flipping its direction by half a turn.
                    Icon(
                        modifier = Modifier
                            .size(20.dp)
                            .rotate(rotationState),
                        painter = painterResource(
                            Res.drawable.ic_arrow
                        ),
                        contentDescription = "arrow icon",
                        tint = Theme.colors.primaryIconColor
                    )
                }
                DefaultSpacer(size = SpacerSizes.TERTIARY)
                // The summary is part of the clickable header, so it is visible in both states,
                // and tapping it also toggles the card.
                Text(
                    text = ticket.summary,
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.regular14
                )
            }
            // The details are left out of the composition entirely while collapsed rather than
            // hidden, and animateContentSize on the Card animates the height jump when they appear
            // or disappear.
            if (expanded) {
                Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 20.dp)) {
                    HorizontalDivider(color = Theme.colors.borderColorSecondary)
                    DefaultSpacer()
                    Text(
                        text = stringResource(Res.string.tickets_screen_description_label),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.medium14
                    )
                    DefaultSpacer(size = SpacerSizes.TERTIARY)
                    Text(
                        text = ticket.description,
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14
                    )
                    // The support-answer label and text appear only when responseFromSupport is
                    // non-null. An empty string still counts as an answer and shows the label
                    // above a blank line.
                    ticket.responseFromSupport?.let { answer ->
                        DefaultSpacer(size = SpacerSizes.SECONDARY)
                        Text(
                            text = stringResource(Res.string.tickets_screen_support_answer_label),
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.medium14
                        )
                        DefaultSpacer(size = SpacerSizes.TERTIARY)
                        Text(
                            text = answer,
                            color = Theme.colors.primaryTextColor,
                            style = Theme.typography.regular14
                        )
                    }
                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                    // The displayed text is the created label, a space, then ticket.createdAt. The
                    // same label is also passed as substring with withBoldSubstring = true, so
                    // getAnnotateString receives the label both as the start of the string and as
                    // the part to mark.
                    Text(
                        text = getAnnotateString(
                            string = stringResource(Res.string.tickets_screen_created_label) + " " +
                                    ticket.createdAt,
                            substring = stringResource(Res.string.tickets_screen_created_label),
                            withBoldSubstring = true
                        ),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14
                    )
                    DefaultSpacer(size = SpacerSizes.TERTIARY)
                    // Same pattern as the created line, using the updated label and
                    // ticket.updatedAt. The label's string resource is read twice, once for the
                    // full text and once as the substring.
                    Text(
                        text = getAnnotateString(
                            string = stringResource(Res.string.tickets_screen_updated_label) + " " +
                                    ticket.updatedAt,
                            substring = stringResource(Res.string.tickets_screen_updated_label),
                            withBoldSubstring = true
                        ),
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14
                    )
                    // Only WAITING_FOR_CUSTOMER shows two actions: "problem solved" first, then
                    // "get back to work". Every button in this section is enabled only when
                    // ticket.isEditable is true, so a non-editable ticket still shows the buttons,
                    // just disabled.
                    if (ticket.status == TicketStatuses.WAITING_FOR_CUSTOMER) {
                        DefaultSpacer(size = SpacerSizes.PRIMARY)
                        // Dark theme uses DefaultOutlineButton and light theme uses DefaultButton.
                        // Apart from that, both branches pass the same modifier, size, enabled
                        // flag, callbacks and labels, so a change to one branch must be copied
                        // into the other.
                        if (isDarkTheme) {
                            DefaultOutlineButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = onProblemSolved
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_problem_solved))
                            }
                            DefaultSpacer(size = SpacerSizes.SECONDARY)
                            DefaultOutlineButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = getBackToWork
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_get_back_to_work))
                            }
                        } else {
                            DefaultButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = onProblemSolved
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_problem_solved))
                            }
                            DefaultSpacer(size = SpacerSizes.SECONDARY)
                            DefaultButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = getBackToWork
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_get_back_to_work))
                            }
                        }
                    }
                    // CANCEL and CLOSED get a single "get back to work" button wired to
                    // getBackToWork. SOLVED, WAITING_FOR_SUPPORT and UNDEFINED reach neither this
                    // block nor the one above, so they show no buttons.
                    if (ticket.status == TicketStatuses.CANCEL ||
                        ticket.status == TicketStatuses.CLOSED
                    ) {
                        DefaultSpacer(size = SpacerSizes.PRIMARY)
                        // Same theme switch as the two-button case above, reduced to one button,
                        // still enabled only when ticket.isEditable is true.
                        if (isDarkTheme) {
                            DefaultOutlineButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = getBackToWork
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_get_back_to_work))
                            }
                        } else {
                            DefaultButton(
                                modifier = Modifier.fillMaxWidth(),
                                buttonSize = ButtonSizes.SECONDARY,
                                enabled = ticket.isEditable,
                                onClick = getBackToWork
                            ) {
                                Text(text = stringResource(Res.string.tickets_screen_get_back_to_work))
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * An 80 dp square tile that shows the attachment's name, with a small remove icon in the top-end
 * corner. This function shares its name with the imported Attachment model class, and in the
 * attachment parameter the name Attachment refers to that class.
 */
@Composable
fun Attachment(
    modifier: Modifier = Modifier,
    attachment: Attachment,
    onRemoveAttachment: () -> Unit
) {
    val haptic = LocalHapticFeedback.current
    // The shape is built once and passed to the Card, so the outline drawn by the 1 dp border
    // follows the same rounded corners as the container.
    val shape = RoundedCornerShape(Defaults.primaryShape)
    // The Card is disabled and has an empty onClick, so the tile itself does not respond to taps.
    // Its disabled container color and disabled elevation are set to the same values as the
    // enabled ones, so being disabled does not change how the tile looks.
    Card(
        modifier = modifier
            .size(80.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.cardBackgroundColor,
            disabledContainerColor = Theme.colors.cardBackgroundColor
        ),
        border = BorderStroke(1.dp, Theme.colors.borderColorPrimary),
        onClick = {},
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 0.dp, disabledElevation = 0.dp),
        shape = shape,
        enabled = false
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The Icon is declared before the Text, so it would normally be drawn underneath it.
            // zIndex(10f) lifts it above the name so it stays visible and tappable when a long
            // name reaches the corner. align(TopEnd) overrides the Box's TopStart content
            // alignment for this child only.
            Icon(
                painter = painterResource(Res.drawable.ic_cancel_attachment),
                contentDescription = "remove attachment",
                modifier = Modifier
                    .zIndex(10f)
                    .padding(4.dp)
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable {
                        // The haptic pulse is triggered before onRemoveAttachment, so the feedback
                        // is already sent even if the callback removes this tile from the
                        // composition straight away.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onRemoveAttachment()
                    },
                tint = Theme.colors.disabledIconColor
            )
            // The name is centered in the tile and limited to two lines, with an ellipsis when it
            // is longer. The 4 dp padding keeps the text off the card's border.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(4.dp),
                text = attachment.name,
                color = Theme.colors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = Theme.typography.regular10
            )
        }
    }
}
