package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

fun parseBackofficeManagedAgents(payload: JsonElement): List<BackofficeManagedAiAgent> {
    val root = protectedUnwrap(payload)
    val rows = when (root) {
        is JsonArray -> root.mapNotNull { it as? JsonObject }
        is JsonObject -> protectedArray(root, "data")
        else -> emptyList()
    }
    // Rows lacking a non-blank slug or matrixUserId are skipped; displayName falls back to slug.
    return rows.mapNotNull { row ->
        val slug = protectedText(row, "slug")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val matrixId = protectedText(row, "matrixUserId")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        BackofficeManagedAiAgent(
            slug = slug,
            matrixUserId = matrixId,
            displayName = protectedText(row, "displayName")?.takeIf { it.isNotBlank() } ?: slug,
            isDuty = protectedBool(row, "isDuty") == true,
            dutyPolicy = protectedText(row, "dutyPolicy"),
            archived = protectedBool(row, "archived") == true,
            archivedAt = protectedText(row, "archivedAt"),
        )
    }
}

fun parseBackofficeAgentToken(
    payload: JsonElement,
    requestedSlug: String,
): BackofficeAiAgentToken {
    // A non-object payload becomes an empty object: slug falls back to requestedSlug, matrixUserId
    // to "".
    val root = protectedUnwrap(payload) as? JsonObject ?: JsonObject(emptyMap())
    // An empty token counts as none. tokenIssued needs a token and a "tokenIssued" flag that is
    // not explicitly false; a missing flag counts as issued.
    val accessToken = protectedText(root, "accessToken")?.takeIf { it.isNotEmpty() }
    return BackofficeAiAgentToken(
        slug = protectedText(root, "slug")?.takeIf { it.isNotBlank() } ?: requestedSlug,
        matrixUserId = protectedText(root, "matrixUserId").orEmpty(),
        accessToken = accessToken,
        tokenIssued = accessToken != null && protectedBool(root, "tokenIssued") != false,
    )
}
