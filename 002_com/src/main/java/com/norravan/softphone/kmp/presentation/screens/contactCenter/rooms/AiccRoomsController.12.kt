package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import java.util.concurrent.CancellationException

/**
 * The controller wraps suspending calls so that failures become results, and holds small helpers
 * that build updated room filters.
 */
internal class AiccRoomsController {

    // -----------------------------------------------------------------------
    // internals
    // -----------------------------------------------------------------------

    private suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { AiccResult.Failure(AiccFailure.Network(e.message)) }

    /**
     * Any exception except cancellation turns into empty cards, so a failed load looks the same as
     * one with no rooms. Cancellation is rethrown so the coroutine can still be cancelled.
     */
    private suspend fun safeCards(block: suspend () -> AiccRoomCards): AiccRoomCards =
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { AiccRoomCards() } // failure -> empty

    // The "all" tab selects every channel and is stored as no channel.
    private fun setChannelFilter(tab: String): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { state, filter ->
            val modes = AiccRoomLib.resolveModes(
                aiccResolvedModes(state, aiccResolvedChannel(state)).map { it.wire },
                tab,
            )
            filter.copy(tab.takeIf { it != "all" }, modes)
        }

    /**
     * Toggling any mode always clears the history flag.
     */
    private fun toggleModeFilter(mode: AiccRoomMode): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { state, filter ->
            val channel = aiccResolvedChannel(state)
            val current = aiccResolvedModes(state, channel)
            filter.copy(
                modes = aiccToggledModes(current, mode, channel, aiccClosedToday(state, current)),
                history = false,
            )
        }

    /**
     * Replaces the modes with just the one picked rather than toggling it. The "all" channel is
     * stored as no channel, and history is set only for the HISTORY mode.
     */
    private fun selectChannelModeFilter(
        channel: String,
        mode: AiccRoomMode,
    ): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { _, filter ->
            filter.copy(
                channel.takeIf { it != "all" },
                AiccRoomLib.resolveModes(listOf(mode.wire), channel),
                history = mode == AiccRoomMode.HISTORY,
            )
        }

    /**
     * Replaces the tags wholesale and ignores the state.
     */
    private fun applyFiltersFilter(tags: List<String>): (AiccRoomsState, AiccQueueFilter) -> AiccQueueFilter =
        { _, filter -> filter.copy(tags = AiccTagsLib.tagsOf(tags)) }

    // Matches entries whose timestamp lies at least 20 s before now.
    private fun droppedSince(now: Long): (Map.Entry<*, Long>) -> Boolean =
        { now - it.value >= 20000L }
}
