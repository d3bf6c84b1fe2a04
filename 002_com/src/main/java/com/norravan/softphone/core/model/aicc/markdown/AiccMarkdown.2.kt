package com.norravan.softphone.core.model.aicc.markdown

/**
 * Shared scanning primitives for the AICC markdown scanners.
 */
internal const val AICC_MENTION_OPEN = '\uE000'
internal const val AICC_MENTION_CLOSE = '\uE001'

private const val SP = ""
private const val DOT = ""
private const val CELL_PIPE = ""
private const val URL_TAIL = ""
private val PHONE = ""
private val MENTION = ""
internal val INLINE = Regex("" + PHONE + "|" + MENTION)
internal val AFTER_EMAIL = Regex(PHONE + "|" + MENTION)
private val MENTION_MARK = Regex(MENTION)

internal val FENCE = Regex("")
internal val HEADING = Regex("")
internal val RULE = Regex("")
internal val QUOTE = Regex("")
internal val ITEM = Regex("")
internal val TABLE_ROW = Regex("")

// JS /\s/: WhiteSpace + LineTerminator code points.
fun isJsSpace(c: Char): Boolean = when (c) {
    '\u0009', '\u000A', '\u000B', '\u000C', '\u000D', '\u0020', '\u00A0', '\u1680',
    '\u2028', '\u2029', '\u202F', '\u205F', '\u3000', '\uFEFF' -> true
    else -> c.code in 0x2000..0x200A
}

fun jsTrim(value: String): String {
    var start = 0
    var end = value.length - 1
    var onEnd = false
    while (start <= end) {
        val probe = if (onEnd) end else start
        if (!isJsSpace(value[probe])) {
            if (onEnd) break
            onEnd = true
        } else if (onEnd) {
            end--
        } else {
            start++
        }
    }
    return value.substring(start, end + 1)
}

// Latin/Cyrillic letters, digits and hyphen make up the domain character set.
private fun isDomainChar(c: Char): Boolean {
    val i = c.code
    return i in 0x30..0x39 || i in 0x41..0x5A || i in 0x61..0x7A ||
        i in 0x410..0x44F || c == '\u0401' || c == '\u0451' || c == '-'
}

private fun isDomainLetter(c: Char): Boolean {
    val i = c.code
    return i in 0x41..0x5A || i in 0x61..0x7A || i in 0x410..0x44F || c == '\u0401' || c == '\u0451'
}

// Returns the exclusive end of the letter run of the last dot-separated label that starts
// with at least two letters, or -1 when there is none.
internal fun emailDomainEnd(source: String, start: Int): Int {
    var local = start
    while (local < source.length && isDomainChar(source[local])) local++
    if (local == start) return -1
    var end = -1
    while (local + 1 < source.length && source[local] == '.' && isDomainChar(source[local + 1])) {
        var rest = local + 1
        while (rest < source.length && isDomainLetter(source[rest])) rest++
        if (rest - local - 1 >= 2) end = rest
        local = rest
        while (local < source.length && isDomainChar(source[local])) local++
    }
    return end
}

private fun isHrefChar(c: Char): Boolean = c != '(' && c != ')' && !isJsSpace(c)

// Parses a link destination (with single-level parentheses) and an optional quoted title up
// to the closing ')'. Returns the href and the exclusive end just past ')', or null.
internal fun linkTail(source: String, start: Int): Pair<String, Int>? {
    val length = source.length
    if (start >= length || source[start] == ')' || isJsSpace(source[start])) return null
    var local = start
    while (true) {
        if (local < length && isHrefChar(source[local])) {
            local++
            continue
        }
        if (local >= length || source[local] != '(') break
        var inner = local + 1
        while (inner < length && isHrefChar(source[inner])) inner++
        if (inner >= length || source[inner] != ')') break
        local = inner + 1
    }
    val href = source.substring(start, local)
    var probe = local
    while (probe < length && isJsSpace(source[probe])) probe++
    if (probe > local && probe < length && source[probe] == '"') {
        val close = source.indexOf('"', probe + 1)
        if (close >= 0 && close + 1 < length && source[close + 1] == ')') return Pair(href, close + 2)
    }
    return if (local < length && source[local] == ')') Pair(href, local + 1) else null
}

