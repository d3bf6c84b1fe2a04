package com.norravan.softphone.kmp.desktop

import java.net.URLDecoder

private const val TAG = "[DesktopUriRouter]"

/**
 * Extracts a dialable number string from a URI such as a tel: or sip: URI.
 * Returns null when nothing dialable can be extracted.
 * The user part is percent-decoded first; a literal '+' is kept as '+'.
 */
internal fun dialableNumberFrom(uri: String): String? {
    // Take the part after the scheme and drop any host part.
    val afterScheme = uri.substringAfter(":")
    val user = afterScheme.substringBefore("@").removePrefix("//")
    // A malformed percent escape makes decode throw; the raw user part is then filtered instead.
    val decodedUser = runCatching {
        // URLDecoder turns '+' into a space, so '+' is escaped first; "%2B1+44" decodes to
        // "+1+44".
        URLDecoder.decode(user.replace("+", "%2B"), "UTF-8")
    }.getOrDefault(user)
    val digits = decodedUser.filter { it.isDigit() || it == '+' || it == '*' || it == '#' }
    return digits.takeIf { it.isNotEmpty() }
}

/** Parses the query parameters of a URI into a map, URL-decoding the values. */
internal fun queryParams(uri: String): Map<String, String> =
    uri.substringAfter("?", "")
        .split("&")
        .mapNotNull { part ->
            val key = part.substringBefore("=")
            // A part without '=' maps its key to an empty value.
            val value = part.substringAfter("=", "")
            if (key.isEmpty()) null else key to URLDecoder.decode(value, "UTF-8")
        }
        .toMap()
