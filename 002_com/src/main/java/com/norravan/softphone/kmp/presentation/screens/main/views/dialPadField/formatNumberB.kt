/*
 * Returns numberB in international phone number format through the shared PhoneNumberUtils helper.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import com.norravan.softphone.core.utils.PhoneNumberUtils

suspend fun formatNumberB(numberB: String, value: String): String {
    return PhoneNumberUtils.formatToInternationalPhoneNumber(numberB)
}
