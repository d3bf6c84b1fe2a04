package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Archivo local: nombre, tipo MIME y contenido en bytes.
 */
class BackofficeLocalFile(
    val name: String,
    val mimeType: String,
    val bytes: ByteArray
)
