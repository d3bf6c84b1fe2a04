/*
 * Orders transcript segments by ascending startMs, so sorting with it puts earlier segments first.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.TranscriptSegment

class StartMsComparator : Comparator<TranscriptSegment> {
    override fun compare(a: TranscriptSegment, b: TranscriptSegment): Int = a.startMs.compareTo(b.startMs)
}
