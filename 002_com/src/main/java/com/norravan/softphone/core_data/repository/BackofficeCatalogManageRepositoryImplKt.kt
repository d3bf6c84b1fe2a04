/*
 * Converts a catalog unwrapped notification opt-out payload into opt-out rows, accepting a bare
 * array or an object whose "data" field is an array.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.notification.BackofficeOptOutRow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

fun parseNotificationOptOuts(element: JsonElement): List<BackofficeOptOutRow> {
    val root = catalogUnwrap(element)
    // Any other root shape, or a "data" value that is not an array, gives an empty list.
    val rows = when (root) {
        is JsonArray -> root
        is JsonObject -> root["data"] as? JsonArray
        else -> null
    }.orEmpty()
    // Entries that are not objects, or whose localpart is missing, null or blank, are skipped.
    return rows.mapNotNull { item ->
        val row = item as? JsonObject ?: return@mapNotNull null
        val localpart = (row["localpart"] as? JsonPrimitive)?.contentOrNull
            ?.takeIf { it.isNotBlank() }
            ?: return@mapNotNull null
        // setBy is null unless it parses as a whole number; setBySelf is false when missing or not
        // a boolean.
        BackofficeOptOutRow(
            localpart = localpart,
            setBy = (row["setBy"] as? JsonPrimitive)?.longOrNull,
            setBySelf = (row["setBySelf"] as? JsonPrimitive)?.booleanOrNull ?: false,
        )
    }
}
