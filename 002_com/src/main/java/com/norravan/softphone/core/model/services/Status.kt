/*
 * Immutable pair of an id and a name, marked so Compose treats it as stable.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable

@Immutable
data class Status(
    val id: Int,
    val name: String
)
