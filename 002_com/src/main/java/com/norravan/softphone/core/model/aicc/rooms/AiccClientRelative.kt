package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Another client contragent related to the current client.
 */
@Serializable
data class AiccClientRelative(
    val contragentId: String,
    val name: String? = null,
    val typeKey: String = "",
    val inn: String? = null,
    val kpp: String? = null,
    val isActive: Boolean = false,
    val contracts: Int = 0,
    val activeContracts: Int = 0,
)
