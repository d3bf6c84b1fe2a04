package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import java.util.concurrent.CancellationException

/**
 * Shows the mention notice if its room passes [gate] and the generation still matches.
 * A gate that fails with an exception lets the notice through; cancellation is rethrown.
 */
internal suspend fun AiccRoomsController.noticeMention(
    gate: suspend (roomId: String) -> Boolean,
    notice: AiccMentionNotice,
    gen: Int,
) {
    val allowed = try {
        gate(notice.roomId)
    } catch (e: CancellationException) {
        // Caught before Exception because cancellation is itself an Exception; otherwise it would
        // be swallowed and the notice shown.
        throw e
    } catch (_: Exception) {
        true
    }
    // Generation is compared after the gate, which may suspend.
    if (allowed && gen == generation) showMentionNotice(notice)
}
