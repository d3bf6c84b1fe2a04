package com.norravan.softphone.core.model.aicc.email

/**
 * 인라인 마크.
 */
sealed interface AiccRichMark {

    /** bold. */
    data object Bold : AiccRichMark

    /** italic. */
    data object Italic : AiccRichMark

    /** underline. */
    data object Underline : AiccRichMark

    /** strikethrough. */
    data object Strike : AiccRichMark

    /** inline code. */
    data object Code : AiccRichMark

    /** link with target href. */
    data class Link(val href: String) : AiccRichMark

    /**
     * inline image.
     *
     * @property src image reference.
     * @property kind 이미지 유형.
     */
    data class Image(
        val src: String,
        val alt: String = "",
        val width: String? = null,
        val height: String? = null,
        val kind: AiccRichImageKind = AiccRichImageKind.OWN,
    ) : AiccRichMark
}
