package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core_data.utils.splitCookieHeader

// The persistent cookie jar: parsing, matching, merging and (de)serialization of stored cookies.

/** Header line that identifies the versioned jar payload. */
internal const val COOKIE_JAR_V2_HEADER = "mcn-cookie-jar-v2"

private const val JAR_SET_COOKIE_PREFIX = "Set-Cookie:"
private const val JAR_FIELD_SEPARATOR = '\t'
/**
 * Must equal the number of fields written by encodeCookieJar.
 */
private const val JAR_FIELD_COUNT = 7

/** Upper bound applied to Max-Age before it is converted into an expiry time. */
private const val MAX_AGE_LIMIT_SECONDS = 2147483647L

/** Attribute names that can never be used as a cookie name. */
private val RESERVED_ATTRIBUTE_NAMES =
    setOf("path", "domain", "expires", "max-age", "secure", "httponly", "samesite")

/** Canonical host key: trimmed, lower-cased, trailing root dots removed. Null if empty. */
fun cookieHostKey(host: String): String? =
    host.trim().trimEnd('.').lowercase().takeIf { it.isNotEmpty() }

/**
 * Parse one Set-Cookie header (with or without the `Set-Cookie:` name prefix) received from
 * [originHost] at [requestPath], evaluated at [nowMs].
 *
 * Host-only cookies (no Domain attribute) record [originHost] as their domain; Domain cookies
 * record the Domain attribute, which must cover [originHost] (otherwise the parse fails). Cookies
 * without a Path default to the directory of [requestPath].
 * Max-Age takes precedence over Expires. A cookie that is already expired (or has an empty value)
 * is returned as a removal, so a parse that *succeeds* but changes nothing is still
 * distinguishable from a parse that *fails* (null).
 */
fun parseSetCookie(
    header: String,
    originHost: String?,
    requestPath: String?,
    nowMs: Long
): CookieUpdate? {
    val trimmed = header.trim()
    val body = when {
        trimmed.startsWith(JAR_SET_COOKIE_PREFIX, ignoreCase = true) ->
            trimmed.substring(JAR_SET_COOKIE_PREFIX.length).trim()
        else -> trimmed
    }
    val segments = body.split(';')
    val pair = segments.first()
    val separator = pair.indexOf('=')
    if (separator <= 0) return null

    val name = pair.substring(0, separator).trim()
    if (name.isEmpty()) return null
    // Keeps a bare attribute such as "Path=/x" from being read as a cookie.
    if (name.lowercase() in RESERVED_ATTRIBUTE_NAMES) return null
    val value = pair.substring(separator + 1).trim()

    var domainAttribute: String? = null
    var pathAttribute: String? = null
    var maxAgeSeconds: Long? = null
    var expiresMs: Long? = null
    for (attribute in segments.drop(1)) {
        val attrName = attribute.substringBefore('=').trim()
        val attrValue = attribute.substringAfter('=', "").trim()
        when {
            attrName.equals("Domain", ignoreCase = true) -> {
                // A leading dot is ignored, so ".Example.com" is stored as "example.com"; an empty
                // value leaves the cookie host-only.
                domainAttribute = cookieHostKey(attrValue.trimStart('.'))
            }
            attrName.equals("Path", ignoreCase = true) -> {
                // A Path not starting with '/' is ignored and the default path applies.
                pathAttribute = attrValue.takeIf { it.startsWith("/") }
            }
            attrName.equals("Max-Age", ignoreCase = true) -> {
                // An unparseable Max-Age is ignored; the last valid one wins.
                attrValue.toLongOrNull()?.let { maxAgeSeconds = it }
            }
            attrName.equals("Expires", ignoreCase = true) -> {
                parseCookieDateMs(attrValue)?.let { expiresMs = it }
            }
        }
    }

    val capturedMaxAge = maxAgeSeconds
    val capturedExpires = expiresMs
    // Removal when the value is empty, Max-Age is zero or negative, or, only without Max-Age,
    // Expires is not after nowMs.
    val shouldRemove = value.isEmpty() ||
        (capturedMaxAge != null && capturedMaxAge <= 0) ||
        (capturedMaxAge == null && capturedExpires != null && capturedExpires <= nowMs)
    val finalExpiresMs = when {
        // Max-Age is clamped to 0..2147483647 seconds so the millisecond product cannot overflow a
        // Long; e.g. Max-Age=3600 at nowMs=1000 gives 3601000.
        capturedMaxAge != null -> nowMs + capturedMaxAge.coerceIn(0, MAX_AGE_LIMIT_SECONDS) * 1000L
        else -> capturedExpires
    }

    val originKey = originHost?.let(::cookieHostKey)
    val capturedDomain = domainAttribute
    // Without an origin (legacy decode) the Domain attribute is accepted unchecked.
    if (capturedDomain != null && originKey != null && !cookieDomainMatches(originKey, capturedDomain)) {
        return null
    }
    val domain = domainAttribute ?: originKey
    // With no Domain and no origin the cookie has no domain and is not host-only, so it shares a
    // slot with every same-named cookie.
    val hostOnly = domainAttribute == null && originKey != null
    val path = pathAttribute ?: defaultCookiePath(requestPath)

    return CookieUpdate(
        cookie = StoredCookie(
            name = name,
            value = value,
            domain = domain,
            hostOnly = hostOnly,
            path = path,
            expiresAtMs = finalExpiresMs,
            raw = body
        ),
        remove = shouldRemove
    )
}

