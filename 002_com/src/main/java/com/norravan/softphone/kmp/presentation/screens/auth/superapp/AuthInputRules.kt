/*
 * Cleans and checks login input per LoginMethod. Phone limits come from the caller's
 * AuthPhoneRule, while email input is only checked against a pattern.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

/**
 * Platform-independent input filtering and at-rest validation for login fields.
 */
object AuthInputRules {

    fun sanitizeLogin(method: LoginMethod, raw: String, phone: AuthPhoneRule): String =
        when (method) {
            // Keeps the digits and cuts them to maxDigits, so "+7 912" with a maximum of 11 gives
            // "7912".
            LoginMethod.PHONE -> raw.filter { it.isDigit() }.take(phone.maxDigits)
            LoginMethod.EMAIL -> raw
        }

    fun isLoginValid(method: LoginMethod, value: String, phone: AuthPhoneRule): Boolean =
        when (method) {
            LoginMethod.PHONE -> value.count { it.isDigit() } in phone.minDigits..phone.maxDigits
            // Trims the value first, then requires one "@" with no spaces and a dot in the part
            // after it.
            LoginMethod.EMAIL -> EMAIL_REGEX.matches(value.trim())
        }

    private val EMAIL_REGEX = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
}
