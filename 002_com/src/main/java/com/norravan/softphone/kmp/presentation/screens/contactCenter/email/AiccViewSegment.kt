/*
 * Holds a text run with its line, ordinal, mark sets and new-line flag; as a plain class, equality
 * is by identity.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccRichLine
import com.norravan.softphone.core.model.aicc.email.AiccRichMark

class AiccViewSegment(
    val line: AiccRichLine,
    val ordinal: Int,
    val text: String,
    val marks: List<Set<AiccRichMark>>,
    val newLine: Boolean,
)
