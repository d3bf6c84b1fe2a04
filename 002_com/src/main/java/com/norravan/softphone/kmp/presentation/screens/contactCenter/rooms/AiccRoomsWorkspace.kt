package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import java.util.concurrent.CancellationException

/** Panel animation duration, milliseconds. */
private const val PANE_MOTION_MS = 200

/** Number of composer focus attempts and the delay between them. */
private const val FOCUS_ATTEMPTS: Int = 12
/**
 * With 12 attempts, the retries span about 12 × 16 = 192 ms.
 */
private const val FOCUS_RETRY_MS: Long = 16L

/** How long a notice stays visible, milliseconds. */
private const val NOTICE_MS: Long = 5_555L

/** Notice card width cap, density-independent pixels. */
private const val NOTICE_MAX_WIDTH_DP = 420

/** Notice card elevation, density-independent pixels. */
private const val NOTICE_ELEVATION_DP = 6

/** Notice card corner radius, density-independent pixels. */
private const val NOTICE_RADIUS_DP = 10

/** Prefix of preference keys. */
private const val PREFERENCE_PREFIX = "cc."

/** Session notice card width, density-independent pixels. */
private const val SESSION_NOTICE_WIDTH_DP = 260

/** Session notice card corner radius, density-independent pixels. */
private const val SESSION_NOTICE_RADIUS_DP = 8

/** Session notice icon edge, density-independent pixels. */
private const val SESSION_NOTICE_ICON_DP = 16

/** Session notice body text size, scale-independent pixels. */
private const val SESSION_NOTICE_TEXT_SP = 13

/** Session notice title text size, scale-independent pixels. */
private const val SESSION_NOTICE_TITLE_SP = 14

/** Session notice border colour. */
private val SESSION_NOTICE_BORDER = Color(0xFFB2C8D4)

/** Slot that shows the email reply dock for an [AiccEmailReplyRequested]. */
val aiccEmailReplyDockSlot: @Composable (AiccEmailReplyRequested, Modifier) -> Unit =
    { request, modifier ->
        AiccEmailReplyDockStrip(request = request, modifier = modifier)
    }

/**
 * Opens the analysis room for a client and returns its room id. Null when the client key has no
 * counterparty, the request fails, or no room is found.
 */
internal suspend fun aiccStoriesAnalysisRoom(
    rooms: AiccRoomsRepository,
    roomId: String,
    clientKey: String,
    contragentId: String? = null,
): String? {
    // Returns before any repository call when the client key has no counterparty.
    if (AiccChannels.counterpartyOf(clientKey) == null) return null
    // Any failure while opening the room turns into null rather than reaching the caller.
    val result = try {
        rooms.openAnalysisRoom(roomId, contragentId)
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; this catch must stay above the
        // catch-all, which would otherwise swallow it.
        throw error
    } catch (error: Exception) {
        // Other exceptions give the same null as a room that was not found.
        return null
    }
    // A non-success result, or an outcome other than Found, also ends as null.
    val open = (result as? AiccResult.Success)?.value
    return (open as? AiccAnalysisRoomOpen.Found)
        ?.room
        ?.roomId
}
