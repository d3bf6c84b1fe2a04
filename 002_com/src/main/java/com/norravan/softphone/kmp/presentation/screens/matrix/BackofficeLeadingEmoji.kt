package com.norravan.softphone.kmp.presentation.screens.matrix

// Extracción del emoji al inicio de un nombre.

// Constantes de rangos Unicode para detección de emoji.
private const val HIGH_SURROGATE_START       = 0xD800
private const val HIGH_SURROGATE_END         = 0xDBFF
private const val LOW_SURROGATE_START        = 0xDC00
private const val LOW_SURROGATE_END          = 0xDFFF
private const val SUPPLEMENTARY_OFFSET       = 0x10000
private const val SURROGATE_SHIFT            = 10

private const val ZERO_WIDTH_JOINER          = 0x200D
private const val VARIATION_SELECTOR_TEXT    = 0xFE0E
private const val VARIATION_SELECTOR_EMOJI   = 0xFE0F
/**
 * This range lies inside the supplemental range, so a name starting with a bare tone modifier is
 * also treated as an emoji.
 */
private const val SKIN_TONE_MODIFIER_START   = 0x1F3FB
private const val SKIN_TONE_MODIFIER_END     = 0x1F3FF

// Banderas nacionales (regional indicators).
private const val REGIONAL_INDICATOR_START   = 0x1F1E6
private const val REGIONAL_INDICATOR_END     = 0x1F1FF

// Bases de emoji en rangos Unicode conocidos.
private const val ARROWS_START               = 0x2190
private const val ARROWS_END                 = 0x21FF
private const val MISC_TECHNICAL_START       = 0x2300
private const val MISC_TECHNICAL_END         = 0x23FF
private const val GEOMETRIC_SHAPES_START     = 0x25A0
private const val GEOMETRIC_SHAPES_END       = 0x25FF
private const val MISC_SYMBOLS_START         = 0x2600
private const val MISC_SYMBOLS_END           = 0x27BF
private const val MISC_SYMBOLS_AND_ARROWS_START = 0x2B00
private const val MISC_SYMBOLS_AND_ARROWS_END   = 0x2BFF
private const val SUPPLEMENTAL_SYMBOLS_START = 0x1F000
/**
 * The supplemental range is split around the regional indicator block. A lone indicator is
 * therefore not a base, and only a pair counts as a flag.
 */
private const val SUPPLEMENTAL_SYMBOLS_PRE_FLAG_END  = 0x1F1E5
private const val SUPPLEMENTAL_SYMBOLS_POST_FLAG_START = 0x1F200
private const val SUPPLEMENTAL_SYMBOLS_END   = 0x1FAFF

/**
 * Indica si [codePoint] cae en alguno de los rangos de [EMOJI_BASE_RANGES].
 */
private fun isEmojiBase(codePoint: Int): Boolean = EMOJI_BASE_RANGES.any { codePoint in it }

private fun isRegionalIndicator(codePoint: Int): Boolean =
    codePoint in REGIONAL_INDICATOR_START..REGIONAL_INDICATOR_END

private fun isSkinToneModifier(codePoint: Int): Boolean =
    codePoint in SKIN_TONE_MODIFIER_START..SKIN_TONE_MODIFIER_END

private fun isVariationSelector(codePoint: Int): Boolean =
    codePoint == VARIATION_SELECTOR_EMOJI || codePoint == VARIATION_SELECTOR_TEXT

// Rangos de código Unicode que corresponden a símbolos que se muestran como emoji.
private val EMOJI_BASE_RANGES: List<IntRange> = listOf(
    ARROWS_START..ARROWS_END,
    MISC_TECHNICAL_START..MISC_TECHNICAL_END,
    GEOMETRIC_SHAPES_START..GEOMETRIC_SHAPES_END,
    MISC_SYMBOLS_START..MISC_SYMBOLS_END,
    MISC_SYMBOLS_AND_ARROWS_START..MISC_SYMBOLS_AND_ARROWS_END,
    SUPPLEMENTAL_SYMBOLS_START..SUPPLEMENTAL_SYMBOLS_PRE_FLAG_END,
    SUPPLEMENTAL_SYMBOLS_POST_FLAG_START..SUPPLEMENTAL_SYMBOLS_END,
)

