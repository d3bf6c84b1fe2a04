/*
 * Holds one account's name, outboundDid and state as plain strings, serializable through
 * kotlinx.serialization.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetSipAccountStatus(
    val name: String,
    val outboundDid: String,
    val state: String,
)
