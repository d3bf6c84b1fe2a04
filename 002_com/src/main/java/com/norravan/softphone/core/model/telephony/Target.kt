/*
 * Holds an integer id, a string value and an integer priority.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class Target(
    val id: Int,
    val value: String,
    val priority: Int,
)
