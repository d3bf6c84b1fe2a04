/*
 * Turns numbers into text with a comma as the decimal separator and non-breaking spaces between
 * thousands. A Double first goes through plainDecimal, which rewrites exponent notation as
 * positional digits. format then works only on the characters of that string to round, trim the
 * fraction and group the integer part, with no floating-point arithmetic.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlin.text.Regex

object AiccRuNumber {
    /** Non-breaking space used as the thousands separator. */
    const val NBSP: Char = '\u00a0'

    private val plain = Regex("^-?\\d+(\\.\\d+)?$")

    /**
     * Returns [text] untouched when it is already a plain positional decimal,
     * otherwise null.
     */
    fun plainDecimal(text: String): String? = if (plain.matches(text)) text else null

    /**
     * Shifts the decimal point by the exponent. For 1.5E-3, flat is "15" and point is 1 - 3 = -2,
     * giving "0.0015". For 1.2E10, point 11 passes the two digits, so nine zeros are appended.
     */
    fun plainDecimal(value: Double): String {
        val repr = value.toString()
        val e = repr.indexOfFirst { it == 'E' || it == 'e' }
        if (e < 0) return repr
        val neg = repr.startsWith('-')
        val body = repr.substring(if (neg) 1 else 0, e)
        val exp = repr.substring(e + 1).toInt()
        val dot = body.indexOf('.').let { if (it < 0) body.length else it }
        val flat = body.filterNot { it == '.' }
        val point = dot + exp
        val out = when {
            point <= 0 -> "0." + ("0".repeat(-point)) + flat
            point >= flat.length -> flat + ("0".repeat(point - flat.length))
            else -> flat.substring(0, point) + "." + flat.substring(point)
        }
        return if (neg) "-$out" else out
    }

    fun format(decimal: String, minFraction: Int, maxFraction: Int): String {
        val neg = decimal.startsWith('-')
        val abs = if (neg) decimal.substring(1) else decimal
        val rawInt = abs.substringBefore('.').trimStart('0').ifEmpty { "0" }
        val rawFrac = abs.substringAfter('.', "")
        // Exact HALF_UP on the full digit string, no IEEE re-rounding.
        val digits = (rawInt + rawFrac.padEnd(maxFraction, '0').take(maxFraction))
        // Only the first dropped digit decides. "2.345" with maxFraction 2 keeps "234", sees '5'
        // and becomes "235", shown as "2,35". The sign is stripped first, so negatives round away
        // from zero.
        val roundUp = rawFrac.length > maxFraction && rawFrac[maxFraction] >= '5'
        val rounded = if (roundUp) increment(digits) else digits
        // Counted from the end because a carry in increment can lengthen the string, as when "999"
        // becomes "1000".
        val fracStart = rounded.length - maxFraction
        val intPart = rounded.substring(0, fracStart)
        val fracPart = rounded.substring(fracStart).trimEnd('0').padEnd(minFraction, '0')
        val grouped = group(intPart)
        val isZero = intPart.all { it == '0' } && fracPart.all { it == '0' }
        // Avoids "-0": "-0.001" with maxFraction 2 rounds to all zeros and prints "0".
        val sign = if (neg && !isZero) "-" else ""
        return sign + grouped + (if (fracPart.isEmpty()) "" else ",$fracPart")
    }

    private fun increment(digits: String): String {
        val chars = digits.toCharArray()
        for (i in chars.indices.reversed()) {
            if (chars[i] != '9') {
                chars[i] = chars[i] + 1
                return String(chars)
            }
            chars[i] = '0'
        }
        return "1" + String(chars)
    }

    private fun group(intPart: String): String {
        if (intPart.length < 4) return intPart
        val out = StringBuilder()
        // The short group comes first: "1234567" has head 1, giving "1", "234", "567" joined by
        // NBSP.
        val head = intPart.length % 3
        if (head > 0) out.append(intPart, 0, head)
        var i = head
        while (i < intPart.length) {
            if (out.isNotEmpty()) out.append(NBSP)
            out.append(intPart, i, i + 3)
            i += 3
        }
        return out.toString()
    }
}
