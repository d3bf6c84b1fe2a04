/*
 * Pulls a download file name out of a Content-Disposition header with Ktor's parser.
 */
package com.norravan.softphone.core_data.aicc.rooms

import io.ktor.http.ContentDisposition
import io.ktor.http.decodeURLPart

/** Имя файла из `Content-Disposition` (filename*=…'' или filename=), иначе null. */
internal fun fileNameOf(contentDisposition: String): String? = try {
    val header = ContentDisposition.parse(contentDisposition)
    // For filename*=UTF-8''a%20b.txt the charset prefix is dropped, giving "a b.txt"; without ''
    // this yields null.
    val encoded =
        header.parameter("filename*")?.substringAfter("''", "")?.takeIf { it.isNotEmpty() }?.decodeURLPart()
    encoded ?: header.parameter("filename")?.takeIf { it.isNotEmpty() }
} catch (e: IllegalArgumentException) {
    null
}
