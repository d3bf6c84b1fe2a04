/*
 * Orders transcript segments by start time in milliseconds, earliest first; equal start times
 * compare as equal.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.transcript.TranscriptSegment

private class TranscriptSegmentStartComparator : Comparator<TranscriptSegment> {
  override fun compare(a: TranscriptSegment, b: TranscriptSegment): Int = compareValues(a.startMs, b.startMs)
}