private fun skipJsSpaces(line: String, from: Int): Int {
    var probe = from
    while (probe < line.length && isJsSpace(line[probe])) probe++
    return probe
}

// One table separator cell (`:?-{3,}:?` plus trailing spaces); returns the end just past
// the spaces, or -1.
private fun separatorCellEnd(line: String, from: Int): Int {
    var probe = from
    if (probe < line.length && line[probe] == ':') probe++
    val start = probe
    while (probe < line.length && line[probe] == '-') probe++
    if (probe - start < 3) return -1
    if (probe < line.length && line[probe] == ':') probe++
    return skipJsSpaces(line, probe)
}

fun isTableSeparator(line: String): Boolean {
    var probe = skipJsSpaces(line, 0)
    if (probe < line.length && line[probe] == '|') probe = skipJsSpaces(line, probe + 1)
    probe = separatorCellEnd(line, probe)
    if (probe < 0) return false
    while (probe < line.length) {
        if (line[probe] != '|') return false
        probe = skipJsSpaces(line, probe + 1)
        if (probe == line.length) return true
        probe = separatorCellEnd(line, probe)
        if (probe < 0) return false
    }
    return true
}

// ASCII alphanumerics, Latin letters up to U+024F (without × and ÷) and Cyrillic.
private fun isWord(c: Char): Boolean {
    val i = c.code
    return i in 0x30..0x39 || i in 0x41..0x5A || i in 0x61..0x7A || i in 0xC0..0xD6 ||
        i in 0xD8..0xF6 || i in 0xF8..0x24F || i in 0x400..0x4FF
}

internal fun isWordAt(source: String, at: Int): Boolean = at in source.indices && isWord(source[at])

internal fun isDigitAt(source: String, at: Int): Boolean = at in source.indices && source[at] in '0'..'9'

private fun startsWithAsciiIgnoreCase(value: String, lowerPrefix: String): Boolean {
    if (value.length < lowerPrefix.length) return false
    for (index in lowerPrefix.indices) {
        val c = value[index]
        val lowered = if (c in 'A'..'Z') c + ('a' - 'A') else c
        if (lowered != lowerPrefix[index]) return false
    }
    return true
}

private val WEB_PREFIXES = listOf("http:", "https:", "mailto:", "", "")

internal fun isWebHref(href: String): Boolean = WEB_PREFIXES.any { startsWithAsciiIgnoreCase(href, it) }

internal fun linkHref(href: String): String =
    if (startsWithAsciiIgnoreCase(href, "")) "https://$href" else href

internal fun isAutoUrl(url: String): Boolean =
    (url.startsWith("http://") && url.length > 7) || (url.startsWith("https://") && url.length > 8) ||
        (url.startsWith("") && url.length > 4)

internal fun trimUrl(url: String): String {
    var openParens = url.count { it == '(' }
    var closeParens = url.count { it == ')' }
    var length = url.length
    // Strip trailing punctuation, but keep a ')' that closes an opened '('.
    while (length > 0 && "".contains(url[length - 1])) {
        if (url[length - 1] == ')' && openParens >= closeParens) break
        if (url[length - 1] == ')') closeParens--
        length--
    }
    return url.substring(0, length)
}

internal fun phoneHref(phone: String): String {
    val bare = phone.filter { it in '0'..'9' }
    return if (!phone.startsWith('+') && bare.length == 11 && bare.startsWith('8')) "" +
        bare.substring(1) else "" + bare
}

// Replaces mention marks with their labels from options.mentions, keeping unknown marks as is.
internal fun withMentionLabels(text: String, options: AiccMarkdownOptions): String =
    MENTION_MARK.replace(text) { mark ->
        mark.groupValues[1].toIntOrNull()?.let { options.mentions?.getOrNull(it) } ?: mark.value
    }
