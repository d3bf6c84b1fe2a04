/*
 * Turns backoffice JSON payloads into managed AI agent models and issued agent token models. Both
 * parsers first pass the payload through protectedUnwrap, then read fields with protectedText and
 * protectedBool, and fill in defaults instead of failing.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

fun parseBackofficeManagedAgents(payload: JsonElement): List<BackofficeManagedAiAgent> {
    val root = payload.protectedUnwrap()
    // Accepts either a bare array, keeping only its object entries, or an object whose "data"
    // holds the rows; any other shape yields an empty list.
    val rows = when (root) {
        is JsonArray -> root.mapNotNull { it as? JsonObject }
        is JsonObject -> root.protectedArray("data")
        else -> emptyList()
    }
    // Rows without a non-blank slug or matrixUserId are dropped, and displayName falls back to the
    // slug.
    return rows.mapNotNull { row ->
        val slug = row.protectedText("slug")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val matrixId = row.protectedText("matrixUserId")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        // isDuty and archived are true only when the field reads true, so missing or null values
        // give false.
        BackofficeManagedAiAgent(
            slug = slug,
            matrixUserId = matrixId,
            displayName = row.protectedText("displayName")?.takeIf { it.isNotBlank() } ?: slug,
            isDuty = row.protectedBool("isDuty") == true,
            dutyPolicy = row.protectedText("dutyPolicy"),
            archived = row.protectedBool("archived") == true,
            archivedAt = row.protectedText("archivedAt"),
        )
    }
}

fun parseBackofficeAgentToken(
    payload: JsonElement,
    requestedSlug: String,
): BackofficeAiAgentToken {
    // A non-object payload becomes an empty object, giving requestedSlug, an empty matrixUserId, a
    // null token and tokenIssued false.
    val root = payload.protectedUnwrap() as? JsonObject ?: JsonObject(emptyMap())
    val accessToken = root.protectedText("accessToken")?.takeIf { it.isNotEmpty() }
    // tokenIssued needs a non-empty token and a flag that is not explicitly false; token "abc"
    // with no flag gives true.
    return BackofficeAiAgentToken(
        slug = root.protectedText("slug")?.takeIf { it.isNotBlank() } ?: requestedSlug,
        matrixUserId = root.protectedText("matrixUserId").orEmpty(),
        accessToken = accessToken,
        tokenIssued = accessToken != null && root.protectedBool("tokenIssued") != false,
    )
}
