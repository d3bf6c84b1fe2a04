/*
 * Bundles contact groups and relations for one contragentId with a total count and optional flags.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccContactsPage(
    val contragentId: String,
    val all: Boolean,
    val total: Int,
    val reseller: Boolean?,
    val numbers: Int?,
    val groups: List<AiccContactGroup>,
    val relations: List<AiccContactRelation>,
)
