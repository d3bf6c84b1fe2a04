/*
 * Holds one call as plain serializable values, with direction, type and date kept as preformatted
 * strings.
 */
package com.norravan.softphone.core.model.widget

import kotlinx.serialization.Serializable

@Serializable
data class WidgetCallEntry(
    val id: String,
    val contactName: String?,
    val phoneNumber: String,
    val direction: String,
    val callType: String,
    val duration: Int,
    val formattedDate: String
)
