/*
 * Classifies, validates and formats dialed strings using the shared libphonenumber instance from
 * PhoneNumberUtilProvider. The region, type and formatting lookups strip input to digits and parse
 * it with a leading plus, so the number must already carry its country code. Region and type
 * lookups return null for any string containing *, # or a comma. Formatting runs only after
 * isValidPhoneNumber passes, and returns the raw input when that check or parsing fails.
 */
package com.norravan.softphone.core.utils

import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil

object PhoneNumberUtils {
    /**
     * The SIP limits count digits only, after every other character is stripped.
     */
    const val MIN_LENGTH_SIP_NUMBER = 3
    const val MAX_LENGTH_SIP_NUMBER = 16

    const val MIN_LENGTH_PHONE_NUMBER = 6
    const val MAX_LENGTH_PHONE_NUMBER = 16
    const val MAX_LENGTH_DIALING_SEQUENCE = 64

    /**
     * Any *, # or comma marks the input as a dialing sequence rather than a plain number; empty
     * input gives false.
     */
    fun hasDialingControlCharacters(phoneNumber: String): Boolean {
        return phoneNumber.any { it == '*' || it == '#' || it == ',' }
    }

    fun normalizeDialingInput(input: String): String {
        // Keeps digits, plus and the control characters, so "+1 (555) 12,3#" becomes "+155512,3#".
        return input.filter { it.isDigit() || it == '+' || it == '*' || it == '#' || it == ',' }
    }

    /**
     * Read from the provider on every access rather than cached here.
     */
    private val phoneNumberUtil: PhoneNumberUtil
        get() = PhoneNumberUtilProvider.instance

    fun getRegionAlfa2CodeFromPhoneNumber(phoneNumber: String): String? {
        if (hasDialingControlCharacters(phoneNumber)) return null

        val cleanPhoneNumber = phoneNumber.filter { it.isDigit() }
        val number = try {
            // With no default region, the added plus makes the leading digits the country code, so
            // "44 20 7946" is parsed under code 44.
            phoneNumberUtil.parse("+$cleanPhoneNumber", null)
        } catch (e: Exception) {
            return null
        }

        return phoneNumberUtil.getRegionCodeForNumber(number)
    }

    fun getPhoneNumberType(phoneNumber: String): PhoneNumberUtil.PhoneNumberType? {
        if (hasDialingControlCharacters(phoneNumber)) return null

        val cleanPhoneNumber = phoneNumber.filter { it.isDigit() }
        val number = try {
            phoneNumberUtil.parse("+$cleanPhoneNumber", null)
        } catch (e: Exception) {
            return null
        }

        return phoneNumberUtil.getNumberType(number)
    }

    fun formatToInternationalPhoneNumber(phoneNumber: String): String {
        // Invalid input is returned unchanged rather than formatted.
        if (!isValidPhoneNumber(phoneNumber)) return phoneNumber

        val cleanPhoneNumber = phoneNumber.filter { it.isDigit() }
        val number = try {
            phoneNumberUtil.parse("+$cleanPhoneNumber", null)
        } catch (e: Exception) {
            null
        }

        return number?.let {
            phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } ?: phoneNumber
    }

    fun isValidPhoneNumber(phoneNumber: String): Boolean {
        if (hasDialingControlCharacters(phoneNumber)) return false
        // Checks run on the raw string, so spaces and the plus count toward length: "+1 555" has
        // length 6 and passes.
        if (phoneNumber.startsWith("8") || phoneNumber.startsWith("0") || phoneNumber.startsWith("*") || phoneNumber.startsWith(
                "#")
        ) return false

        return phoneNumber.length in MIN_LENGTH_PHONE_NUMBER..MAX_LENGTH_PHONE_NUMBER
    }

    fun isValidSipPhoneNumber(sipAddress: String): Boolean {
        if (sipAddress.isBlank()) return false

        val cleanPhoneNumber = sipAddress.filter { it.isDigit() }

        // For "sip:101@host" the digits are "101", length 3, which passes.
        return cleanPhoneNumber.length >= MIN_LENGTH_SIP_NUMBER && cleanPhoneNumber.length <= MAX_LENGTH_SIP_NUMBER
    }
}
