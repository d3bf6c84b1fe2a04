package com.norravan.softphone.kmp.presentation.screens.matrix

import java.net.URLConnection

/**
 * MIME type for a picked file: the picker's own type when it names one, else the type guessed
 * from the file name, else application/octet-stream.
 */
internal fun backofficeMimeTypeFor(fileName: String, pickedMimeType: String?): String =
    pickedMimeType?.takeIf { it.isNotBlank() && it != "application/octet-stream" }
        ?: URLConnection.guessContentTypeFromName(fileName)
        ?: "application/octet-stream"