/**
 * Expande [s] a su secuencia de puntos Unicode respetando los pares suplentes UTF-16.
 * Los caracteres BMP no decodificados quedan como cada `Char`.
 */
private fun toCodePointList(s: String): List<Int> {
    val result = mutableListOf<Int>()
    var i = 0
    while (i < s.length) {
        val high = s[i].code
        val low = if (i + 1 < s.length) s[i + 1].code else null
        val isSurrogatePair = high in HIGH_SURROGATE_START..HIGH_SURROGATE_END &&
            low != null && low in LOW_SURROGATE_START..LOW_SURROGATE_END
        if (isSurrogatePair) {
            val highBits = (high - HIGH_SURROGATE_START) shl SURROGATE_SHIFT
            result += SUPPLEMENTARY_OFFSET + highBits + (checkNotNull(low) - LOW_SURROGATE_START)
            i += 2
        } else {
            // An unpaired surrogate is kept as its own code unit, so charCount returns 1 for it
            // and the char offsets stay in step.
            result += high
            i++
        }
    }
    return result
}

/**
 * Calcula cuántos code points consume la tirada de emoji que comienza en [from],
 * agregando bases unidas por Zero Width Joiner ([ZERO_WIDTH_JOINER]), variation selectors
 * ([isVariationSelector]) y marcadores de tono de piel ([isSkinToneModifier]).
 */
private fun emojiSequenceLength(points: List<Int>, from: Int): Int {
    var j = from + 1
    while (j < points.size) {
        val p = points[j]
        val next = points.getOrNull(j + 1)
        when {
            // A joiner is consumed only together with a following base. A trailing or dangling
            // joiner ends the run and stays in the remainder.
            p == ZERO_WIDTH_JOINER && next != null && isEmojiBase(next) -> j += 2
            isVariationSelector(p) -> j += 1
            isSkinToneModifier(p) -> j += 1
            else -> break
        }
    }
    // The result is never less than 1 because the base itself is counted.
    return j - from
}

private fun charCount(codePoint: Int) = if (codePoint >= SUPPLEMENTARY_OFFSET) 2 else 1

/**
 * Devuelve el emoji del inicio de [name] junto con el resto del nombre (sin el espacio
 * separador, si lo hubiera), o `null` si [name] no empieza con un emoji reconocido.
 *
 * @param name  Nombre completo de la sala.
 */
internal fun extractLeadingEmoji(name: String): LeadingEmoji? {
    val points = toCodePointList(name)
    val emojiCodePoints = leadingEmojiCodePointCount(points)
    if (emojiCodePoints == null) return null
    // Converts the code-point count back to UTF-16 length. For example, U+1F600 followed by U+FE0F
    // is 2 + 1 = 3 chars.
    val emojiCharLength = points.take(emojiCodePoints).fold(0) { acc, point -> acc + charCount(point) }
    // Only a single ASCII space is dropped. Other whitespace stays in the remainder.
    val followedBySpace = emojiCharLength < name.length && name[emojiCharLength] == ' '
    val remainderStart = if (followedBySpace) emojiCharLength + 1 else emojiCharLength
    return LeadingEmoji(
        name.substring(0, emojiCharLength),
        name.substring(remainderStart),
    )
}

/**
 * Detecta el largo en code points del emoji al inicio de [points]. Devuelve `null` si no
 * hay un emoji reconocido.
 */
private fun leadingEmojiCodePointCount(points: List<Int>): Int? {
    val first = points.firstOrNull() ?: return null
    // Banderas: par de símbolos regional indicator. Tomamos ambos como emoji.
    if (isRegionalIndicator(first) &&
        points.getOrNull(1)?.let(::isRegionalIndicator) == true
    ) {
        // A flag is always exactly two code points. Any selector or modifier after it is not
        // absorbed.
        return 2
    }
    // Emoji base: lo aceptamos y extendemos la secuencia si trae joiners,
    // variation selectors o modificadores de tono.
    if (isEmojiBase(first)) return emojiSequenceLength(points, 0)
    return null
}
