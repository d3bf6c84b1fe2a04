/*
 * Flat department record pairing id and name with member user ids; no nesting.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeDepartmentOption(
    val id: String,
    val name: String,
    val userIds: List<String>,
)
