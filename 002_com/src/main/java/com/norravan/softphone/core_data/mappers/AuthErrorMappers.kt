/*
 * Translates server error code strings into login result types. The full-login mapping goes
 * through confirmAuthorizationErrorToDomain, so both functions recognise the same codes.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.auth.ConfirmAuthorizationResult
import com.norravan.softphone.core.model.auth.FullLoginResults

fun confirmAuthorizationErrorToDomain(errorCode: String?): ConfirmAuthorizationResult? {
    // A wrong confirmation code and a wrong password both map to IncorrectCredentials; null or
    // unknown codes give null.
    return when (errorCode) {
        "confirm_code_is_incorrect",
        "password_is_incorrect" -> ConfirmAuthorizationResult.IncorrectCredentials
        "password_is_pwned_reset" -> ConfirmAuthorizationResult.PasswordPwnedReset
        else -> null
    }
}

fun confirmAuthorizationErrorToFullLoginResult(errorCode: String?): FullLoginResults? {
    return when (confirmAuthorizationErrorToDomain(errorCode)) {
        ConfirmAuthorizationResult.IncorrectCredentials -> FullLoginResults.LOGIN_OR_PASSWORD_INCORRECT
        ConfirmAuthorizationResult.PasswordPwnedReset -> FullLoginResults.PASSWORD_PWNED_RESET
        else -> null
    }
}
