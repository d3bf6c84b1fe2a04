package com.norravan.softphone.core.model.knowledge

/** Limits for listing and writing room knowledge. */
const val ROOM_KNOWLEDGE_PAGE_LIMIT = 20
const val ROOM_KNOWLEDGE_TITLE_MAX = 255

/** Maximum size of an entry's content, in bytes (1 MiB). */
const val ROOM_KNOWLEDGE_CONTENT_MAX_BYTES = 1_048_576

/** Maximum number of files in one upload. */
const val ROOM_KNOWLEDGE_UPLOAD_MAX_FILES = 10

/** Per-image cap of 5 MiB. */
const val ROOM_KNOWLEDGE_IMAGE_MAX_BYTES = 5 * 1024 * 1024

/** Image MIME types accepted for upload. */
val ROOM_KNOWLEDGE_IMAGE_MIME_TYPES = setOf("image/png", "image/jpeg", "image/gif", "image/webp")

/** Maps a response's status and error code to a failure; a known error code takes precedence. */
fun roomKnowledgeFailureOf(
    statusCode: Int?,
    errorCode: String?,
): RoomKnowledgeFailure =
    when {
        errorCode == "KNOWLEDGE.NOT_CONFIGURED" -> {
            RoomKnowledgeFailure.NOT_CONFIGURED
        }

        errorCode == "KNOWLEDGE.ENTRY_NOT_FOUND" -> {
            RoomKnowledgeFailure.ENTRY_NOT_FOUND
        }

        errorCode == "ROOM.NOT_FOUND" -> {
            RoomKnowledgeFailure.NOT_FOUND
        }

        errorCode == "ROOM.ARCHIVED" -> {
            RoomKnowledgeFailure.ARCHIVED
        }

        errorCode == "KNOWLEDGE.UNAVAILABLE" -> {
            RoomKnowledgeFailure.UNAVAILABLE
        }

        errorCode == "KNOWLEDGE.TOO_MANY_IMAGES" -> {
            RoomKnowledgeFailure.TOO_MANY_IMAGES
        }

        // Shares TOO_LARGE with a bare 413.
        errorCode == "KNOWLEDGE.IMAGE_TOO_LARGE" -> {
            RoomKnowledgeFailure.TOO_LARGE
        }

        errorCode == "KNOWLEDGE.IMAGE_TYPE" -> {
            RoomKnowledgeFailure.UNSUPPORTED_IMAGE
        }

        // Status codes count only when the error code is null or unrecognised, so a 404 carrying
        // KNOWLEDGE.ENTRY_NOT_FOUND stays ENTRY_NOT_FOUND rather than NOT_FOUND.
        statusCode == 404 -> {
            RoomKnowledgeFailure.NOT_FOUND
        }

        statusCode == 403 -> {
            RoomKnowledgeFailure.FORBIDDEN
        }

        // A bare 409 is read as an archived room, the same as ROOM.ARCHIVED.
        statusCode == 409 -> {
            RoomKnowledgeFailure.ARCHIVED
        }

        statusCode == 413 -> {
            RoomKnowledgeFailure.TOO_LARGE
        }

        statusCode == 415 -> {
            RoomKnowledgeFailure.UNSUPPORTED_IMAGE
        }

        statusCode == 400 ||
            statusCode == 422
        -> {
            RoomKnowledgeFailure.INVALID
        }

        else -> {
            // A null status, 401, any 5xx and every other unmatched status fall back to
            // UNAVAILABLE.
            RoomKnowledgeFailure.UNAVAILABLE
        }
    }
