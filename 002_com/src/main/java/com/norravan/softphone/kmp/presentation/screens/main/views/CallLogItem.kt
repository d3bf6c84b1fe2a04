/*
 * Renders one call-history entry as a rounded Compose card and provides the pure helpers that
 * prepare its text. CallLogItem reads a SipCallLog and draws an always-visible row with an avatar,
 * name, number, type icon, time and call button. When showContextActions is true, an animated
 * section below that row adds duration, an account line and action buttons. A tap on the row goes
 * to onContextActionRequest, and a long press goes to onOpenPostCallTranscription, but only when a
 * recording link exists. The top-level functions return the duration text, the policy icon and the
 * account line that the card's parameters take.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.OutboundDidPolicyIcons
import com.norravan.softphone.core_ui.views.OutboundDidPolicyMark
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.kmp.presentation.screens.main.CallLogRecordingLink
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Minimum row height in dp, applied through defaultMinSize, so a row whose content needs more
 * height can still grow past it.
 */
const val CALL_LOG_ITEM_MIN_HEIGTH = 68

/**
 * Inner padding of the card; the expanded section reuses it as extra start padding so its lines
 * sit in from the card edge.
 */
private val CARD_PADDING = 8.dp

/**
 * Načíta reťazec cez [getString]; počas načítania alebo pri chybe vráti [fallback].
 */
@Composable
internal fun safeStringResource(
    resource: StringResource,
    fallback: String,
): String = produceState(initialValue = fallback, key1 = resource) {
    // The state starts as fallback, so the first frames show fallback until getString finishes;
    // keying on resource restarts the producer when a different resource is passed. runCatching
    // turns any thrown error into null, and the elvis turns that null into fallback, so callers
    // always get a non-null string.
    value = runCatching { getString(resource) }.getOrNull() ?: fallback
}.value

/**
 * Only GEO and CAROUSEL map to an icon; every other policy and a null policy give null, which
 * CallLogItem treats as "no policy mark".
 */
fun outboundDidPolicyHistoryIconRes(policy: OutboundDidPolicy?): DrawableResource? =
    when (policy) {
        OutboundDidPolicy.GEO -> OutboundDidPolicyIcons.geo
        OutboundDidPolicy.CAROUSEL -> OutboundDidPolicyIcons.carousel
        else -> null
    }

/**
 * @param sipAccountLine Riadok s účtom SIP v rozbalenej časti položky; prázdny sa nezobrazí.
 */