/** RFC 6265 default-path: the directory portion of the request path. */
fun defaultCookiePath(requestPath: String?): String {
    if (requestPath.isNullOrEmpty() || !requestPath.startsWith("/")) return "/"
    val lastSlash = requestPath.lastIndexOf('/')
    // "/a/b/c" gives "/a/b"; "/a" gives "/".
    return if (lastSlash <= 0) "/" else requestPath.substring(0, lastSlash)
}

/** Whether [host] falls under [domain] (exact match or a dot-separated subdomain). */
fun cookieDomainMatches(host: String, domain: String): Boolean =
    host == domain || host.endsWith(".$domain")

/** Whether [requestPath] is within [cookiePath] per RFC 6265 path matching. */
fun cookiePathMatches(requestPath: String, cookiePath: String): Boolean {
    if (requestPath == cookiePath) return true
    if (!requestPath.startsWith(cookiePath)) return false
    // Both paths differ and the request path starts with the cookie path, so index
    // cookiePath.length exists; "/api" matches "/api/x" but not "/apix".
    return cookiePath.endsWith("/") || requestPath[cookiePath.length] == '/'
}

fun StoredCookie.sharesSlotWith(other: StoredCookie): Boolean {
    if (name != other.name) return false
    // Cookies with no recorded domain (restored from raw header text) carry no slot
    // information; treat same-named cookies as one slot.
    if (domain == null || other.domain == null) return true
    return domain == other.domain && hostOnly == other.hostOnly && path == other.path
}

/**
 * Merge [updates] into [current]: expired cookies drop out first, then each update replaces the
 * existing cookie in the same slot (name+domain+host-only+path), and removals delete.
 */
fun mergeCookies(
    current: List<StoredCookie>,
    updates: List<CookieUpdate>,
    nowMs: Long
): List<StoredCookie> {
    val merged = current.filterNot { it.isExpired(nowMs) }.toMutableList()
    for (update in updates) {
        // Removing the slot before adding keeps at most one cookie per slot, and a later update in
        // the same list overrides an earlier one.
        merged.removeAll { it.sharesSlotWith(update.cookie) }
        if (!update.remove) merged.add(update.cookie)
    }
    return merged
}

/**
 * Render the Cookie request header pairs for a request to [host] at [path]: expired cookies are
 * skipped and exactly one pair is emitted per cookie name. Among same-named cookies the best
 * candidate wins, ranked by domain match, then path match, host-only, domain length, path length,
 * and finally storage order.
 */
