package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccAccountServiceType
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Services lookup tagged by `kind`: "found" carries `types`, "off" means the lookup is switched off;
 * any other tag, including the empty default, maps to `Unavailable`.
 */
@Serializable
internal data class AiccServicesLookupDto(
    @SerialName("kind")
    val kind: String = "",
    @SerialName("types")
    val types: List<AiccAccountServiceType> = emptyList(),
) {
    /**
     * Tags match exactly and case-sensitively; `types` is dropped for every tag but "found", and a
     * "found" without `types` gives Found with an empty list.
     */
    fun toDomain(): AiccServicesLookup = when (kind) {
        "found" -> AiccServicesLookup.Found(types)
        "off" -> AiccServicesLookup.Off
        else -> AiccServicesLookup.Unavailable
    }
}