@Composable
fun CallLogItem(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    callLog: SipCallLog,
    recordingLink: CallLogRecordingLink? = null,
    makeSipCall: () -> Unit,
    onOpenPostCallTranscription: ((groupId: String, trackType: CallRecordingType, callLogId: String) -> Unit)? = null,
    onContextActionRequest: (() -> Unit)? = null,
    showContextActions: Boolean = false,
    sipAccountLine: String = "",
    onCopyNumber: (() -> Unit)? = null,
    showCopyAction: Boolean = false,
    onAddToContacts: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    /** Ikona politiky odchodzieho DID (piktogram vľavo od riadku účtu). */
    outboundDidPolicyIconRes: DrawableResource? = null,
    outboundDidPolicyTooltipText: String = "",
    outboundDidPolicyContentDescription: String = "",
) {
    // The outer column only adds the screen's horizontal padding, so the card itself spans the
    // remaining width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
    ) {
        // Modifier order matters here: clip comes before background so the card and any press
        // feedback keep the rounded shape. animateContentSize comes before padding so that
        // toggling the expanded section animates the card's full height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(Defaults.primaryShape))
                .background(
                    color = Theme.colors.cardBackgroundColor,
                    shape = RoundedCornerShape(Defaults.primaryShape),
                )
                .animateContentSize()
                .padding(CARD_PADDING),
        ) {
            // The row appends the modifier handed in by CallLogCopyMenu after its own click
            // handling. The long press acts only when both recordingLink and
            // onOpenPostCallTranscription are non-null, and it passes the link's group and track
            // together with this log's id.
            CallLogCopyMenu(
                enabled = showCopyAction,
                onCopy = onCopyNumber,
            ) { contextMenuModifier ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = CALL_LOG_ITEM_MIN_HEIGTH.dp)
                        .combinedClickable(
                            onLongClick = {
                                recordingLink?.let { link ->
                                    onOpenPostCallTranscription?.invoke(
                                        link.groupId,
                                        link.trackType,
                                        callLog.id,
                                    )
                                }
                            },
                            onClick = { onContextActionRequest?.invoke() },
                        )
                        .then(contextMenuModifier),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // TopStart lets the badge aligned TopEnd sit on the avatar's corner; the 4dp
                    // offset right and up pushes it partly outside the 36dp avatar.
                    Box(contentAlignment = Alignment.TopStart) {
                        CallLogAvatar(
                            isDarkTheme = isDarkTheme,
                            callLog = callLog,
                        )

                        // The badge appears under the same condition that makes the long press
                        // able to open a transcription.
                        if (recordingLink != null) {
                            Icon(
                                imageVector = Icons.Rounded.Subtitles,
                                contentDescription = stringResource(Res.string.cd_recording_available),
                                modifier = Modifier
                                    .size(14.dp)
                                    .align(Alignment.TopEnd)
                                    .offset(x = 4.dp, y = (-4).dp)
                                    .clip(RoundedCornerShape(99.dp)),
                                tint = Theme.colors.focusAccentColor
                            )
                        }
                    }

                    DefaultSpacer(vertical = false)

                    // weight(1f) gives the text column all width left after the avatar and
                    // buttons, so long names and numbers ellipsize instead of pushing the call
                    // button off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        // The name line appears only for a known contact, and the number's style
                        // below depends on it. Without a contact the number becomes the headline
                        // in medium14; with one it drops to regular12 under the name.
                        if (callLog.contact != null) {
                            Text(
                                text = callLog.contact?.displayName.safeForDisplay(),
                                color = Theme.colors.primaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = Theme.typography.medium14
                            )
                            DefaultSpacer(size = SpacerSizes.TERTIARY)
                        }

                        CallLogSelectableNumber(enabled = showCopyAction) {
                            Text(
                                text = updatedCallLogRemoteNumber(callLog),
                                color = Theme.colors.primaryTextColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = if (callLog.contact == null) {
                                    Theme.typography.medium14
                                } else {
                                    Theme.typography.regular12
                                }
                            )
                        }

                        // Direction and time show here only while collapsed; the expanded section
                        // draws them itself, so they appear exactly once in either state.
                        if (!showContextActions) {
                            DefaultSpacer(size = SpacerSizes.TERTIARY)
                            CallLogDirectionAndTime(callLog = callLog)
                        }
                    }

                    // Both the flag and a non-null callback are required; the null check also lets
                    // onCopyNumber be passed as a non-null lambda.
                    if (showCopyAction && onCopyNumber != null) {
                        CallLogCopyButton(onCopy = onCopyNumber)
                    }

                    // The call button is present in every state, independent of the other flags.
                    IconButton(onClick = makeSipCall) {
                        Icon(imageVector = Icons.Rounded.Call, contentDescription = null)
                    }
                }
            }

            if (showContextActions) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = CARD_PADDING)
                ) {
                    DefaultSpacer(size = SpacerSizes.TERTIARY)
                    CallLogDirectionAndTime(callLog = callLog)
                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                    // The value comes from formatCallDurationDisplay. For example, 0 seconds on a
                    // MISSED call gives the empty text, which is "—" until the resource loads, and
                    // 125 seconds on a SUCCESS call gives "2:05".
                    val durationValue = formatCallDurationDisplay(
                        seconds = callLog.duration,
                        callType = callLog.callType,
                        emptyText = safeStringResource(
                            Res.string.call_log_detail_duration_empty,
                            "—"
                        ),
                    )
                    // The label's fallback is empty, so while it loads or if it fails,
                    // durationText is the bare value rather than something like ": 2:05".
                    val durationLabel = safeStringResource(
                        Res.string.call_log_detail_duration,
                        ""
                    )
                    val durationText = if (durationLabel.isBlank()) {
                        durationValue
                    } else {
                        "$durationLabel: $durationValue"
                    }
                    Text(
                        text = durationText,
                        color = Theme.colors.secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular12
                    )

                    // The account row is drawn when either the text or the policy icon exists, so
                    // an icon can appear without any account text.
                    if (sipAccountLine.isNotBlank() || outboundDidPolicyIconRes != null) {
                        DefaultSpacer(size = SpacerSizes.SECONDARY)
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            if (outboundDidPolicyIconRes != null) {
                                OutboundDidPolicyMark(
                                    iconRes = outboundDidPolicyIconRes,
                                    tooltipText = outboundDidPolicyTooltipText,
                                    contentDescription =
                                        outboundDidPolicyContentDescription,
                                )
                                // The gap between icon and text is added only when both are
                                // present, so a lone icon or lone text has no stray leading space.
                                if (sipAccountLine.isNotBlank()) {
                                    DefaultSpacer(vertical = false, size = SpacerSizes.TERTIARY)
                                }
                            }

                            // weight(1f, fill = false) lets the text shrink to the room left
                            // beside the icon and wrap or ellipsize within two lines, without
                            // stretching when it is short.
                            if (sipAccountLine.isNotBlank()) {
                                Text(
                                    text = sipAccountLine,
                                    color = Theme.colors.secondaryTextColor,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = Theme.typography.regular12,
                                    modifier = Modifier.weight(1f, fill = false),
                                )
                            }
                        }
                    }

                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                    // SpaceEvenly spreads whichever buttons remain; if no callbacks are given, the
                    // row is empty but its spacer above still shows.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        if (onCopyNumber != null) {
                            IconButton(onClick = onCopyNumber) {
                                Icon(imageVector = Icons.Rounded.ContentCopy, contentDescription = null)
                            }
                        }
                        // Add-to-contacts is offered only for numbers without a matched contact,
                        // and only when a callback exists.
                        if (callLog.contact == null && onAddToContacts != null) {
                            IconButton(onClick = onAddToContacts) {
                                Icon(imageVector = Icons.Rounded.PersonAdd, contentDescription = null)
                            }
                        }
                        if (onDelete != null) {
                            IconButton(onClick = onDelete) {
                                Icon(imageVector = Icons.Rounded.Delete, contentDescription = null)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses a 36dp image loaded by Coil with 8dp rounded corners when the contact has a thumbnail path.
 * Otherwise it uses a light or dark placeholder drawable of the same size chosen by isDarkTheme,
 * which also covers logs with no contact.
 */
@Composable
fun CallLogAvatar(isDarkTheme: Boolean, callLog: SipCallLog) {
    if (callLog.contact?.thumbnailPath != null) {
        AsyncImage(
            model = callLog.contact!!.thumbnailPath,
            contentDescription = stringResource(Res.string.cd_contact_photo),
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8.dp))
        )
    } else {
        Image(
            painter = if (isDarkTheme) {
                painterResource(Res.drawable.ic_contact_avatar_dark)
            } else {
                painterResource(Res.drawable.ic_contact_avatar_light)
            },
            contentDescription = stringResource(Res.string.cd_unknown_contact),
            modifier = Modifier.size(36.dp)
        )
    }
}

