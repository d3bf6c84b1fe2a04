/*
 * Orders transcript segments by startMs ascending and ignores every other field.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import com.norravan.softphone.core.model.transcript.TranscriptSegment

internal class MergeSeparatedTrackSegmentsComparator : Comparator<TranscriptSegment> {
    override fun compare(a: TranscriptSegment, b: TranscriptSegment): Int {
        // Equal start times return 0, so a stable sort such as sortedWith keeps tied segments in
        // their input order.
        return compareValues(
            a.startMs,
            b.startMs
        )
    }
}
