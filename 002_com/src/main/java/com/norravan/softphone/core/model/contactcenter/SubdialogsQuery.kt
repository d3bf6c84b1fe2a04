/*
 * Bundles optional paging and ordering values with field, relation and filter lists and extra
 * string pairs; anything left unset stays null or empty.
 */
package com.norravan.softphone.core.model.contactcenter

data class SubdialogsQuery(
    val limit: Int? = null,
    val offset: Int? = null,
    val orderBy: String? = null,
    val sortBy: String? = null,
    val fields: List<String> = emptyList(),
    val relations: List<String> = emptyList(),
    val filters: List<String> = emptyList(),
    val extras: Map<String, String> = emptyMap()
)
