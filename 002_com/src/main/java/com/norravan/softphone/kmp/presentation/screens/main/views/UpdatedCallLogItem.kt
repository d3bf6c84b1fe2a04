/*
 * Renders one call-history row that the caller switches between a compact header and an expanded
 * panel of details and actions. Tapping the text part of the header reports the negated isExpanded
 * through onExpandedChange, so the caller holds the expanded state and passes it back in. The
 * header's identity and optional second line come from updatedCallLogIdentity and
 * updatedCallLogMiddleLine, and both rely on updatedCallLogRemoteNumber to pick the far party by
 * call direction. Line heights are fixed at 1.2 times the font size and converted to dp, so the
 * header keeps the same minimum height whether or not the second line appears. The expanded panel
 * shows the DID mark, account line and duration, then round tinted action buttons.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.clickable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.OutboundDidPolicyMark
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_log_add_to_contacts_a11y
import torbeto.composeapp.generated.resources.call_log_copy_number_a11y
import torbeto.composeapp.generated.resources.call_log_delete_a11y
import torbeto.composeapp.generated.resources.ic_copy
import torbeto.composeapp.generated.resources.ic_delete
import torbeto.composeapp.generated.resources.ic_person_add
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Opacity for the tinted circle behind each action icon. */
private const val UPDATED_CALL_LOG_ACTION_BACKGROUND_ALPHA = 0.12f
/** Line height of `typography.medium14` / `typography.regular12` as a multiple of their font size (font size unchanged). */
private const val UPDATED_CALL_LOG_LINE_HEIGHT_MULTIPLIER = 1.2f
/**
 * The 36dp circle around the 20dp icon leaves an 8dp ring of tinted background on each side of the
 * icon.
 */
private val updatedCallLogActionCircleSize = 36.dp
private val updatedCallLogActionIconSize = 20.dp

/**
 * Call log row with animated expansion when [isExpanded] is true.
 *
 * Identity line uses [SipCallLog.contact].displayName when non-blank, else the remote SIP number.
 * The second line repeats the remote number only when it differs from that identity.
 */
