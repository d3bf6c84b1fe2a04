/*
 * Models a SIP account as an immutable record that Compose treats as stable, and works out the
 * number and name to show for it from its other fields.
 */
package com.norravan.softphone.core.model.sipAccount

import androidx.compose.runtime.Immutable

@Immutable
data class SipAccount(
    val id: String,

    val name: String,

    val accountId: String,
    val usageType: UsageTypes,
    val product: Products,

    val server: String,
    val password: String,

    val outboundDid: String,
    val formattedOutboundDid: String,

    val intNumber: String?,

    val isEnabled: Boolean,
    val isDefault: Boolean,
    val isCurrent: Boolean,

    val login: String = name,
    val displayName: String? = null,
    val ringtoneUri: String? = null,
    val rbtUri: String? = null,
    val outboundDidPolicy: OutboundDidPolicy = OutboundDidPolicy.UNKNOWN,
) {
    /**
     * Uses formattedOutboundDid first, then intNumber, and falls back to an empty string when both
     * are blank or null.
     */
    val displayNumber: String
        get() = when {
            formattedOutboundDid.isNotBlank() -> formattedOutboundDid
            !intNumber.isNullOrBlank() -> intNumber
            else -> ""
        }

    /**
     * Uses displayName first, then displayNumber, then login, which defaults to name when it is
     * not given.
     */
    val uiDisplayName: String
        get() = when {
            !displayName.isNullOrBlank() -> displayName
            displayNumber.isNotBlank() -> displayNumber
            else -> login
        }

}
