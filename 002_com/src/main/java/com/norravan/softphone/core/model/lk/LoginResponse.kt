/*
 * Login outcome: a session, the channels needed for a second factor, or an error message.
 */
package com.norravan.softphone.core.model.lk

sealed interface LoginResponse {
    data class Success(val session: UserSession) : LoginResponse

    data class RequiresTwoFactor(val channels: List<VerificationChannel>) : LoginResponse

    data class Error(val message: String) : LoginResponse
}
