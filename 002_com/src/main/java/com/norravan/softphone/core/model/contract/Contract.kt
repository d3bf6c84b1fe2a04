/*
 * Immutable contract model holding an id and its user roles, which default to empty.
 */
package com.norravan.softphone.core.model.contract

import androidx.compose.runtime.Immutable

@Immutable
data class Contract(
    val id: String,
    val userRoles: List<ContractUserRoles> = emptyList()
)
