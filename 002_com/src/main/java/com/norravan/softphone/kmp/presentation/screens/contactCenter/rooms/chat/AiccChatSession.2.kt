package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionMarks
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionTurn
import com.norravan.softphone.core.model.aicc.rooms.AiccWorkView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccDirectionBadge
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccGeoFlag
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccWorkHint
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_session_client_waits
import torbeto.composeapp.generated.resources.aicc_chat_session_we_wait
import torbeto.composeapp.generated.resources.aicc_chat_thread_status_closed
import org.jetbrains.compose.resources.stringResource

private val TURN_CLIENT = Color(0xFFE5484D)

private val TURN_US = Color(0xFF30A46C)

private val TURN_CLOSED = Color(0xFF4B5563)

private val WORK_IN = Color(0xFF2E90FA)

private val WORK_FREE = Color(0xFF98A2B3)

/** Channel glyph with the thread's direction badge in the bottom-end corner. */
@Composable
internal fun AiccSessionGlyph(thread: AiccRoomThread, channel: String?, size: Dp) {
    Box {
        AiccChannelGlyph(channel = channel, size = size)
        // The badge is drawn after the glyph so it sits on top of it, and is skipped when no
        // direction is shown.
        val direction = AiccSessionMarks.shownDirection(channel, thread.direction)
        if (direction != null) {
            AiccDirectionBadge(
                direction = direction,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * The turn dot: one colour for the client's move, another for ours, grey for a closed
 * thread. With a work view the dot shows the work state instead. A labelled dot gets a
 * tooltip and a content description.
 */
@Composable
internal fun AiccSessionTurnDot(
    thread: AiccRoomThread,
    work: AiccWorkView? = null
) {
    // A work view takes over the dot; the turn is only read without one.
    val turn = if (work != null) null else AiccRoomThreads.sessionTurn(thread)
    // Label and colour check the same cases in the same order, work view first, so each colour
    // matches its text.
    val label = when {
        work != null -> work.aiccWorkHint()
        turn == AiccSessionTurn.CLIENT -> stringResource(Res.string.aicc_chat_session_client_waits)
        turn == AiccSessionTurn.US -> stringResource(Res.string.aicc_chat_session_we_wait)
        turn == AiccSessionTurn.CLOSED -> stringResource(Res.string.aicc_chat_thread_status_closed)
        else -> null
    }
    // With no work view and no known turn the dot is transparent but still takes its 8dp slot, so
    // rows keep the same layout.
    val color = when {
        work != null -> if (work.inWork) WORK_IN else WORK_FREE
        turn == AiccSessionTurn.CLIENT -> TURN_CLIENT
        turn == AiccSessionTurn.US -> TURN_US
        turn == AiccSessionTurn.CLOSED -> TURN_CLOSED
        else -> Color.Transparent
    }

    // Clip comes before background so the fill is painted inside the circle; the content
    // description is added only when there is a label.
    val dot = Modifier
        .size(8.dp)
        .clip(CircleShape)
        .background(color)
        .then(
            if (label != null) Modifier.semantics { contentDescription = label } else Modifier
        )

    // Only a labelled dot gets a tooltip; an unlabelled one is drawn bare.
    if (label != null) {
        BackofficeTooltip(text = label) {
            Box(dot)
        }
    } else {
        Box(dot)
    }
}

/** Shows the thread's geo flag; nothing when there is no geo label to show. */
@Composable
internal fun AiccSessionGeo(thread: AiccRoomThread) {
    // A null geo label ends the composable here, so nothing is drawn.
    val label = AiccSessionMarks.geoLabel(thread.geo) ?: return
    AiccGeoFlag(label, true)
}
