/*
 * Holds one counterparty record decoded by kotlinx.serialization; every property has a default, so
 * a JSON object without some keys still decodes.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccCounterparty(
    val id: String = "",
    val name: String? = null,
    val status: String? = null,
    @SerialName("typeKey")
    val typeKey: String = "",
    val baseContragentId: String? = null,
    val baseAccountId: String? = null,
    /** Логин (статистика) ответственного менеджера */
    val managerStatLogin: String? = null,
    val legalAddress: String? = null,
    val contracts: AiccCounterpartyContracts? = null,
)
