package com.norravan.softphone.core.plataform

/**
 * One stored form of an SMS address, so saved rows match later lookups: a phone number keeps only
 * its digits ("+7 (900) 123-45-67" -> "79001234567"); an alphanumeric sender name stays as typed,
 * trimmed.
 */
object PhoneNumberNormalizer {
    fun normalize(phoneNumber: String): String {
        val trimmed = phoneNumber.trim()
        return if (trimmed.any(Char::isLetter)) trimmed else trimmed.filter(Char::isDigit)
    }
}
