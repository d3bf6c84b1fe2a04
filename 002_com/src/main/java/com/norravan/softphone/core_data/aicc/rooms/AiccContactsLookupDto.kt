package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccContactRelation
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsPage
import kotlinx.serialization.Serializable

/**
 * Результат поиска контактов; `kind` выбирает вариант [AiccContactsLookup], остальные поля
 * используются только для `found`.
 */
@Serializable
internal data class AiccContactsLookupDto(
    val kind: String = "",
    val contragentId: String = "",
    val all: Boolean = false,
    val total: Int = 0,
    val reseller: Boolean? = null,
    val numbers: Int? = null,
    val groups: List<AiccContactGroup> = emptyList(),
    val relations: List<AiccContactRelation> = emptyList(),
) {
    /**
     * Matching is exact and case-sensitive, so any other kind, including a missing kind field,
     * becomes Unavailable and the other fields are ignored.
     */
    fun toDomain(): AiccContactsLookup = when (kind) {
        "found" -> AiccContactsLookup.Found(
            AiccContactsPage(
                contragentId = contragentId,
                all = all,
                total = total,
                reseller = reseller,
                numbers = numbers,
                groups = groups,
                relations = relations,
            ),
        )
        "none" -> AiccContactsLookup.None
        "not_collected" -> AiccContactsLookup.NotCollected
        else -> AiccContactsLookup.Unavailable
    }
}
