/*
 * Models a body as a sealed set of blocks (paragraph segments, one image, or a rule), each
 * carrying the same quote and fold integers.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccRichMark

internal sealed interface AiccViewBlock {
    val quote: Int
    val fold: Int

    data class Paragraphs(
        val segments: List<AiccViewSegment>,
        override val quote: Int,
        override val fold: Int,
    ) : AiccViewBlock

    data class Picture(val image: AiccRichMark.Image, override val quote: Int, override val fold: Int) : AiccViewBlock

    data class Rule(override val quote: Int, override val fold: Int) : AiccViewBlock
}
