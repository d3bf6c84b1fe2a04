/*
 * Serializable department tree: each node carries its own user ids and nested child departments.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be absent from decoded JSON input.
 */
@Serializable
data class BackofficeDepartment(
    val id: String,
    val name: String,
    val userIds: List<String> = emptyList(),
    val children: List<BackofficeDepartment> = emptyList(),
    val isRoot: Boolean = false,
)
