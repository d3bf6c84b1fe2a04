package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/** A picked image: its file name, MIME type and raw bytes. */
internal class AiccPickedIcon(
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
)