fun cookiePairsFor(
    cookies: List<StoredCookie>,
    host: String,
    path: String,
    nowMs: Long
): List<String> {
    // A blank host yields no cookies at all.
    val hostKey = cookieHostKey(host) ?: return emptyList()
    val requestPath = if (path.startsWith("/")) path else "/$path"
    return cookies
        .withIndex()
        .filterNot { it.value.isExpired(nowMs) }
        .groupBy { it.value.name }
        .map { (_, candidates) ->
            candidates
                .maxWith(
                    compareBy<IndexedValue<StoredCookie>>(
                        { domainRank(it.value, hostKey) },
                        { cookiePathMatches(requestPath, it.value.path) },
                        { it.value.hostOnly }, // host-only cookies win over domain cookies
                        { it.value.domain?.length ?: 0 },
                        { it.value.path.length },
                        { it.index } // deterministic: last stored wins
                    )
                )
                .value
                .pair()
        }
}

private fun domainRank(cookie: StoredCookie, host: String): Int {
    // Ranks are 2 for a match, 1 for no recorded domain, 0 for no match.
    val domain = cookie.domain ?: return 1 // legacy entry: no recorded domain, send optimistically
    val matches = if (cookie.hostOnly) host == domain else cookieDomainMatches(host, domain)
    return if (matches) 2 else 0
}

/** Encode [cookies] into the versioned, parseable-back jar payload. */
fun encodeCookieJar(cookies: List<StoredCookie>): String = buildString {
    append(COOKIE_JAR_V2_HEADER)
    for (cookie in cookies) {
        append('\n')
        append(
            listOf(
                cookie.name,
                cookie.value,
                cookie.domain.orEmpty(),
                if (cookie.hostOnly) "1" else "0",
                cookie.path,
                cookie.expiresAtMs?.toString().orEmpty(),
                cookie.raw
            ).joinToString(JAR_FIELD_SEPARATOR.toString()) { it.escapeJarField() }
        )
    }
}

/**
 * Decode a payload produced by [encodeCookieJar]. A payload without the version header is treated
 * as a legacy `Cookie:` header string and re-parsed leniently. Cookies already expired at [nowMs]
 * are dropped.
 */
fun decodeCookieJar(payload: String, nowMs: Long): List<StoredCookie> {
    // Only the exact header, or the header followed by a newline, selects the versioned format; an
    // empty jar encodes to the bare header and decodes to an empty list.
    if (payload != COOKIE_JAR_V2_HEADER && !payload.startsWith("$COOKIE_JAR_V2_HEADER\n")) {
        val legacyUpdates = splitCookieHeader(payload)
            .map(String::trim)
            .filter { it.isNotEmpty() && it.contains("=") }
            .mapNotNull { parseSetCookie(it, null, null, nowMs) }
        // Merging collapses same-named legacy pairs into one, the last one winning.
        return mergeCookies(emptyList(), legacyUpdates, nowMs)
    }
    return payload
        .split('\n')
        .drop(1)
        .mapNotNull(::decodeJarLine)
        .filterNot { it.isExpired(nowMs) }
}

private fun decodeJarLine(line: String): StoredCookie? {
    if (line.isEmpty()) return null
    // Splitting before unescaping is what keeps fields intact: escapeJarField turns every tab
    // inside a field into "\t", so only separator tabs remain raw here.
    val fields = line.split(JAR_FIELD_SEPARATOR).map { it.unescapeJarField() }
    if (fields.size != JAR_FIELD_COUNT) return null
    val name = fields[0]
    if (name.isEmpty()) return null
    // An empty field means a session cookie; a non-numeric one rejects the whole line.
    val expiresAtMs = if (fields[5].isEmpty()) null else fields[5].toLongOrNull() ?: return null
    return StoredCookie(
        name = name,
        value = fields[1],
        domain = fields[2].ifEmpty { null },
        hostOnly = fields[3] == "1",
        path = fields[4].ifEmpty { "/" },
        expiresAtMs = expiresAtMs,
        raw = fields[6].ifEmpty { "${fields[0]}=${fields[1]}" }
    )
}

