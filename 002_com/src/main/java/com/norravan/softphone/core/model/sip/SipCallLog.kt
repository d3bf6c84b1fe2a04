/*
 * Holds one call-history entry as an immutable value: raw addresses with optional formatted forms,
 * an optional matched contact, direction, outcome and account name.
 */
package com.norravan.softphone.core.model.sip

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contact.Contact

@Immutable
data class SipCallLog(
        val id: String,
        val direction: SipCallDirs,
        val to: String,
        val formattedTo: String?,
        val from: String,
        val formattedFrom: String?,
        val contact: Contact?,
        val formattedStartDate: String,
        val duration: Int,
        val callType: SipCallLogTypes,
        val sipAccountName: String
)
