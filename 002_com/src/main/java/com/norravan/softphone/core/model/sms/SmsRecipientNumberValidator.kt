/*
 * Classifies a raw recipient string by trimming it, rejecting letters mixed with digits, then
 * sorting pure digit strings by length. normalizeForSend and canSendTo each rerun validate and
 * read its result.
 */
package com.norravan.softphone.core.model.sms

private const val SHORT_NUMBER_MIN_DIGITS = 2

private const val SHORT_NUMBER_MAX_DIGITS = 4

private const val REGULAR_NUMBER_MIN_DIGITS = 5

object SmsRecipientNumberValidator {
    fun validate(raw: String): SmsRecipientNumberValidation {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return SmsRecipientNumberValidation.Invalid

        val hasLetters = trimmed.any(Char::isLetter)
        val hasDigits = trimmed.any(Char::isDigit)
        // Any letter together with any digit, as in "abc1", is AlphaNumber, while letters alone
        // fall through to the next check and end as Invalid.
        if (hasLetters && hasDigits) return SmsRecipientNumberValidation.AlphaNumber

        val allDigits = trimmed.all(Char::isDigit)
        val plusAndDigits = trimmed.startsWith("+") && trimmed.length > 1 && trimmed.drop(1).all(Char::isDigit)
        if (!allDigits && !plusAndDigits) return SmsRecipientNumberValidation.Invalid

        val digitsOnly = trimmed.filter(Char::isDigit)
        if (digitsOnly.isEmpty()) return SmsRecipientNumberValidation.Invalid

        val hasPlusPrefix = trimmed.startsWith("+")
        return when {
            // With five or more digits a missing plus is added and flagged, so "12345" becomes
            // "+12345" with showPlusWarning set to true.
            digitsOnly.length >= REGULAR_NUMBER_MIN_DIGITS -> SmsRecipientNumberValidation.RegularNumber(
                normalized = if (hasPlusPrefix) trimmed else "+$digitsOnly",
                showPlusWarning = !hasPlusPrefix,
            )
            // Two to four digits become a short number without its plus, so "+123" is stored as
            // "123", while a single digit ends as Invalid.
            digitsOnly.length in SHORT_NUMBER_MIN_DIGITS..SHORT_NUMBER_MAX_DIGITS -> SmsRecipientNumberValidation.ShortNumber(
                normalized = digitsOnly,
            )
            else -> SmsRecipientNumberValidation.Invalid
        }
    }

    fun normalizeForSend(raw: String): String? {
        return when (val validation = validate(raw)) {
            is SmsRecipientNumberValidation.ShortNumber -> validation.normalized
            is SmsRecipientNumberValidation.RegularNumber -> validation.normalized
            SmsRecipientNumberValidation.AlphaNumber,
            SmsRecipientNumberValidation.Invalid,
            -> null
        }
    }

    fun canSendTo(raw: String): Boolean {
        return validate(raw).canSendSms
    }
}
