/*
 * Immutable UI state for the dial pad field; each field stays null until a lookup sets it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil

data class DialPadFieldVMState(
    val regionCode: String? = null,
    val phoneNumberType: PhoneNumberUtil.PhoneNumberType? = null,
    val price: Double? = null
)
