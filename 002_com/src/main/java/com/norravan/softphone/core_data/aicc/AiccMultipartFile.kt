package com.norravan.softphone.core_data.aicc

/**
 * A single file part for a multipart upload; the raw [bytes] are loaded by the caller.
 */
class AiccMultipartFile(
    val fieldName: String,
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray,
)