private fun String.escapeJarField(): String = buildString {
    for (c in this@escapeJarField) {
        when (c) {
            '\\' -> append("\\\\")
            '\t' -> append("\\t")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            else -> append(c)
        }
    }
}

private fun String.unescapeJarField(): String = buildString {
    val source = this@unescapeJarField
    var index = 0
    while (index < source.length) {
        val c = source[index]
        // A lone trailing backslash has nothing to escape and is kept as is.
        if (c == '\\' && index + 1 < source.length) {
            when (val escaped = this@unescapeJarField[index + 1]) {
                't' -> append('\t')
                'n' -> append('\n')
                'r' -> append('\r')
                else -> append(escaped) // '\\' and (defensively) any other escaped char.
            }
            index += 2
        } else {
            append(c)
            index++
        }
    }
}

/**
 * Lenient RFC 1123 / RFC 850 / asctime cookie date parser → epoch millis, null when the value is
 * not parseable. The first HH:MM:SS token is the time and the remaining day-of-month, month, and
 * year tokens may appear in any order. Two-digit years follow the RFC 6265 rule
 * (70-99→19xx, 0-69→20xx).
 */
fun parseCookieDateMs(value: String): Long? {
    var hour = -1
    var minute = -1
    var second = -1
    var day = -1
    var month = -1
    var year = -1
    for (token in value.split(' ', '\t', ',', '-', '/', ';').filter { it.isNotEmpty() }) {
        when {
            hour < 0 && token.split(':').let { parts ->
                parts.size == 3 && parts.all { it.length in 1..2 && it.all(Char::isDigit) }
            } -> {
                val parts = token.split(':')
                hour = parts[0].toInt()
                minute = parts[1].toInt()
                second = parts[2].toInt()
            }
            // Branch order matters: a one- or two-digit token becomes the day before it can be a
            // year, so "09 Jun 21" gives day 9 and year 21, later 2021.
            day < 0 && token.length in 1..2 && token.all(Char::isDigit) -> {
                day = token.toInt()
            }
            // Only the first three letters are looked up, so weekday names leave the month unset.
            month < 0 && token.length >= 3 && token.all(Char::isLetter) -> {
                val found = MONTHS.indexOf(token.substring(0, 3).lowercase())
                if (found >= 0) month = found + 1
            }
            year < 0 && token.length in 2..4 && token.all(Char::isDigit) -> {
                year = token.toInt()
            }
        }
    }
    if (year in 70..99) year += 1900
    if (year in 0..69) year += 2000
    if (hour !in 0..23 || minute !in 0..59 || second !in 0..59) return null
    // A year token that never appeared stays -1 and fails here.
    if (day !in 1..31 || month !in 1..12 || year < 1601) return null
    val days = daysFromCivil(year, month, day)
    // Example: 1970-01-02 00:00:01 is day 1, giving 86401000.
    return (((days * 24 + hour) * 60 + minute) * 60 + second) * 1000L
}

private val MONTHS = listOf("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec")

/** Days since 1970-01-01 for a proleptic Gregorian date (days_from_civil algorithm). */
private fun daysFromCivil(year: Int, month: Int, day: Int): Long {
    // Years are counted from March so the leap day falls at the end of the year.
    val y = (if (month <= 2) year - 1 else year).toLong()
    // Rounds toward negative infinity so years before 0 land in the right era.
    val era = (if (y >= 0) y else y - 399) / 400
    val yoe = y - era * 400
    val doy = (153 * (if (month > 2) month - 3 else month + 9) + 2) / 5 + day - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    // Example: 1970-01-01 gives era 4, doe 135080, and 584388 + 135080 - 719468 = 0.
    return era * 146097 + doe - 719468
}
