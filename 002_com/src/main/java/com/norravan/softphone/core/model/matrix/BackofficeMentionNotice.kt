/*
 * Unannotated record of room, failed count, request id and optional requested names.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeMentionNotice(
    val matrixRoomId: String,
    val failedCount: Int,
    val requestId: Long,
    val requestedNames: List<String> = emptyList(),
)