/**
 * MISSED, ABORTED and DECLINED get their own red icons, while SUCCESS and UNKNOWN share a
 * direction arrow in the focus color. The arrow stays at 0° for INCOMING and is rotated 180° for
 * any other direction.
 */
@Composable
fun CallLogTypeIcon(callLog: SipCallLog) {
    when (callLog.callType) {
        SipCallLogTypes.MISSED -> Icon(
            painter = painterResource(Res.drawable.ic_call_missed),
            contentDescription = stringResource(Res.string.cd_call_missed),
            modifier = Modifier.size(16.dp),
            tint = Theme.colors.errorAccentColor
        )

        SipCallLogTypes.ABORTED,
        SipCallLogTypes.DECLINED -> Icon(
            painter = painterResource(Res.drawable.ic_call_aborted),
            contentDescription = stringResource(Res.string.cd_call_aborted),
            modifier = Modifier.size(16.dp),
            tint = Theme.colors.errorAccentColor
        )

        SipCallLogTypes.SUCCESS,
        SipCallLogTypes.UNKNOWN -> Icon(
            painter = painterResource(Res.drawable.ic_call_direction),
            contentDescription = stringResource(Res.string.cd_call_direction),
            modifier = Modifier
                .rotate(
                    if (callLog.direction == SipCallDirs.INCOMING) 0f else 180f
                )
                .size(16.dp),
            tint = Theme.colors.focusAccentColor
        )
    }
}

