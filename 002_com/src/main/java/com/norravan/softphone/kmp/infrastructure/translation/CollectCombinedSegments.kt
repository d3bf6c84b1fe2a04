/*
 * Merges the transcript segments of both translation directions into one time-ordered list and
 * publishes it whenever either direction updates.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import kotlinx.coroutines.flow.combine

internal suspend fun RealtimeTranslationManager.collectCombinedSegments() {
    // combine emits only after both flows have emitted once, then recombines using each flow's
    // latest list.
    combine(
        remoteToLocalService.transcriptionSegments,
        localToRemoteService.transcriptionSegments,
    ) { r2l, l2r ->
        combineTranscriptSegments(r2l, l2r)
    }.collect { combined ->
        publishCombinedSegments(combined)
    }
}
