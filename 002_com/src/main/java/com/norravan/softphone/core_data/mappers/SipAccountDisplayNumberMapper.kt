/*
 * Builds the number shown for a SIP account. A present DID is formatted and, depending on the
 * product, tagged with the extension or the SIP login. With no DID, the internal number is shown
 * instead.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.utils.PhoneNumberUtils

fun formatSipAccountDisplayNumber(
    outboundDid: String?,
    intNumber: String?,
    product: String,
    login: String,
    devicesWithSameDidCount: Int
): String {
    // A blank DID counts as absent. The result then falls back to intNumber, or to "" when that is
    // also null or blank.
    val did = outboundDid?.takeIf { it.isNotBlank() }
    return when {
        did != null -> {
            val formattedDid = PhoneNumberUtils.formatToInternationalPhoneNumber(did)
            // Products other than VPBX and PHONE get the raw DID, unformatted.
            when (product) {
                Products.VPBX.key -> {
                    intNumber?.takeIf { it.isNotBlank() }
                        ?.let { ext -> "$formattedDid (Ext.$ext)" }
                        ?: formattedDid
                }

                // For example, a count of 2 and login "abc" give "<formattedDid> (Sip.abc)". A
                // count of 1 or a blank login gives formattedDid alone.
                Products.PHONE.key -> {
                    val sipLogin = login.takeIf { it.isNotBlank() }
                    if (devicesWithSameDidCount > 1 && sipLogin != null) {
                        "$formattedDid (Sip.$sipLogin)"
                    } else {
                        formattedDid
                    }
                }

                else -> did
            }
        }

        else -> intNumber?.takeIf { it.isNotBlank() }.orEmpty()
    }
}
