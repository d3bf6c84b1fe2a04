/*
 * Encodes a visit's base and recheck result as two-space-indented JSON through one shared encoder.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/** Pretty-printed JSON for a visit's base and recheck result. */
object AiccVisitsJson {
    /**
     * Defaults are encoded, so fields left at their default values still show.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val pretty = Json { prettyPrint = true; prettyPrintIndent = "  "; encodeDefaults = true }

    /**
     * A null base yields the JSON literal null instead of encoder output.
     */
    fun base(base: AiccVisitBase?): String = if (base == null) "null" else pretty.encodeToString(AiccVisitBase.serializer(), base)

    fun recheck(recheck: AiccVisitRecheck): String = pretty.encodeToString(AiccVisitRecheck.serializer(), recheck)
}
