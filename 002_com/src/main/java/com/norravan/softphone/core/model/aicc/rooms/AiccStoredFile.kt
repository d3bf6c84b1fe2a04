/*
 * Holds one stored file's metadata as a serializable value; every field except fileId has a
 * default, so decoding tolerates missing keys.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * The kind field is encoded through AiccFileKindSerializer rather than the default enum form, and
 * becomes FILE when the key is absent.
 */
@Serializable
data class AiccStoredFile(
    val fileId: String,
    val fileName: String = "",
    val mimeType: String = "",
    val sizeBytes: Long = 0,
    @Serializable(AiccFileKindSerializer::class)
    val kind: AiccFileKind = AiccFileKind.FILE,
    val sha256: String? = null,
    val uploadedBy: String? = null,
    val uploadedVia: String? = null,
    val createdAt: String? = null,
    val contentPath: String? = null,
)
