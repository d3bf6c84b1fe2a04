/*
 * Builds an SmsRecipient from raw input through SmsRecipientNumberValidator, turning short and
 * regular numbers into a sendable recipient and returning null for alphanumeric or invalid input.
 */
package com.norravan.softphone.core.model.sms

data class SmsRecipient(
    val threadKey: String,
    val addressForApi: String,
    val showPlusHint: Boolean,
    val canSend: Boolean,
) {
    companion object {
        fun from(raw: String): SmsRecipient? {
            // Short numbers use the same digits as thread key and API address and never show the
            // plus hint.
            return when (val validation = SmsRecipientNumberValidator.validate(raw)) {
                is SmsRecipientNumberValidation.ShortNumber -> SmsRecipient(
                    threadKey = validation.normalized,
                    addressForApi = validation.normalized,
                    showPlusHint = false,
                    canSend = true,
                )

                is SmsRecipientNumberValidation.RegularNumber -> {
                    // The thread key keeps only the digits while the API address keeps the plus,
                    // so "+15551234" gives the key "15551234".
                    val digitsOnly = validation.normalized.filter(Char::isDigit)
                    SmsRecipient(
                        threadKey = digitsOnly,
                        addressForApi = validation.normalized,
                        showPlusHint = validation.showPlusWarning,
                        canSend = true,
                    )
                }

                SmsRecipientNumberValidation.AlphaNumber,
                SmsRecipientNumberValidation.Invalid,
                -> null
            }
        }
    }
}
