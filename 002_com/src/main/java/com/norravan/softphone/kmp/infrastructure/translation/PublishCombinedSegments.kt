/*
 * Stores the combined segment list in the manager's _combinedSegments, replacing the previous
 * value.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.TranscriptSegment

internal fun RealtimeTranslationManager.publishCombinedSegments(
    combined: List<TranscriptSegment>,
) {
    _combinedSegments.value = combined
}
