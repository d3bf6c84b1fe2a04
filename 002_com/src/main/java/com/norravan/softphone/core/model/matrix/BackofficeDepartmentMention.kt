/*
 * Flat department entry with member user ids, without children and not marked serializable.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeDepartmentMention(
    val id: String,
    val name: String,
    val userIds: List<String>,
)
