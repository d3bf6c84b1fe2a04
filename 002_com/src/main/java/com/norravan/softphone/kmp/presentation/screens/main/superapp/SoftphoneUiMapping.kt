package com.norravan.softphone.kmp.presentation.screens.main.superapp

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sms.resolveSmsOutboundAccount
import com.norravan.superapp.designsystem.currencySymbol
import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil

fun SipAccountRegistrationStates?.toSipLineRegistration(): SipLineRegistrationStatus =
    when (this) {
        // Null and DEFAULT both read as unregistered; push registration counts as registered.
        null, SipAccountRegistrationStates.DEFAULT -> SipLineRegistrationStatus.UNREGISTERED

        SipAccountRegistrationStates.REGISTERED_FOREGROUND,
        SipAccountRegistrationStates.REGISTERED_PUSH,
            -> SipLineRegistrationStatus.REGISTERED

        SipAccountRegistrationStates.IN_PROGRESS -> SipLineRegistrationStatus.REGISTERING
        SipAccountRegistrationStates.ERROR -> SipLineRegistrationStatus.FAILED
    }

/**
 * outboundDid falls back to intNumber, then to empty; displayNumber falls back to the account's
 * raw outboundDid, not that result. A login missing from registrationStates shows UNREGISTERED.
 */
fun SipAccount.toSipLineUi(
    registrationStates: Map<String, SipAccountRegistrationStates?>,
): SipLineUi =
    SipLineUi(
        id = id,
        name = uiDisplayName,
        number = outboundDid.ifBlank { intNumber ?: "" },
        displayNumber = displayNumber.ifBlank { outboundDid },
        registration = registrationStates[login].toSipLineRegistration(),
        didPolicy = outboundDidPolicy.toDidPolicyMark(),
    )

fun OutboundDidPolicy?.toDidPolicyMark(): DidPolicyMark? =
    when (this) {
        // Only CAROUSEL and GEO get a mark; the other policies and null show none.
        null, OutboundDidPolicy.DID, OutboundDidPolicy.PRICE, OutboundDidPolicy.UNKNOWN -> null
        OutboundDidPolicy.CAROUSEL -> DidPolicyMark.CAROUSEL
        OutboundDidPolicy.GEO -> DidPolicyMark.GEO
    }

/** Digits-only mobile destination for an SMS; null when the number is not a mobile one. */
fun smsDestinationOrNull(rawNumber: String): String? {
    val dialable = rawNumber.filter(Char::isDigit)
    // Only digits are checked, so "+7 9…" written with spaces or brackets still matches the
    // prefix.
    return dialable.takeIf { it.startsWith(SMS_MOBILE_PREFIX) }
}

/**
 * SMS source line: the enabled mobile DID picked by the SMS outbound resolver,
 * or null when none is configured.
 */
fun smsSourceNumberOrNull(enabledAccounts: List<SipAccount>): String? =
    resolveSmsOutboundAccount(
        enabledAccounts.filter { it.isEnabled && it.outboundDid.startsWith(SMS_MOBILE_PREFIX) },
        selectedId = null,
    )?.outboundDid

fun SipCallLog.toDirectionUi(): CallLogDirectionUi =
    when {
        // Missed is checked before direction, so a missed call always shows MISSED whichever way
        // it went.
        callType == SipCallLogTypes.MISSED -> CallLogDirectionUi.MISSED
        direction == SipCallDirs.OUTGOING -> CallLogDirectionUi.OUTGOING
        else -> CallLogDirectionUi.INCOMING
    }

fun SipCallLog.rawRemoteNumber(): String =
    when (direction) {
        SipCallDirs.OUTGOING -> to
        SipCallDirs.INCOMING -> from
    }

fun PhoneNumberUtil.PhoneNumberType?.toDialPadNumberType(): DialPadNumberType? =
    when (this) {
        null -> null
        PhoneNumberUtil.PhoneNumberType.FIXED_LINE -> DialPadNumberType.FIXED_LINE
        PhoneNumberUtil.PhoneNumberType.MOBILE -> DialPadNumberType.MOBILE
        PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE -> DialPadNumberType.FIXED_LINE_OR_MOBILE
        PhoneNumberUtil.PhoneNumberType.TOLL_FREE -> DialPadNumberType.TOLL_FREE
        PhoneNumberUtil.PhoneNumberType.PREMIUM_RATE -> DialPadNumberType.PREMIUM_RATE
        PhoneNumberUtil.PhoneNumberType.SHARED_COST -> DialPadNumberType.SHARED_COST
        PhoneNumberUtil.PhoneNumberType.VOIP -> DialPadNumberType.VOIP
        else -> DialPadNumberType.UNKNOWN
    }

/**
 * Re-renders an amount string with thousands separated by a NARROW NO-BREAK SPACE (U+202F)
 * and a comma decimal separator, always showing two fractional digits.
 * Non-numeric input passes through untouched.
 */
fun softphoneGroupedAmount(amount: String): String {
    // Strip group and currency spaces, then read a comma as the decimal point.
    val numeric = amount.replace(GROUP_SEPARATOR, "").replace(CURRENCY_SEPARATOR, "")
        .replace(" ", "").replace(',', '.')
        .toDoubleOrNull() ?: return amount
    // Reparsing pads the cents, so "1 234,5" becomes "1 234,50"; a dot used for thousands fails
    // the parse and the input is returned unchanged.
    return softphoneDecimal(numeric)
}

/**
 * Appends the currency symbol for the given code after a no-break space;
 * a blank code or an empty symbol leaves the figure untouched.
 */
fun softphoneWithCurrency(figure: String, currency: String): String {
    val key = currency.trim()
    if (key.isEmpty()) return figure
    // Uppercasing lets "usd" and "USD" find the same symbol.
    val symbol = currencySymbol(key.uppercase())
    if (symbol.isEmpty()) return figure
    return figure + CURRENCY_SEPARATOR + symbol
}

fun softphoneDecimal(amount: Double): String {
    // Rounds the magnitude to cents before splitting: -1234.5 gives 123450 cents, so "−1 234,50".
    val totalCents = kotlin.math.round(kotlin.math.abs(amount) * CENTS_IN_UNIT).toLong()
    val units = totalCents / CENTS_IN_UNIT
    val cents = totalCents % CENTS_IN_UNIT
    // Anything rounding to zero cents drops the sign: -0.004 gives "0,00", not "−0,00".
    val sign = if (amount < 0 && totalCents != 0L) MINUS else ""
    return "$sign${groupDigits(units)}$DECIMAL_SEPARATOR${cents.toString().padStart(2, '0')}"
}

// Groups of 3 digits separated by U+202F.
private fun groupDigits(units: Long): String {
    val digits = units.toString()
    if (digits.length <= GROUP_SIZE) return digits
    // Reversing makes groups count from the right: 1234567 chunks to "765","432","1" and reads
    // back as "1 234 567".
    return digits.reversed().chunked(GROUP_SIZE).joinToString(GROUP_SEPARATOR).reversed()
}

private const val CENTS_IN_UNIT = 100
private const val GROUP_SIZE = 3
private const val DECIMAL_SEPARATOR = ","
private const val CURRENCY_SEPARATOR = "\u00a0" // NO-BREAK SPACE
private const val GROUP_SEPARATOR = "\u202f" // NARROW NO-BREAK SPACE
private const val MINUS = "\u2212" // MINUS SIGN

/** SMS is only offered for numbers with this mobile prefix. */
private const val SMS_MOBILE_PREFIX = "79"
