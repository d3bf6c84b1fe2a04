package com.norravan.softphone.core.model.contactCenterClient

/** A file picked for upload: its name, raw bytes and MIME type. */
class FileData(
    val name: String,
    val bytes: ByteArray,
    val mimeType: String,
)
