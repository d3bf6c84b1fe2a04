/*
 * Holds a platform product identifier, its enabled flag and its error strings.
 */
package com.norravan.softphone.core_data.mappers

data class DashboardProduct(
    val platformProductId: String,
    val isEnabled: Boolean,
    val errors: List<String>
)
