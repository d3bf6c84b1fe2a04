/*
 * Result of checking a recipient number: only ShortNumber and RegularNumber allow sending, and
 * only a RegularNumber with its flag set asks for the plus warning.
 */
package com.norravan.softphone.core.model.sms

sealed class SmsRecipientNumberValidation {
    data class ShortNumber(val normalized: String) : SmsRecipientNumberValidation()
    data class RegularNumber(val normalized: String, val showPlusWarning: Boolean) : SmsRecipientNumberValidation()
    data object AlphaNumber : SmsRecipientNumberValidation()
    data object Invalid : SmsRecipientNumberValidation()

    val canSendSms: Boolean
        get() = this is ShortNumber || this is RegularNumber

    val shouldShowPlusWarning: Boolean
        get() = this is RegularNumber && showPlusWarning
}