@Composable
fun UpdatedCallLogItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    callLog: SipCallLog,
    sipAccountLine: String,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    makeSipCall: () -> Unit,
    onCopy: () -> Unit = {},
    showCopyAction: Boolean = false,
    onAddToContacts: () -> Unit = {},
    onDeleteFromHistory: () -> Unit = {},
    outboundDidPolicyIconRes: DrawableResource? = null,
    outboundDidPolicyTooltipText: String? = "",
    outboundDidPolicyContentDescription: String? = "",
) {
    // Density is read here so the sp line heights below can be turned into dp minimum heights for
    // the layout.
    val density = LocalDensity.current
    // Both derived strings are recomputed only when the callLog key changes, not on every
    // recomposition, such as one caused by isExpanded toggling.
    val identity = remember(callLog) { updatedCallLogIdentity(callLog) }
    val middleLine = remember(callLog) { updatedCallLogMiddleLine(callLog) }
    val baseIdentityStyle = Theme.typography.medium14
    val baseNumberStyle = Theme.typography.regular12
    // Only lineHeight changes: a 14sp medium14 font gets a 16.8sp line height. Keying on the theme
    // style rebuilds it if the typography changes.
    val identityStyle =
        remember(baseIdentityStyle) {
            baseIdentityStyle.copy(
                lineHeight = baseIdentityStyle.fontSize * UPDATED_CALL_LOG_LINE_HEIGHT_MULTIPLIER,
            )
        }
    val numberStyle =
        remember(baseNumberStyle) {
            baseNumberStyle.copy(
                lineHeight = baseNumberStyle.fontSize * UPDATED_CALL_LOG_LINE_HEIGHT_MULTIPLIER,
            )
        }
    // At font scale 1.0 a 16.8sp line height becomes 16.8dp. A larger system font scale raises
    // these minimum heights with the text.
    val identityLineMinHeight = remember(density, identityStyle) { with(density) { identityStyle.lineHeight.toDp() } }
    val numberLineMinHeight = remember(density, numberStyle) { with(density) { numberStyle.lineHeight.toDp() } }
    val dateIconMinHeight = Theme.spacers.x4
    // The date row holds the call-type icon beside the date text, so its minimum height is
    // whichever of the icon spacer and the number line height is taller.
    val dateLineMinHeight = remember(numberLineMinHeight, dateIconMinHeight) { maxOf(dateIconMinHeight, numberLineMinHeight) }
    val lineGap = Theme.spacers.x1
    val hasMiddleLine = middleLine.isNotEmpty()
    // The header always reserves space for three lines and two gaps, even when the middle line is
    // absent, so rows with and without a contact name have the same height.
    val headerMinHeight =
        remember(identityLineMinHeight, numberLineMinHeight, dateLineMinHeight, lineGap) {
            identityLineMinHeight + lineGap + numberLineMinHeight + lineGap + dateLineMinHeight
        }
    // When the middle line is missing, its height plus one gap is split evenly above and below the
    // text block. With a 14.4dp number line and a gap g, each side gets (14.4 + g) / 2, which
    // keeps the two remaining lines centred in the reserved height.
    val headerVerticalPadding =
        remember(hasMiddleLine, numberLineMinHeight, lineGap) {
            if (hasMiddleLine) {
                0.dp
            } else {
                (numberLineMinHeight + lineGap) / 2
            }
        }
    // An empty result from this call means the duration is left out of the expanded panel below.
    val durationValue =
        formatCallDurationDisplay(
            callLog.duration,
            callLog.callType,
            "",
        )

    // The outer Column stacks the always-visible header above the animated expanded panel and
    // applies the screen's horizontal padding to both.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Defaults.primaryScreenHorizontalPadding,
                    vertical = Theme.spacers.x2,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header row is wrapped so that the modifier CallLogCopyMenu hands back is chained
        // onto the row with then. The wrapper is switched on only when showCopyAction is true.
        CallLogCopyMenu(
            enabled = showCopyAction,
            onCopy = onCopy,
        ) { contextMenuModifier ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = headerMinHeight)
                        .then(contextMenuModifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the tappable text area whatever width remains after the copy
                // and call buttons. A tap without a ripple flips the expanded state through the
                // caller.
                Row(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(
                                vertical = headerVerticalPadding,
                            )
                            .noRippleClickable {
                                onExpandedChange(!isExpanded)
                            },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    CallLogAvatar(isDarkTheme = isDarkTheme, callLog = callLog)
                    DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The identity line is made selectable only when it is the remote number
                        // itself, meaning no non-blank contact name was used. A contact's name is
                        // never offered as copyable text.
                        CallLogSelectableNumber(
                            enabled = showCopyAction && identity == updatedCallLogRemoteNumber(callLog),
                        ) {
                            Text(
                                text = identity,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .defaultMinSize(minHeight = identityLineMinHeight),
                                color = Theme.colors.primaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = identityStyle,
                            )
                        }
                        DefaultSpacer(dp = lineGap)
                        // The middle line and its trailing gap are added or skipped together, so
                        // the vertical rhythm stays even. When both are skipped,
                        // headerVerticalPadding makes up the missing height.
                        if (hasMiddleLine) {
                            CallLogSelectableNumber(enabled = showCopyAction) {
                                Text(
                                    text = middleLine,
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .defaultMinSize(minHeight = numberLineMinHeight),
                                    color = Theme.colors.primaryTextColor,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = numberStyle,
                                )
                            }
                            DefaultSpacer(dp = lineGap)
                        }
                        // The date row pairs the call-type icon with the formatted start date in
                        // the secondary text colour.
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = dateLineMinHeight),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            CallLogTypeIcon(callLog = callLog)
                            DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                            Text(
                                text = callLog.formattedStartDate,
                                color = Theme.colors.secondaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = numberStyle,
                            )
                        }
                    }
                }
                // The inline copy button follows the same showCopyAction flag as the selectable
                // text and the copy menu.
                if (showCopyAction) {
                    CallLogCopyButton(onCopy = onCopy)
                }
                IconButton(
                    onClick = makeSipCall,
                ) {}
            }
        }

        // The expanded panel fades and grows in height when shown, and fades and shrinks when
        // hidden. Its content is composed only while it is visible or animating.
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // DID policy mark, SIP account and duration (left → right), shown only when at least one is present.
                if (sipAccountLine.isNotBlank() || durationValue.isNotEmpty() || outboundDidPolicyIconRes != null) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = Theme.spacers.x1)
                                .defaultMinSize(minHeight = numberLineMinHeight),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The spacer after the DID mark is added only when an account line follows
                        // it. A mark followed directly by the duration uses the wider spacer in
                        // the duration branch instead.
                        if (outboundDidPolicyIconRes != null) {
                            OutboundDidPolicyMark(
                                iconRes = outboundDidPolicyIconRes,
                                tooltipText = outboundDidPolicyTooltipText.orEmpty(),
                                contentDescription = outboundDidPolicyContentDescription.orEmpty(),
                            )
                            if (sipAccountLine.isNotBlank()) {
                                DefaultSpacer(vertical = false, dp = Theme.spacers.x1)
                            }
                        }
                        if (sipAccountLine.isNotBlank()) {
                            // weight(1f, fill = false) caps the account text at the width that is
                            // left without stretching it. The duration therefore sits right after
                            // the account text instead of being pushed to the far end, and a long
                            // account wraps to at most two lines.
                            Text(
                                text = sipAccountLine,
                                modifier =
                                    Modifier
                                        .weight(1f, fill = false)
                                        .defaultMinSize(minHeight = numberLineMinHeight),
                                color = Theme.colors.primaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = numberStyle,
                            )
                        }
                        if (durationValue.isNotEmpty()) {
                            // Space before the duration when an account line or DID mark precedes it.
                            if (sipAccountLine.isNotBlank() || outboundDidPolicyIconRes != null) {
                                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                            }
                            Text(
                                text = durationValue,
                                color = Theme.colors.secondaryTextColor,
                                maxLines = 1,
                                style = numberStyle,
                            )
                        }
                    }
                }
                DefaultSpacer(dp = Theme.spacers.x2)
                // The action row has a minimum height of 48dp and centres its buttons with x4
                // spacing, so two or three buttons stay grouped in the middle.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(Theme.spacers.x4, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The add-to-contacts button depends only on whether a contact object exists.
                    // A contact with a blank display name still hides the button, even though the
                    // identity line then shows the number.
                    if (callLog.contact == null) {
                        UpdatedCallLogActionButton(
                            onClick = onAddToContacts,
                            icon = Res.drawable.ic_person_add,
                            contentDescription = stringResource(Res.string.call_log_add_to_contacts_a11y),
                            accentColor = Theme.colors.focusAccentColor,
                        )
                    }
                    // The copy action in the expanded panel is always shown, whatever the value of
                    // showCopyAction.
                    UpdatedCallLogActionButton(
                        onClick = onCopy,
                        icon = Res.drawable.ic_copy,
                        contentDescription = stringResource(Res.string.call_log_copy_number_a11y),
                        accentColor = Theme.colors.focusAccentColor,
                    )
                    UpdatedCallLogActionButton(
                        onClick = onDeleteFromHistory,
                        icon = Res.drawable.ic_delete,
                        contentDescription = stringResource(Res.string.call_log_delete_a11y),
                        accentColor = Theme.colors.errorAccentColor,
                    )
                }
            }
        }
    }
}

