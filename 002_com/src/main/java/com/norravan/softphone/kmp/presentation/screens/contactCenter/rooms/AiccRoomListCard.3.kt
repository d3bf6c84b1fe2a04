package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.rooms.AiccCloseReason
import com.norravan.softphone.core.model.aicc.rooms.AiccPersonAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionPersonView
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionReason
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRole
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_ai_farewell
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_call_ended
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_call_timed_out
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_client_left
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_client_silent
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_cutover
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_imported
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_moved
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_no_reply
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_notification
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_operator
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_replied
import torbeto.composeapp.generated.resources.aicc_rooms_close_reason_spam
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_invited
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_observer
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_participant
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Small round avatar of an invited person, showing its initials. */
@Composable
private fun InvitedPerson(person: AiccPersonAvatar, modifier: Modifier = Modifier) {
    // The theme colour is read here during composition because the drawBehind lambda runs in the
    // draw phase, where composable reads are not possible. The same colour is reused for the
    // initials so they match the ring.
    val ring = SuperAppTheme.colors.basicTextSecondary
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(SuperAppTheme.colors.background)
            .drawBehind {
                // On the 20dp box the radius is 0.4 × 20 = 8dp, and the 1.5dp stroke straddles it
                // from 7.25 to 8.75dp. The ring therefore stays inside the 10dp circular clip,
                // leaving a gap of about 1.25dp at the edge.
                drawCircle(
                    color = ring,
                    radius = size.minDimension * 0.4f,
                    style = Stroke(width = 1.5.dp.toPx()),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The box is fixed at 20dp while the text is sized in sp and grows with the user's font
        // scale. maxLines = 1 keeps longer initials from wrapping into a second line inside the
        // circle.
        Text(
            text = person.initials,
            color = ring,
            maxLines = 1,
            style = TextStyle(fontSize = 8.75.sp),
        )
    }
}

/** Bot participant avatar, with its label shown as a tooltip. */
@Composable
private fun BotPerson(label: String) {
    BackofficeTooltip(label) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(SuperAppTheme.colors.basicTextSecondary),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "R", color = SuperAppTheme.colors.basicTextAlways, style = TextStyle(fontSize = 8.75.sp))
        }
    }
}

/** The person's name together with its role in the session. */
@Composable
private fun personLabel(person: AiccSessionPersonView): String {
    val name = person.avatar.name.aiccServerName()
    // This when is exhaustive over AiccSessionRole. Only INVITED also needs the inviter, and a
    // null invitedBy is turned into an empty string before formatting.
    return when (person.role) {
        AiccSessionRole.PARTICIPANT -> stringResource(Res.string.aicc_rooms_session_person_participant, name)
        AiccSessionRole.OBSERVER -> stringResource(Res.string.aicc_rooms_session_person_observer, name)
        AiccSessionRole.INVITED -> stringResource(
            Res.string.aicc_rooms_session_person_invited,
            name,
            person.invitedBy.orEmpty().aiccServerName(),
        )
    }
}

/** Reason of a finished session, or of a missed call. */
@Composable
private fun reasonText(reason: AiccSessionReason): Pair<String, String> = when (reason) {
    is AiccSessionReason.Closed -> stringResource(reason.reason.labelRes()).let { it to it }
    is AiccSessionReason.Missed -> aiccMissedReasonText(reason.reason, incoming = true) to
        aiccMissedReasonText(reason.reason)
}

/**
 * This when has no else branch, so a new AiccCloseReason constant will not compile until it is
 * given a label here.
 */
private fun AiccCloseReason.labelRes(): StringResource = when (this) {
    AiccCloseReason.OPERATOR -> Res.string.aicc_rooms_close_reason_operator
    AiccCloseReason.REPLIED -> Res.string.aicc_rooms_close_reason_replied
    AiccCloseReason.CLIENT_SILENT -> Res.string.aicc_rooms_close_reason_client_silent
    AiccCloseReason.CLIENT_LEFT -> Res.string.aicc_rooms_close_reason_client_left
    AiccCloseReason.AI_FAREWELL -> Res.string.aicc_rooms_close_reason_ai_farewell
    AiccCloseReason.CALL_ENDED -> Res.string.aicc_rooms_close_reason_call_ended
    AiccCloseReason.CALL_TIMED_OUT -> Res.string.aicc_rooms_close_reason_call_timed_out
    AiccCloseReason.MOVED -> Res.string.aicc_rooms_close_reason_moved
    AiccCloseReason.NOTIFICATION -> Res.string.aicc_rooms_close_reason_notification
    AiccCloseReason.SPAM -> Res.string.aicc_rooms_close_reason_spam
    AiccCloseReason.CUTOVER -> Res.string.aicc_rooms_close_reason_cutover
    AiccCloseReason.IMPORTED -> Res.string.aicc_rooms_close_reason_imported
    AiccCloseReason.NO_REPLY -> Res.string.aicc_rooms_close_reason_no_reply
}

/** Colour stripe on the left edge, or nothing at all when [color] is null. */
private fun Modifier.leftStripe(color: Color?): Modifier = if (color == null) this else drawBehind {
    // The stripe is 4dp wide, for example 8px at density 2, and spans the full height. It is drawn
    // behind the content, so the content paints over it.
    drawRect(
        color = color,
        topLeft = Offset.Zero,
        size = androidx.compose.ui.geometry.Size(4.dp.toPx(), size.height),
    )
}
