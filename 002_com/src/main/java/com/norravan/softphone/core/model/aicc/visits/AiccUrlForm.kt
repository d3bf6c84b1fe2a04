package com.norravan.softphone.core.model.aicc.visits

/**
 * UTF-8 `x-www-form-urlencoded` 인코더.
 *
 * - 공백 → `+`, 비예약 ASCII(`A-Za-z0-9 * - . _`)는 그대로,
 *   나머지(한글 등 non-ASCII 포함)는 UTF-8 바이트를 `%XX`(대문자)로.
 */
object AiccUrlForm {
    /** value 를 폼 인코딩한다. */
    fun encode(value: String): String {
        val sb = StringBuilder()
        for (b in value.encodeToByteArray()) {
            val c = (b.toInt() and 0xFF).toChar()
            // Masking keeps non-ASCII UTF-8 bytes in 0..255, so HEX indexing is never negative.
            val b0 = b.toInt() and 0xFF
            when {
                b0 < 0x80 && (c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9' || c in "*-._") -> sb.append(c)
                c == ' ' -> sb.append('+')
                else -> {
                    // Each byte becomes two uppercase hex digits, e.g. '/' (0x2F) gives %2F.
                    sb.append('%'); sb.append(HEX[b0 shr 4]); sb.append(HEX[b0 and 0xF])
                }
            }
        }
        return sb.toString()
    }

    private const val HEX = "0123456789ABCDEF"
}
