@file:JvmName("AuthInputRulesKt")

package com.norravan.softphone.kmp.presentation.screens.auth.superapp

const val AUTH_CODE_LENGTH: Int = 4

const val AUTH_TOTP_CODE_LENGTH: Int = 6

/** Seconds before a code can be requested again. */
const val AUTH_RESEND_SECONDS: Int = 59
/** Code sends allowed per session: one initial send plus the resends. */
const val AUTH_MAX_CODE_SENDS_PER_SESSION: Int = 4
/**
 * The first send is not a resend: 4 sends per session leave 3 resends.
 */
const val AUTH_MAX_RESENDS: Int = AUTH_MAX_CODE_SENDS_PER_SESSION - 1

private const val MCN_PHONE_DIGITS: Int = 11

private const val KOMPAAS_PHONE_MIN_DIGITS: Int = 7

private const val KOMPAAS_PHONE_MAX_DIGITS: Int = 15

private const val SECONDS_IN_MINUTE: Int = 60

private const val TWO_DIGIT_THRESHOLD: Int = 10

/**
 * Kompaas allows 7 to 15 digits with phone login and ESIA off. Any other brand needs exactly 11
 * digits, with both on.
 */
fun brandAuthDefaults(isKompaas: Boolean): AuthBrandProfile =
    if (isKompaas) {
        AuthBrandProfile(
            phoneRule = AuthPhoneRule(
                minDigits = KOMPAAS_PHONE_MIN_DIGITS,
                maxDigits = KOMPAAS_PHONE_MAX_DIGITS
            ),
            isPhoneLoginEnabled = false,
            isEsiaAvailable = false,
        )
    } else {
        AuthBrandProfile(
            phoneRule = AuthPhoneRule(
                minDigits = MCN_PHONE_DIGITS,
                maxDigits = MCN_PHONE_DIGITS
            ),
            isPhoneLoginEnabled = true,
            isEsiaAvailable = true,
        )
    }

/**
 * Formats a remaining-seconds value as `mm:ss` (e.g. `02:15`).
 * Negative input is clamped to zero.
 */
fun formatResendCountdown(secondsLeft: Int): String {
    // For example, 135 seconds gives 2 minutes and 15 seconds, shown as "02:15". Minutes over 99
    // print with three digits.
    val safe = secondsLeft.coerceAtLeast(0)
    val minutes = safe / SECONDS_IN_MINUTE
    val seconds = safe % SECONDS_IN_MINUTE
    return "${twoDigits(minutes)}:${twoDigits(seconds)}"
}

/**
 * Single digits get a leading zero: 5 becomes "05", 12 stays "12".
 */
private fun twoDigits(value: Int): String =
    if (value < TWO_DIGIT_THRESHOLD) "0$value" else "$value"

/** True when the resend action is currently offered (countdown finished and not TOTP). */
val OtpScreenState.isResendOffered: Boolean
    get() = !isTotpMode && isResendAvailable && resendSecondsLeft <= 0
