/*
 * Serializable account snapshot for a widget, with balance and credit kept as strings.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetAccountData(
    val contractName: String,
    val accountId: String,
    val balance: String,
    val credit: String?,
    val currency: String,
    val lastUpdated: Long
)
