package com.norravan.softphone.core.model.knowledge

/** One file bound for the knowledge upload. */
class RoomKnowledgeUpload(
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
)