/**
 * Shared by the collapsed row and the expanded section so both show the same icon and start-date
 * text.
 */
@Composable
private fun CallLogDirectionAndTime(callLog: SipCallLog) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        CallLogTypeIcon(callLog = callLog)
        DefaultSpacer(vertical = false, size = SpacerSizes.TERTIARY)
        // formattedStartDate is shown as given, with no formatting applied here.
        Text(
            text = callLog.formattedStartDate,
            color = Theme.colors.secondaryTextColor,
            style = Theme.typography.regular12
        )
    }
}

/**
 * Only non-positive durations on MISSED, DECLINED or ABORTED calls get emptyText. Other types with
 * zero show "0:00", and a positive duration is always formatted, whatever the call type.
 */
fun formatCallDurationDisplay(
    seconds: Int,
    callType: SipCallLogTypes,
    emptyText: String,
): String = when {
    seconds <= 0 -> when (callType) {
        SipCallLogTypes.MISSED,
        SipCallLogTypes.DECLINED,
        SipCallLogTypes.ABORTED -> emptyText
        else -> formatCallDuration(seconds)
    }
    else -> formatCallDuration(seconds)
}

private fun formatCallDuration(totalSeconds: Int): String {
    // Negative input is clamped, so a SUCCESS call logged with -5 seconds shows "0:00".
    val safeSeconds = totalSeconds.coerceAtLeast(0)
    val hours = safeSeconds / 3600
    val minutes = (safeSeconds % 3600) / 60
    val seconds = safeSeconds % 60
    // Hours appear only when non-zero, and minutes are zero-padded only after an hour. For
    // example, 3725 gives 1, 2, 5, which becomes "1:02:05", while 65 becomes "1:05" and 600
    // becomes "10:00".
    return if (hours > 0) {
        "${hours}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    } else {
        "${minutes}:${seconds.toString().padStart(2, '0')}"
    }
}

/**
 * Blank strings count as absent, so an account name of "  " behaves like null.
 */
fun buildCallLogSipAccountLine(
    formattedOutboundDid: String?,
    accountName: String?,
    fallback: String,
): String {
    val did = formattedOutboundDid?.takeIf { it.isNotBlank() }
    val name = accountName?.takeIf { it.isNotBlank() }
    // With name "Office" and DID "+1 555" the line is "Office · +1 555". Either one alone is
    // returned as is, and with neither the fallback is returned. An empty fallback makes
    // CallLogItem skip the account text.
    return when {
        name != null && did != null -> "$name · $did"
        name != null -> name
        did != null -> did
        else -> fallback
    }
}

/**
 * The preview shows the collapsed card for an ABORTED outgoing call with a device contact and no
 * thumbnail. It therefore draws the placeholder avatar, the name, the number and the aborted icon.
 * The duration of 60 is not visible because the expanded section is off.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCallLogItem() {
    val callLog = SipCallLog(
        id = "call_log_id",
        direction = SipCallDirs.OUTGOING,
        from = "1234567890",
        formattedFrom = "+123-4567890",
        to = "0987654321",
        formattedTo = "+098-7654321",
        contact = Contact(
            id = "123456",
            displayName = "John Doe",
            phones = linkedSetOf("1234567890"),
            thumbnailPath = null,
            defaultPhoneNumber = "1234567890",
            source = ContactSources.DEVICE,
        ),
        formattedStartDate = "2022-01-01 12:00:00",
        duration = 60,
        callType = SipCallLogTypes.ABORTED,
        sipAccountName = "",

    )
    CallLogItem(
        callLog = callLog,
        isDarkTheme = false,
        makeSipCall = { }
    )
}
