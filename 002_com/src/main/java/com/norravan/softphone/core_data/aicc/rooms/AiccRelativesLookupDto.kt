/*
 * Deserializes a relatives lookup response and turns it into the domain result, keyed on its kind
 * string.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import kotlinx.serialization.Serializable

@Serializable
data class AiccRelativesLookupDto(
    val kind: String = "",
    val contragentId: String = "",
    val total: Int = 0,
    val relatives: List<AiccClientRelative> = emptyList(),
) {
    /**
     * Only found and none are matched exactly; any other kind, a missing one included, gives
     * Unavailable, and contragentId, total and relatives are kept only for Found.
     */
    fun toDomain(): AiccRelativesLookup =
        when (kind) {
            "found" -> AiccRelativesLookup.Found(contragentId, total, relatives)
            "none" -> AiccRelativesLookup.None
            else -> AiccRelativesLookup.Unavailable
        }
}
