/*
 * Splits a combined Set-Cookie value into separate cookies at commas, keeping commas inside an
 * Expires date, and returns trimmed, non-empty entries.
 */
package com.norravan.softphone.core_data.utils

/**
 * Splits a Set-Cookie header value without breaking HTTP date attributes like
 * Expires=Sat, 16 May 2026 03:19:17 GMT.
 */
fun splitCookieHeader(header: String): List<String> {
    val cookies = mutableListOf<String>()
    var currentCookie = StringBuilder()
    var expiresValueStart = -1
    var i = 0

    while (i < header.length) {
        val char = header[i]
        // Records where the Expires value starts, so that a later comma can be judged against it.
        if (i + 8 < header.length && header.substring(i, i + 8).equals("Expires=", ignoreCase = true)) {
            expiresValueStart = i + 8
        }

        if (char == ',') {
            val expiresValue = if (expiresValueStart in 0..i) {
                header.substring(expiresValueStart, i).trim()
            } else {
                ""
            }

            // A comma stays only if everything since "Expires=" is letters. For "a=1; Expires=Sat,
            // 9 GMT, b=2", the first comma stays and the second splits.
            val isCommaInExpiresDate = expiresValue.isNotEmpty() && expiresValue.all { it.isLetter() }
            if (!isCommaInExpiresDate) {
                expiresValueStart = -1
                cookies.add(currentCookie.toString().trim())
                currentCookie = StringBuilder()
                i++
                continue
            }
        }

        // A semicolon ends the attribute, so later commas split normally.
        if (char == ';') {
            expiresValueStart = -1
        }

        currentCookie.append(char)
        i++
    }

    if (currentCookie.isNotEmpty()) {
        cookies.add(currentCookie.toString().trim())
    }

    // This drops empties from doubled or trailing commas, so "a,,b" gives "a" and "b".
    return cookies.filter { it.isNotEmpty() }
}
