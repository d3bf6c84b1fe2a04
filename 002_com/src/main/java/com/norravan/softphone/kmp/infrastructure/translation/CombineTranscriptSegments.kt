/*
 * Builds one transcript ordered by segment start time from both directions' segments.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.model.transcript.TranscriptSegment

internal fun combineTranscriptSegments(
    r2lSegments: List<TranscriptSegment>,
    l2rSegments: List<TranscriptSegment>,
): List<TranscriptSegment> =
    (r2lSegments + l2rSegments).sortedBy { it.startMs }
