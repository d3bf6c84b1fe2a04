/*
 * Immutable record of one uploaded file; every field must be supplied because none has a default.
 */
package com.norravan.softphone.core.model.aicc.email

data class AiccEmailUpload(
    val fileId: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val url: String,
)
