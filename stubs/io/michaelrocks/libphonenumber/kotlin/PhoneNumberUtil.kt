// Stands in for io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil (the Kotlin port of
// libphonenumber, not served by any registry): the members the app calls, handed on to the served
// com.googlecode.libphonenumber:libphonenumber.
package io.michaelrocks.libphonenumber.kotlin

import com.google.i18n.phonenumbers.PhoneNumberUtil as GooglePhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberUtil(private val google: GooglePhoneNumberUtil = GooglePhoneNumberUtil.getInstance()) {

    enum class PhoneNumberType {
        FIXED_LINE, MOBILE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, SHARED_COST, VOIP,
        PERSONAL_NUMBER, PAGER, UAN, VOICEMAIL, UNKNOWN
    }

    enum class PhoneNumberFormat { E164, INTERNATIONAL, NATIONAL, RFC3966 }

    /** Throws com.google.i18n.phonenumbers.NumberParseException when the text is no number. */
    fun parse(numberToParse: String, defaultRegion: String?): Phonenumber.PhoneNumber = google.parse(numberToParse, defaultRegion)

    fun getRegionCodeForNumber(number: Phonenumber.PhoneNumber): String? = google.getRegionCodeForNumber(number)

    fun getNumberType(number: Phonenumber.PhoneNumber): PhoneNumberType =
        PhoneNumberType.valueOf(google.getNumberType(number).name)

    fun format(number: Phonenumber.PhoneNumber, numberFormat: PhoneNumberFormat): String =
        google.format(number, GooglePhoneNumberUtil.PhoneNumberFormat.valueOf(numberFormat.name))

    fun isValidNumber(number: Phonenumber.PhoneNumber): Boolean = google.isValidNumber(number)

    companion object {
        fun normalizeDigitsOnly(number: CharSequence): String = GooglePhoneNumberUtil.normalizeDigitsOnly(number)
    }
}
