package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import io.ktor.http.Url

/** The host a web sign-in QR carries. */
private const val WEB_SIGN_IN_HOST = "external-auth"

/** The host an app sign-in QR carries. */
private const val APP_SIGN_IN_HOST = "internal-auth"

/** Schemes a web sign-in QR may use — see [isWebSignInQr]. */
private val QR_LINK_SCHEMES = setOf("mcnapp", "kompaasapp")

/**
 * Reads the sign-in token out of an app sign-in link and yields `null` for anything that
 * is not one.
 *
 * The scheme must match [expectedScheme] exactly and the host must be the app sign-in
 * host. Besides a non-blank `token`, the link must also carry non-blank `dst` and `src`
 * parameters.
 */
internal fun appSignInQrToken(raw: String, expectedScheme: String): String? {
    // Input that does not parse yields null instead of throwing.
    val url = runCatching { Url(raw) }.getOrNull() ?: return null
    // Scheme and host must match exactly, unlike the case-insensitive web check.
    if (url.protocol.name != expectedScheme || url.host != APP_SIGN_IN_HOST) return null
    // A blank or absent dst or src drops the token even when the token itself is non-blank.
    return url.parameters["token"]?.takeIf { it.isNotBlank() && !url.parameters["dst"].isNullOrBlank() && !url.parameters["src"].isNullOrBlank() }
}

/**
 * Whether a QR code is a web sign-in link: one of the known schemes (case-insensitive),
 * the web sign-in host (case-insensitive) and a non-blank `token`.
 */
fun isWebSignInQr(raw: String): Boolean {
    // Input that does not parse counts as not a web sign-in code.
    val url = runCatching { Url(raw) }.getOrNull() ?: return false
    // Lowercased so that, for example, "MCNAPP" still matches the set.
    return url.protocol.name.lowercase() in QR_LINK_SCHEMES &&
        url.host.equals(WEB_SIGN_IN_HOST, ignoreCase = true) &&
        !url.parameters["token"].isNullOrBlank()
}

/**
 * The toast to show for a login QR scan that did not log anyone in.
 *
 * A web sign-in code gets its own toast, but only when [explainWebSignIn] is set;
 * everything else is reported as invalid.
 */
fun rejectedLoginQrToast(raw: String?, explainWebSignIn: Boolean): ToastNotificationTypes =
    when {
        // A null raw counts as not a web sign-in code, and explainWebSignIn false always gives the
        // invalid toast.
        explainWebSignIn && raw?.let(::isWebSignInQr) == true -> ToastNotificationTypes.QR_CODE_AUTH_WEB_SIGN_IN_CODE

        else -> ToastNotificationTypes.QR_CODE_AUTH_INVALID
    }
