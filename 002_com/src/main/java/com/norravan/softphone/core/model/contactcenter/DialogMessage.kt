/*
 * Holds one dialog message; only id is required, and the sender type defaults to UNKNOWN.
 */
package com.norravan.softphone.core.model.contactcenter

import androidx.compose.runtime.Immutable

@Immutable
data class DialogMessage(
    val id: Long,
    val messageText: String? = null,
    val createdAt: String? = null,
    val senderType: SubdialogSenderType = SubdialogSenderType.UNKNOWN,
)
