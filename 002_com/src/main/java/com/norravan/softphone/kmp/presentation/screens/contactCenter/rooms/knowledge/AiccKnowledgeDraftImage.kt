/*
 * Holds a draft image's id, name, MIME type and raw bytes, deriving its url from the id on each
 * read.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.knowledgeDraftImageUrl

/**
 * A plain class rather than a data class, so instances compare by reference and never by byte
 * content.
 */
class AiccKnowledgeDraftImage(
    val id: String,
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
) {
    val url: String get() = knowledgeDraftImageUrl(id)
}
