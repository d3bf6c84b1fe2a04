package com.norravan.softphone.core.plataform

/**
 * One form for a phone number in storage and lookups: its digits only, so "+7 (900) 123-45-67"
 * and "79001234567" compare equal.
 */
object PhoneNumberNormalizer {
    fun normalize(phoneNumber: String): String = phoneNumber.filter { it.isDigit() }
}