/**
 * Draws an IconButton whose icon sits on a circle filled with the accent colour at 12% opacity,
 * while the icon itself is tinted with the full accent colour. The copy and delete buttons use the
 * same layout and differ only in their accent colour.
 */
@Composable
private fun UpdatedCallLogActionButton(
    onClick: () -> Unit,
    icon: DrawableResource,
    contentDescription: String,
    accentColor: Color,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Box(
            modifier =
                Modifier
                    .size(updatedCallLogActionCircleSize)
                    .background(
                        color = accentColor.copy(alpha = UPDATED_CALL_LOG_ACTION_BACKGROUND_ALPHA),
                        shape = CircleShape,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = contentDescription,
                modifier = Modifier.size(updatedCallLogActionIconSize),
                tint = accentColor,
            )
        }
    }
}

/**
 * Returns the contact's display name unchanged when it is non-blank, otherwise the remote number.
 * For example, a contact named "Ann" gives "Ann", while no contact, or a contact whose name is "
 * ", falls back to the number.
 */
fun updatedCallLogIdentity(callLog: SipCallLog): String {
    val fromContact = callLog.contact?.displayName?.takeIf { it.isNotBlank() }
    if (fromContact != null) {
        return fromContact
    }
    return updatedCallLogRemoteNumber(callLog)
}

/**
 * Returns the trimmed remote number, or "" when that number is blank or matches the trimmed
 * identity. Example: identity "Ann" with number "+1 555" gives "+1 555". With no contact, the
 * identity is the number itself, so the result is "" and the header shows only one text line above
 * the date.
 */
fun updatedCallLogMiddleLine(callLog: SipCallLog): String {
    val number = updatedCallLogRemoteNumber(callLog).trim()
    if (number.isEmpty()) {
        return ""
    }
    // Both sides are trimmed before comparing, so " 100" and "100" count as the same and no
    // duplicate line is shown.
    val identity = updatedCallLogIdentity(callLog).trim()
    return if (number == identity) {
        ""
    } else {
        number
    }
}

/**
 * Picks the far party from the call direction: the callee for outgoing calls and the caller for
 * incoming ones. A formatted value is used when it is non-blank; otherwise the raw to or from
 * value is returned as it is.
 */
fun updatedCallLogRemoteNumber(callLog: SipCallLog): String {
    return when (callLog.direction) {
        SipCallDirs.OUTGOING -> callLog.formattedTo?.takeIf { it.isNotBlank() } ?: callLog.to
        SipCallDirs.INCOMING -> callLog.formattedFrom?.takeIf { it.isNotBlank() } ?: callLog.from
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewUpdatedCallLogItem() {
    ThemeProvider(
        isDarkTheme = true,

    ) {
    }
}

/** Clickable with no press indication, so a tap shows no ripple. */
internal fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
