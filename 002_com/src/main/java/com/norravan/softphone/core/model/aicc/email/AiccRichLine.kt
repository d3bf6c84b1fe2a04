package com.norravan.softphone.core.model.aicc.email

/**
 * 한 줄의 모양.
 *
 * - [quote]: 인용 깊이.
 * - [joined]: 다음 줄과 같은 블록으로 잇는지.
 * - [fold]: 접기 단계.
 */
data class AiccRichLine(
    val block: AiccRichBlock = AiccRichBlock.PARAGRAPH,
    val quote: Int = 0,
    val joined: Boolean = false,
    val fold: Int = 0,
    val codeOpen: Boolean = false,
)
